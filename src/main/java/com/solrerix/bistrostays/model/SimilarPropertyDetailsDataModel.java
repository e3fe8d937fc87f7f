/*
 * Holds one property entry as Gson maps it from a JSON object, with getters and setters for code
 * that reads or builds the entry. Each field is bound to the key in its @SerializedName, and Gson
 * writes the fields directly, so those key strings decide what is parsed, not the Java names or
 * the accessors. A key missing from the JSON leaves a String or list field null and a boolean
 * false. Price, review count and rating arrive as text, so any arithmetic on them needs a parse in
 * the caller.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SimilarPropertyDetailsDataModel {

    @SerializedName("property_id")
    @Expose
    private String property_id;

    @SerializedName("nightly_price")
    @Expose
    private String nightly_price;

    @SerializedName("total_reviews")
    @Expose
    private String total_reviews;

    @SerializedName("average_ratings")
    @Expose
    private String average_ratings;

    @SerializedName("room_type")
    @Expose
    private String room_type;

    @SerializedName("property_type")
    @Expose
    private String property_type;

    /**
     * The JSON key banner_image_arr differs from the field name and must hold an array of strings.
     * The getter hands back the stored list itself, so changes to it change this entry.
     */
    @SerializedName("banner_image_arr")
    @Expose
    private ArrayList<String> banner_image;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("isSuperHost")
    @Expose
    private boolean isSuperHost;

    @SerializedName("isInstantBook")
    @Expose
    private boolean isInstantBook;

    @SerializedName("isFaviorite")
    @Expose
    private boolean isFaviorite;

    /**
     * Unlike the three boolean flags above, this one is kept as a String, so it holds whatever
     * text the JSON sends, and a JSON true arrives as the text "true".
     */
    @SerializedName("ishost")
    @Expose
    private String ishost;

    public String getProperty_id() {
        return property_id;
    }

    public void setProperty_id(String property_id) {
        this.property_id = property_id;
    }

    public ArrayList<String> getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(ArrayList<String> banner_image) {
        this.banner_image = banner_image;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProperty_type() {
        return property_type;
    }

    public void setProperty_type(String property_type) {
        this.property_type = property_type;
    }

    public String getRoom_type() {
        return room_type;
    }

    public void setRoom_type(String room_type) {
        this.room_type = room_type;
    }

    public String getNightly_price() {
        return nightly_price;
    }

    public void setNightly_price(String nightly_price) {
        this.nightly_price = nightly_price;
    }

    public String getAverage_ratings() {
        return average_ratings;
    }

    public void setAverage_ratings(String average_ratings) {
        this.average_ratings = average_ratings;
    }

    public String getTotal_reviews() {
        return total_reviews;
    }

    public void setTotal_reviews(String total_reviews) {
        this.total_reviews = total_reviews;
    }

    /**
     * Gson sets the flag through the field, so this getter and setSuperHost matter only to code
     * that calls them.
     */
    public boolean isSuperHost() {
        return isSuperHost;
    }

    public void setSuperHost(boolean superHost) {
        isSuperHost = superHost;
    }

    public boolean isInstantBook() {
        return isInstantBook;
    }

    public void setInstantBook(boolean instantBook) {
        isInstantBook = instantBook;
    }

    public boolean isFaviorite() {
        return isFaviorite;
    }

    public void setFaviorite(boolean faviorite) {
        isFaviorite = faviorite;
    }

    public String getIsHost() {
        return ishost;
    }

    public void setIsHost(String ishost) {
        this.ishost = ishost;
    }

}
