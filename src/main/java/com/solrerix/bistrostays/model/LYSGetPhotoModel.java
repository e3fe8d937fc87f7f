package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One photo of a listing from listyourspace.php "lys_getphotos": its id, image URL and
 * "active" ("active" for the default photo, "" otherwise).
 */
public class LYSGetPhotoModel {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("img")
    private String img;
    @Expose
    @SerializedName("active")
    private String active;

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }
}
