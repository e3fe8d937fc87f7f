/*
 * Gson wraps the photo array from "data". The getter returns that parsed list itself, or null when
 * "data" is absent.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of listyourspace.php "lys_getphotos": the listing's photos under "data".
 */
public class LYSgetPhotoDataModel {

    @Expose
    @SerializedName("data")
    private List<LYSGetPhotoModel> lysGetPhotoModelArrayList;

    public List<LYSGetPhotoModel> getLysGetPhotoModelArrayList() {
        return lysGetPhotoModelArrayList;
    }
}
