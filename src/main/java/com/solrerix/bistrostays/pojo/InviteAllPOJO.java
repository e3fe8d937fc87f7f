/*
 * Holds the referral summary parsed by Gson. It carries status and message, counts of invited and
 * joined people, guests and hosts, the total earned, and the per-person InviteAllDataModel list
 * under "data". Callers read the counts as text and format or parse them themselves.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.InviteAllDataModel;

import java.util.ArrayList;

/**
 * This is the referral system POJO class Which give you the detail of the invited person details.*/

public class InviteAllPOJO {

    /**
     * Fields here are package-private rather than private, so other classes in this package can
     * read or change them without the accessors.
     */
    @Expose
    @SerializedName("status")
    boolean status;

    @Expose
    @SerializedName("message")
    String message;

    /**
     * All counts, and total_earned, are strings. Turning them into numbers, and handling null or
     * non-numeric text, is left to the caller.
     */
    @Expose
    @SerializedName("invited_count")
    String invited_count;

    @Expose
    @SerializedName("joined_count")
    String joined_count;

    @Expose
    @SerializedName("guests_count")
    String guests_count;

    @Expose
    @SerializedName("hosts_count")
    String hosts_count;

    @Expose
    @SerializedName("total_earned")
    String total_earned;

    /**
     * Null when the key is absent. getData returns this same list, so edits to it change this
     * object.
     */
    @Expose
    @SerializedName("data")
    ArrayList<InviteAllDataModel> data;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getInvited_count() {
        return invited_count;
    }

    public void setInvited_count(String invited_count) {
        this.invited_count = invited_count;
    }

    public String getJoined_count() {
        return joined_count;
    }

    public void setJoined_count(String joined_count) {
        this.joined_count = joined_count;
    }

    public String getGuests_count() {
        return guests_count;
    }

    public void setGuests_count(String guests_count) {
        this.guests_count = guests_count;
    }

    public String getHosts_count() {
        return hosts_count;
    }

    public void setHosts_count(String hosts_count) {
        this.hosts_count = hosts_count;
    }

    public String getTotal_earned() {
        return total_earned;
    }

    public void setTotal_earned(String total_earned) {
        this.total_earned = total_earned;
    }

    public ArrayList<InviteAllDataModel> getData() {
        return data;
    }

    public void setData(ArrayList<InviteAllDataModel> data) {
        this.data = data;
    }
}
