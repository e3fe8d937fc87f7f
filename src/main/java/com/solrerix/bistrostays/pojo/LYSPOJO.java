package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.LYSModel;

/**
 * Common reply of the listyourspace.php write actions: the server message, the new draft's
 * "property_id" (from "lys_getnewpropertyid") and the completion flags under "data".
 */
public class LYSPOJO {

    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("property_id")
    private String property_id;
    @Expose
    @SerializedName("data")
    private LYSModel data;

    public String getMessage() {
        return message;
    }

    public String getProperty_id() {
        return property_id;
    }

    public LYSModel getData() {
        return data;
    }
}
