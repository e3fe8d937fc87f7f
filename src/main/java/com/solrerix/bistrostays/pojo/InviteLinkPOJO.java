package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of invite.php "invite_link": the user's referral link and the referral terms as HTML.
 */
public class InviteLinkPOJO {

    @Expose
    @SerializedName("link")
    private String link;

    @Expose
    @SerializedName("term_condition")
    private String term_condition;

    public String getLink() {
        return link;
    }

    public String getTerm_condition() {
        return term_condition;
    }
}
