package com.solrerix.bistrostays.model;

/**
 * One row of the "add to collection" dialog: a listing of the user, built in code from a
 * ListingDataModel, with the row's checkbox state.
 */
public class CustomDialogInnerCollectionDataModel {

    private String image;
    private String properyType;
    private String roomType;
    private String title;
    private String id;
    private boolean checked;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProperyType() {
        return properyType;
    }

    public void setProperyType(String properyType) {
        this.properyType = properyType;
    }

    public String getRoomType() {
        return roomType;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
