package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.LYSGetModel;

/**
 * Reply of the listyourspace.php read actions (and of the photo and review actions that only need
 * the message): "message" and the stored values under "data".
 */
public class LYSGetPOJO {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("data")
    private LYSGetModel data;

    public String getMessage() {
        return message;
    }

    public LYSGetModel getData() {
        return data;
    }
}
