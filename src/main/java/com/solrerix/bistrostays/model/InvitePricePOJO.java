package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of invite.php "creadit_count": the referral credit amounts under "data".
 */
public class InvitePricePOJO {

    @Expose
    @SerializedName("data")
    private InvitePriceData data;

    public InvitePriceData getData() {
        return data;
    }
}
