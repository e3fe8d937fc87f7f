/*
 * Maps two email-preference entries whose JSON keys are full sentences containing the literal text
 * {SITE_NM}. Gson fills each String field only when its key matches exactly, and the accessors
 * just read or replace the field.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sendmail {
    /**
     * The braces and SITE_NM are matched as plain characters, so if the server puts anything else
     * in their place, this field stays null.
     */
    @SerializedName("{SITE_NM} has periodic offers and deals on very cool destinations")
    @Expose
    private String veryCoolDestinations;
    @SerializedName("{SITE_NM} has exciting news to share, as well as periodic emails.")
    @Expose
    private String sITENMHasExcitingNewsToShareAsWellAsPeriodicEmails;

    public String getVeryCoolDestinations() {
        return veryCoolDestinations;
    }

    public void setVeryCoolDestinations(String veryCoolDestinations) {
        this.veryCoolDestinations = veryCoolDestinations;
    }

    public String getSITENMHasExcitingNewsToShareAsWellAsPeriodicEmails() {
        return sITENMHasExcitingNewsToShareAsWellAsPeriodicEmails;
    }

    public void setSITENMHasExcitingNewsToShareAsWellAsPeriodicEmails(String sITENMHasExcitingNewsToShareAsWellAsPeriodicEmails) {
        this.sITENMHasExcitingNewsToShareAsWellAsPeriodicEmails = sITENMHasExcitingNewsToShareAsWellAsPeriodicEmails;
    }
}
