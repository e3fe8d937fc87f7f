/*
 * Carries the server's reply to a profile edit as parsed by Gson: a status flag, a message and an
 * EditUserProfileModel under "data". It can also travel in a Parcel between Android components.
 * Only message is written to and read from the parcel, so a copy rebuilt through CREATOR has
 * status and data null.
 */
package com.solrerix.bistrostays.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.EditUserProfileModel;

/**
 * This is the <b>edit profile API POJO</b> class.
 * The purpose of this POJO is that this Pojo is use to getting a response from the server.
 */
public class EditUserProfilePOJO implements Parcelable{

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private EditUserProfileModel data;

    /**
     * Reads fields in the order writeToParcel writes them. A newly parcelled field must be added
     * at the same position in both methods.
     */
    protected EditUserProfilePOJO(Parcel in) {
        message = in.readString();
    }

    /**
     * Android calls this to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<EditUserProfilePOJO> CREATOR = new Creator<EditUserProfilePOJO>() {
        @Override
        public EditUserProfilePOJO createFromParcel(Parcel in) {
            return new EditUserProfilePOJO(in);
        }

        @Override
        public EditUserProfilePOJO[] newArray(int size) {
            return new EditUserProfilePOJO[size];
        }
    };

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EditUserProfileModel getData() {
        return data;
    }

    public void setData(EditUserProfileModel data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
    }
}
