package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

/**
 * One photo of a listing (an item of "banner_img_arr"): the image URL. Also built in code from
 * plain URL lists for the photo pager.
 */
public class BannerImageDataModel {

    @SerializedName("image_link")
    private String image_link;

    public String getImage_link() {
        return image_link;
    }

    public void setImage_link(String image_link) {
        this.image_link = image_link;
    }
}
