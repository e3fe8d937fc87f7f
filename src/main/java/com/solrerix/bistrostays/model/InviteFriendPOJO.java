package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of invite.php "invite_friend": the sent addresses sorted into invited, already invited
 * and invalid lists under "data".
 */
public class InviteFriendPOJO {

    @Expose
    @SerializedName("data")
    private InviteFriendData data;

    public InviteFriendData getData() {
        return data;
    }
}
