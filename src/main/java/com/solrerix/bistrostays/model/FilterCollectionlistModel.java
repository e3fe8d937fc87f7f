/*
 * Represents one selectable collection in a filter list: an id and a title read from JSON, plus a
 * selection flag set on the device. It implements Parcelable so a list, including which entries
 * are picked, can pass between screens through a Parcel. The protected constructor and
 * writeToParcel must keep the same field order.
 */
package com.solrerix.bistrostays.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilterCollectionlistModel  implements Parcelable {
    @SerializedName("collection_id")
    @Expose
    private String collection_id;
    @SerializedName("collection_title")
    @Expose
    private String collection_title;

    /**
     * Has no JSON annotation; it tracks whether the user picked this entry and is false until
     * setSelected changes it.
     */
    private boolean isSelected = false;

    /**
     * Reads the id, then the title, then the flag byte, mirroring writeToParcel; any nonzero byte
     * means selected.
     */
    protected FilterCollectionlistModel(Parcel in) {
        collection_id = in.readString();
        collection_title = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<FilterCollectionlistModel> CREATOR = new Creator<FilterCollectionlistModel>() {
        @Override
        public FilterCollectionlistModel createFromParcel(Parcel in) {
            return new FilterCollectionlistModel(in);
        }

        @Override
        public FilterCollectionlistModel[] newArray(int size) {
            return new FilterCollectionlistModel[size];
        }
    };

    public String getCollection_id() {
        return collection_id;
    }

    public void setCollection_id(String collection_id) {
        this.collection_id = collection_id;
    }

    public String getCollection_title() {
        return collection_title;
    }

    public void setCollection_title(String collection_title) {
        this.collection_title = collection_title;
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
        parcel.writeString(collection_id);
        parcel.writeString(collection_title);
        // Stores the flag as a single byte, 1 for selected and 0 otherwise, which the constructor
        // turns back into a boolean.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }
}
