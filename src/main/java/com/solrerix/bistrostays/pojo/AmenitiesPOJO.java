package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.AmenitiesModel;

import java.util.ArrayList;

/**
 * Reply of list_amenities.php: the amenities under "data" and a message (shown when the list is
 * empty, and after save_amenities).
 */
public class AmenitiesPOJO {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private ArrayList<AmenitiesModel> amenitiesModelArrayList = new ArrayList<>();

    public String getMessage() {
        return message;
    }

    public ArrayList<AmenitiesModel> getAmenitiesModelArrayList() {
        return amenitiesModelArrayList;
    }
}
