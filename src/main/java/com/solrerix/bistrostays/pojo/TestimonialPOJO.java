package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.TestimonialModel;

import java.util.List;

/**
 * Reply of activities.php gettestimonials (one page of testimonials) and addtestimonial (message
 * only). The page counters arrive as strings and are parsed by the caller.
 */
public class TestimonialPOJO {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("current_page")
    private String current_page;

    @Expose
    @SerializedName("total_page")
    private String total_page;

    @Expose
    @SerializedName("data")
    private List<TestimonialModel> data;

    public String getMessage() {
        return message;
    }

    public String getCurrent_page() {
        return current_page;
    }

    public String getTotal_page() {
        return total_page;
    }

    public List<TestimonialModel> getData() {
        return data;
    }
}
