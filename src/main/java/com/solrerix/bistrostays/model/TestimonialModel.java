/*
 * Maps one testimonial JSON object onto fields, each declared just above its getter and setter.
 * Gson fills the fields by their @SerializedName keys, so moving the declarations around does not
 * change parsing.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TestimonialModel {

    @SerializedName("user_id")
    @Expose
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @SerializedName("UserImage")
    @Expose
    private String UserImage;

    public String getUserImage() {
        return UserImage;
    }

    public void setUserImage(String userImage) {
        UserImage = userImage;
    }

    @SerializedName("user_email")
    @Expose
    private String user_email;

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    @SerializedName("user_name")
    @Expose
    private String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }


    /**
     * The key is the capitalised Date and its value is kept as raw text; this field holds a String
     * and is unrelated to java.util.Date.
     */
    @SerializedName("Date")
    @Expose
    private String Date;

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }




    /**
     * The testimonial text comes from the user_testimonial key but is exposed through the comment
     * accessors.
     */
    @SerializedName("user_testimonial")
    @Expose
    private String comment;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    
}
