package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.NotificationModel;

import java.util.List;

/**
 * Reply of notifications.php getnotifiactionlist (one page of notifications) and
 * deletenotification (message only). current_page is a numeric string, total_page a number.
 */
public class NotificationPOJO {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("current_page")
    private String currentPage;

    @Expose
    @SerializedName("total_page")
    private int totalPage;

    @Expose
    @SerializedName("data")
    private List<NotificationModel> data;

    public String getMessage() {
        return message;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<NotificationModel> getData() {
        return data;
    }
}
