/*
 * Gson fills these private fields from the reply's keys, matching the names in @SerializedName.
 * After parsing, the edit-profile pages only read them through the getters; there are no setters,
 * so an instance does not change once parsed. A key missing from the reply leaves its String or
 * List field null and its boolean false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The "data" of user_profile.php getprofile as the edit-profile pages read it: the about-me
 * fields, the profile video and the phone and verification state. The same reply also fills
 * ViewProfileDataModel, whose key names these follow.
 */
public class EditUserProfileModel {

    @Expose
    @SerializedName("fname")
    private String fname;

    @Expose
    @SerializedName("lname")
    private String lname;

    @Expose
    @SerializedName("gender")
    private String gender;

    /**
     * "yyyy-MM-dd", or "" when not set.
     */
    @Expose
    @SerializedName("dob")
    private String dob;

    @Expose
    @SerializedName("host_location")
    private String host_location;

    @Expose
    @SerializedName("work")
    private String work;

    @Expose
    @SerializedName("school")
    private String school;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("video_url")
    private String video_url;

    @Expose
    @SerializedName("phoneno")
    private String phoneno;

    /**
     * The four verification flags are primitive booleans, so an absent or JSON-null key reads as
     * false. Callers cannot tell "not verified" apart from "not sent".
     */
    @Expose
    @SerializedName("isPhoneVerified")
    private boolean isPhoneVerified;

    @Expose
    @SerializedName("isFacebookVerified")
    private boolean isFacebookVerified;

    @Expose
    @SerializedName("isGoogleVerified")
    private boolean isGoogleVerified;
    @Expose
    @SerializedName("isLinkedinVerified")
    private boolean isLinkedinVerified;
    /**
     * The spoken languages, with their ids (user_profile.php languageList ids).
     */
    @Expose
    @SerializedName("spoken_languages")
    private List<LanguagesModel> spoken_languages;

    public String getFname() {
        return fname;
    }

    public String getLname() {
        return lname;
    }

    public String getGender() {
        return gender;
    }

    public String getDob() {
        return dob;
    }

    public String getHost_location() {
        return host_location;
    }

    public String getWork() {
        return work;
    }

    public String getSchool() {
        return school;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This is null when the reply has no "video_url" key, so check it before loading or playing
     * it.
     */
    public String getVideo_url() {
        return video_url;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public boolean getIsPhoneVerified() {
        return isPhoneVerified;
    }

    public boolean getIsFacebookVerified() {
        return isFacebookVerified;
    }

    public boolean getIsGoogleVerified() {
        return isGoogleVerified;
    }

    public boolean getIsLinkedinVerified() {
        return isLinkedinVerified;
    }

    /**
     * This returns the list Gson built, not a copy, so changes to it or to its items are seen by
     * every holder of this instance. It is null when "spoken_languages" is absent.
     */
    public List<LanguagesModel> getSpoken_languages() {
        return spoken_languages;
    }
}
