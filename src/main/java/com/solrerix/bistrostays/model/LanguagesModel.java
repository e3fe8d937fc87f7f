/*
 * Gson fills id and name from the languageList entries. The selected flag stays false until the
 * app sets it. As a Parcelable, an instance can travel between Android components through a Bundle
 * or Intent, with its selected state. The only constructor reads from a Parcel, so Gson creates
 * instances without calling any constructor.
 */
package com.solrerix.bistrostays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One spoken language of user_profile.php languageList. The selected flag is kept by the app
 * only, for the filter's checkboxes.
 */
public class LanguagesModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("name")
    private String name;

    private boolean selected;

    protected LanguagesModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The flag travels as a byte: any nonzero value reads back as true, and writeToParcel
        // writes 1 or 0.
        selected = in.readByte() != 0;
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR to rebuild
     * instances. newArray is used when a whole array of them is unparcelled.
     */
    public static final Creator<LanguagesModel> CREATOR = new Creator<LanguagesModel>() {
        @Override
        public LanguagesModel createFromParcel(Parcel in) {
            return new LanguagesModel(in);
        }

        @Override
        public LanguagesModel[] newArray(int size) {
            return new LanguagesModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * The write order must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
