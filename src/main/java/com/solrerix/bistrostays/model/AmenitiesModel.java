package com.solrerix.bistrostays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One amenity of list_amenities.php get_amenities: id, title and the FontAwesome code point (hex
 * digits) of its icon, plus the selection flag the lists toggle. The flag is read from
 * "isSelected" when the server sends it (a listing's saved amenities) and parcels with the rest.
 */
public class AmenitiesModel implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("app_icon")
    private String app_icon;

    @SerializedName("isSelected")
    private boolean isSelected = false;

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AmenitiesModel(Parcel in) {
        id = in.readString();
        title = in.readString();
        app_icon = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<AmenitiesModel> CREATOR = new Creator<AmenitiesModel>() {
        @Override
        public AmenitiesModel createFromParcel(Parcel in) {
            return new AmenitiesModel(in);
        }

        @Override
        public AmenitiesModel[] newArray(int size) {
            return new AmenitiesModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(title);
        parcel.writeString(app_icon);
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
