/*
 * Serves as a general response body: a status and message, plus two optional strings for PayPal
 * details and a web view address. Any field a given response lacks simply stays null, so one class
 * can read several kinds of reply.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeneralPOJO {
    /**
     * Status is text, so callers compare strings rather than test a boolean.
     */
    @Expose
    @SerializedName("status")
    private String status;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("paypal_details")
    private String paypal_details;
    @Expose
    @SerializedName("web_view_url")
    private String web_view_url;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPaypal_details() {
        return paypal_details;
    }

    public void setPaypal_details(String paypal_details) {
        this.paypal_details = paypal_details;
    }

    public String getWeb_view_url() {
        return web_view_url;
    }

    public void setWeb_view_url(String web_view_url) {
        this.web_view_url = web_view_url;
    }
}
