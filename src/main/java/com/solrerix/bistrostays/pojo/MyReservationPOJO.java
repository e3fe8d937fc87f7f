package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.MyReservationDataModel;

import java.util.List;

/**
 * Reply of my_reservation.php "my_reservation": one page of the host's reservations under "data"
 * and the paging numbers as numeric strings.
 */
public class MyReservationPOJO {

    @SerializedName("current_page")
    @Expose
    private String current_page;

    @SerializedName("total_page")
    @Expose
    private String total_page;

    @SerializedName("data")
    @Expose
    private List<MyReservationDataModel> arrayList;

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<MyReservationDataModel> getArrayList() {
        return arrayList;
    }
}
