/*
 * Holds a completion percent and six flags for the price, calendar, photo, description, basic and
 * location sections, as Gson reads them. Wrapper types let each value stay null when its key is
 * missing, which a primitive could not show.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LYSModel {
    /**
     * Unboxing a null value here into an int throws NullPointerException, so callers must check it
     * before using it as a number.
     */
    @Expose
    @SerializedName("completed_per")
    private Integer completedPer;
    /**
     * Three states are possible: true, false, or null for an absent key. Testing a null Boolean in
     * an if statement throws NullPointerException.
     */
    @Expose
    @SerializedName("class_price")
    private Boolean classPrice;
    @Expose
    @SerializedName("class_cal")
    private Boolean classCal;
    @Expose
    @SerializedName("class_photo")
    private Boolean classPhoto;
    @Expose
    @SerializedName("class_desc")
    private Boolean classDesc;
    @Expose
    @SerializedName("class_basic")
    private Boolean classBasic;
    @Expose
    @SerializedName("class_loc")
    private Boolean classLoc;

    public Boolean getClassLoc() {
        return classLoc;
    }

    public void setClassLoc(Boolean classLoc) {
        this.classLoc = classLoc;
    }

    public Boolean getClassBasic() {
        return classBasic;
    }

    public void setClassBasic(Boolean classBasic) {
        this.classBasic = classBasic;
    }

    public Boolean getClassDesc() {
        return classDesc;
    }

    public void setClassDesc(Boolean classDesc) {
        this.classDesc = classDesc;
    }

    public Boolean getClassPhoto() {
        return classPhoto;
    }

    public void setClassPhoto(Boolean classPhoto) {
        this.classPhoto = classPhoto;
    }

    public Boolean getClassCal() {
        return classCal;
    }

    public void setClassCal(Boolean classCal) {
        this.classCal = classCal;
    }

    public Boolean getClassPrice() {
        return classPrice;
    }

    public void setClassPrice(Boolean classPrice) {
        this.classPrice = classPrice;
    }

    public Integer getCompletedPer() {
        return completedPer;
    }

    public void setCompletedPer(Integer completedPer) {
        this.completedPer = completedPer;
    }
}
