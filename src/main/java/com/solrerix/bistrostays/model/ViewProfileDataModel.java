/*
 * Holds a host profile as Gson maps it from JSON, with plain getters and setters around each
 * field. Unlike the other models here, the fields carry only @SerializedName and no @Expose. A
 * Gson instance built with excludeFieldsWithoutExposeAnnotation would therefore skip every field
 * and leave the object empty. Absent keys leave the text fields, counts and languages null and
 * each verification flag false.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

public class ViewProfileDataModel {

    @SerializedName("host_name")
    private String host_name;

    @SerializedName("host_location")
    private String host_location;

    @SerializedName("host_profile_image")
    private String host_profile_image;

    @SerializedName("description")
    private String description;

    /**
     * The birth date stays as the text the server sends; nothing here parses it or checks its
     * format.
     */
    @SerializedName("dob")
    private String dob;

    @SerializedName("work")
    private String work;

    @SerializedName("school")
    private String school;

    /**
     * The two review counts are Long objects, so null marks a missing count while zero means none.
     * Callers that unbox them must check for null first.
     */
    @SerializedName("no_reviews_for_host")
    private Long no_reviews_for_host;

    @SerializedName("no_reviews_by_host")
    private Long no_reviews_by_host;

    /**
     * Response time and rate are kept as given strings; no unit or range is enforced here.
     */
    @SerializedName("response_time")
    private String response_time;

    @SerializedName("response_rate")
    private String response_rate;

    @SerializedName("gender")
    private String gender;

    /**
     * The phone number is a free-form string, and no format is checked.
     */
    @SerializedName("phoneno")
    private String phoneno;

    @SerializedName("video_url")
    private String video_url;

    /**
     * Holds a JSON array of language names. The getter returns this array itself, so writing into
     * it changes the model, and an absent key gives null rather than an empty array.
     */
    @SerializedName("languages")
    private String[] languages;

    /**
     * The verification flags default to false, so a profile whose JSON omits a key reads the same
     * as one marked unverified.
     */
    @SerializedName("isFacebookVerified")
    private boolean isFacebookVerified;

    @SerializedName("isGoogleVerified")
    private boolean isGoogleVerified;

    @SerializedName("isPhoneVerified")
    private boolean isPhoneVerified;

    @SerializedName("isLinkedinVerified")
    private boolean isLinkedinVerified;

    /**
     * Gson sets this field directly. The is/set accessor pair below follows bean style and drops
     * the is prefix from the setter name.
     */
    @SerializedName("isSuperHost")
    private boolean isSuperHost;


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getHost_location() {
        return host_location;
    }

    public void setHost_location(String host_location) {
        this.host_location = host_location;
    }

    public String getHost_name() {
        return host_name;
    }

    public void setHost_name(String host_name) {
        this.host_name = host_name;
    }

    public String getHost_profile_image() {
        return host_profile_image;
    }

    public void setHost_profile_image(String host_profile_image) {
        this.host_profile_image = host_profile_image;
    }

    public boolean isFacebookVerified() {
        return isFacebookVerified;
    }

    public void setFacebookVerified(boolean facebookVerified) {
        isFacebookVerified = facebookVerified;
    }

    public boolean isGoogleVerified() {
        return isGoogleVerified;
    }

    public void setGoogleVerified(boolean googleVerified) {
        isGoogleVerified = googleVerified;
    }

    public boolean isLinkedinVerified() {
        return isLinkedinVerified;
    }

    public void setLinkedinVerified(boolean linkedinVerified) {
        isLinkedinVerified = linkedinVerified;
    }

    public boolean isPhoneVerified() {
        return isPhoneVerified;
    }

    public void setPhoneVerified(boolean phoneVerified) {
        isPhoneVerified = phoneVerified;
    }

    public boolean isSuperHost() {
        return isSuperHost;
    }

    public void setSuperHost(boolean superHost) {
        isSuperHost = superHost;
    }

    /**
     * setLanguages stores the caller's array without copying it, so later edits the caller makes
     * to that array show through here.
     */
    public String[] getLanguages() {
        return languages;
    }

    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    public Long getNo_reviews_by_host() {
        return no_reviews_by_host;
    }

    public void setNo_reviews_by_host(Long no_reviews_by_host) {
        this.no_reviews_by_host = no_reviews_by_host;
    }

    public Long getNo_reviews_for_host() {
        return no_reviews_for_host;
    }

    public void setNo_reviews_for_host(Long no_reviews_for_host) {
        this.no_reviews_for_host = no_reviews_for_host;
    }

    public String getPhoneno() {
        return phoneno;
    }

    public void setPhoneno(String phoneno) {
        this.phoneno = phoneno;
    }

    public String getResponse_rate() {
        return response_rate;
    }

    public void setResponse_rate(String response_rate) {
        this.response_rate = response_rate;
    }

    public String getResponse_time() {
        return response_time;
    }

    public void setResponse_time(String response_time) {
        this.response_time = response_time;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getWork() {
        return work;
    }

    public void setWork(String work) {
        this.work = work;
    }
}
