/*
 * Holds the result of an invite request as three lists of email strings: already invited, invalid,
 * and invited. Gson fills each list from its own key.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InviteFriendData {

    /**
     * Each list is null, not empty, when its key is absent, so callers must check before
     * iterating.
     */
    @SerializedName("already_invited")
    private List<String> alreadyInvited;

    @SerializedName("invalid_emails")
    private List<String> invalidEmails;

    @SerializedName("invited_email")
    private List<String> invitedEmail;

    public void setAlreadyInvited(List<String> alreadyInvited) {
        this.alreadyInvited = alreadyInvited;
    }

    public List<String> getAlreadyInvited() {
        return alreadyInvited;
    }

    public void setInvalidEmails(List<String> invalidEmails) {
        this.invalidEmails = invalidEmails;
    }

    public List<String> getInvalidEmails() {
        return invalidEmails;
    }

    public void setInvitedEmail(List<String> invitedEmail) {
        this.invitedEmail = invitedEmail;
    }

    public List<String> getInvitedEmail() {
        return invitedEmail;
    }

    /**
     * Prints under the label "Data" using JSON key names; each list appears through its own
     * toString, and a null list prints as "null".
     */
    @Override
    public String toString() {
        return
                "Data{" +
                        "already_invited = '" + alreadyInvited + '\'' +
                        ",invalid_emails = '" + invalidEmails + '\'' +
                        ",invited_email = '" + invitedEmail + '\'' +
                        "}";
    }
}
