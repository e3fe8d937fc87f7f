package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One invited friend in the invite.php "all_invited" reply: the address, whether they joined as
 * guest or host, and the credit earned. The key "ammount" is spelled as the getter is.
 */
public class InviteAllDataModel {

    @Expose
    @SerializedName("email_id")
    private String email_id;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("ammount")
    private String ammount;

    public String getEmail_id() {
        return email_id;
    }

    public String getType() {
        return type;
    }

    public String getAmmount() {
        return ammount;
    }
}
