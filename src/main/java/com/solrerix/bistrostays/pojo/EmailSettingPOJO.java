/*
 * Gson maps both replies onto this one class. After saveemailsettings, no "data" is sent, so
 * getEmailSettingModel returns null.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.EmailSettingModel;

/**
 * Reply of user_profile.php getemailsettinglist (the settings under "data") and
 * saveemailsettings (message only).
 */
public class EmailSettingPOJO {

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private EmailSettingModel emailSettingModel;

    public String getMessage() {
        return message;
    }

    public EmailSettingModel getEmailSettingModel() {
        return emailSettingModel;
    }
}
