/*
 * Models one property type offered as a filter option: a server id and title plus a selection flag
 * kept on the device. Instances are rebuilt through CREATOR, which calls the protected
 * constructor; that constructor reads fields in the order writeToParcel writes them.
 */
package com.solrerix.bistrostays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterPropertyTypeModel implements Parcelable {
    @SerializedName("property_id")
    @Expose
    private String propertyId;
    @SerializedName("property_title")
    @Expose
    private String propertyTitle;

    /**
     * Not mapped to any JSON key; it only records the user's choice and stays false until
     * setSelected changes it.
     */
    private boolean isSelected=false;


    /**
     * The order here must match writeToParcel exactly (id, title, then one byte); any mismatch
     * would shift every later read.
     */
    protected FilterPropertyTypeModel(Parcel in) {
        propertyId = in.readString();
        propertyTitle = in.readString();
        isSelected=in.readByte()!=0;
    }

    public static final Creator<FilterPropertyTypeModel> CREATOR = new Creator<FilterPropertyTypeModel>() {
        @Override
        public FilterPropertyTypeModel createFromParcel(Parcel in) {
            return new FilterPropertyTypeModel(in);
        }

        @Override
        public FilterPropertyTypeModel[] newArray(int size) {
            return new FilterPropertyTypeModel[size];
        }
    };

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public String getPropertyTitle() {
        return propertyTitle;
    }

    public void setPropertyTitle(String propertyTitle) {
        this.propertyTitle = propertyTitle;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Zero declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(propertyId);
        parcel.writeString(propertyTitle);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
