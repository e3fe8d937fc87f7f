package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.AddInCollectionModel;

import java.util.List;

/**
 * Reply of the collection module's get_listings / add_listings actions: the host's listings under
 * "data" (null when there are none) and a message.
 */
public class AddInCollectionPOJO {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<AddInCollectionModel> data;

    public String getMessage() {
        return message;
    }

    public List<AddInCollectionModel> getData() {
        return data;
    }
}
