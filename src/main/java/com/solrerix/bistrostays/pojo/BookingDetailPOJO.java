package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.BookingDetailDataModel;

/**
 * Reply of my_trips.php "tripdetailbyid": the booking's details as one object under "data".
 */
public class BookingDetailPOJO {

    @SerializedName("data")
    @Expose
    private BookingDetailDataModel data;

    public BookingDetailDataModel getData() {
        return data;
    }
}
