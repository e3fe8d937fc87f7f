package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.MyMSGDataModel;

import java.util.List;

/**
 * Reply of messages.php "getallmessages": one page of conversations under "data", the paging
 * numbers as numeric strings, and the message shown when the page is empty.
 */
public class MyMSGPOJO {

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("current_page")
    @Expose
    private String current_page;

    @SerializedName("total_page")
    @Expose
    private String total_page;

    @SerializedName("data")
    @Expose
    private List<MyMSGDataModel> arrayList;

    public String getMessage() {
        return message;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<MyMSGDataModel> getArrayList() {
        return arrayList;
    }
}
