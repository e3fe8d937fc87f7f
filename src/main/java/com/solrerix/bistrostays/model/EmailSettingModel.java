/*
 * Groups two nested email settings from one response, read by Gson under the keys "sendmail" and
 * "reminder"; either field stays null when its key is missing, so callers must check before use.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmailSettingModel {
    @Expose
    @SerializedName("sendmail")
    private Sendmail sendmail;
    @Expose
    @SerializedName("reminder")
    private Reminder reminder;

    public Sendmail getSendmail() {
        return sendmail;
    }

    public void setSendmail(Sendmail sendmail) {
        this.sendmail = sendmail;
    }

    public Reminder getReminder() {
        return reminder;
    }

    public void setReminder(Reminder reminder) {
        this.reminder = reminder;
    }
}
