package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of room_type.php: the room types under "data", in id order.
 */
public class RoomTypePOJO {

    @Expose
    @SerializedName("data")
    private List<RoomTypeItem> data;

    public List<RoomTypeItem> getData() {
        return data;
    }
}
