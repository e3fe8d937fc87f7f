/*
 * Carries one property's detail response as Gson fills it from JSON: a status flag and message,
 * then listing text, host data, counts, fees, prices and location values, plus nested lists of
 * reviews, amenities, similar listings and banner images. Each field is bound by @SerializedName,
 * so the JSON key, not the Java name, decides which value lands where, and several fields are
 * renamed from their keys. The class holds no logic. Every getter returns its field as stored and
 * every setter overwrites it, so counts and prices stay strings for callers to parse.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.BannerImageDataModel;
import com.solrerix.bistrostays.model.PropertyAmenitiDataModel;
import com.solrerix.bistrostays.model.ReservationReviewDataModel;
import com.solrerix.bistrostays.model.SimilarPropertyDetailsDataModel;

import java.util.ArrayList;

public class PropertyDeatilsPOJO {

  /**
   * This is a boxed Boolean, so a reply without the status key leaves it null rather than false,
   * and unboxing getStatus() directly would then throw NullPointerException.
   */
  @SerializedName("status")
  @Expose
  private Boolean status;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * Review counts and ratings arrive as strings, so callers must parse them and handle a null or
   * non-numeric value themselves.
   */
  @SerializedName("total_review")
  @Expose
  private String total_review;
  @SerializedName("total_ratings")
  @Expose
  private String total_ratings;
  @SerializedName("host_inq")
  @Expose
  private String host_inq;
  /**
   * The three share values are plain strings copied from the reply; nothing here builds or checks
   * them.
   */
  @SerializedName("fb_share")
  @Expose
  private String fb_share;
  @SerializedName("twitter_share")
  @Expose
  private String twitter_share;
  @SerializedName("email_share")
  @Expose
  private String email_share;
  /**
   * This field is separate from can_policy further down, which reads a different key; the class
   * keeps both and derives neither from the other.
   */
  @SerializedName("cancellation_policy")
  @Expose
  private String cancellation_policy;
  @SerializedName("min_stay")
  @Expose
  private String min_stay;
  @SerializedName("host_name")
  @Expose
  private String host_name;
  @SerializedName("host_image")
  @Expose
  private String host_image;
  /**
   * The deposit, like the extra-people price and cleaning fee below, is a raw string, and no
   * arithmetic on it happens in this class.
   */
  @SerializedName("security_deposit")
  @Expose
  private String security_deposit;
  @SerializedName("house_rule")
  @Expose
  private String house_rule;
  /**
   * The key is spelled reservation_rviews, and the annotation must match the server's spelling
   * exactly or this list stays null.
   */
  @SerializedName("reservation_rviews")
  @Expose
  private ArrayList<ReservationReviewDataModel> reviewDataModelArrayList;
  /**
   * The null initializer is also the default, so when the amenities key is absent the getter
   * returns null and callers must check before iterating.
   */
  @SerializedName("amenities")
  @Expose
  private ArrayList<PropertyAmenitiDataModel> amenities = null;
  /**
   * The similar_listings key fills simlirListing, and its getter and setter keep that spelling.
   */
  @SerializedName("similar_listings")
  @Expose
  private ArrayList<SimilarPropertyDetailsDataModel> simlirListing = null;
  @SerializedName("no_extra_people")
  @Expose
  private String no_extra_people;
  @SerializedName("price_for_extra_people")
  @Expose
  private String price_for_extra_people;
  @SerializedName("cleaning_fee")
  @Expose
  private String cleaning_fee;
  @SerializedName("check_in_type")
  @Expose
  private String check_in_type;
  @SerializedName("check_out_type")
  @Expose
  private String check_out_type;
  @SerializedName("no_of_inquiries")
  @Expose
  private String no_of_inquiries;
  @SerializedName("total_faviourite_count")
  @Expose
  private String total_faviourite_count;
  /**
   * The combined latlng string is stored alongside the separate latitude and longitude fields; the
   * class never splits or joins them.
   */
  @SerializedName("property_latlng")
  @Expose
  private String property_latlng;
  /**
   * The keys property_long and property_lat map to the longer field names property_longitude and
   * property_latitude.
   */
  @SerializedName("property_long")
  @Expose
  private String property_longitude;
  @SerializedName("property_lat")
  @Expose
  private String property_latitude;
  @SerializedName("property_description")
  @Expose
  private String property_description;
  /**
   * The primitive boolean flags default to false when their key is missing, unlike the boxed
   * status. Their accessors drop the is prefix in the setter, for example isSuperHost() and
   * setSuperHost(boolean).
   */
  @SerializedName("isSuperHost")
  @Expose
  private boolean isSuperHost;
  @SerializedName("isInstantBook")
  @Expose
  private boolean isInstantBook;
  @SerializedName("no_of_accommodates")
  @Expose
  private String no_of_accommodates;
  @SerializedName("no_of_bathrooms")
  @Expose
  private String no_of_bathrooms;
  @SerializedName("no_of_bedrooms")
  @Expose
  private String no_of_bedrooms;
  @SerializedName("room_type")
  @Expose
  private String room_type;
  @SerializedName("property_type")
  @Expose
  private String property_type;
  @SerializedName("property_title")
  @Expose
  private String property_title;
  @SerializedName("property_id")
  @Expose
  private String property_id;
  /**
   * This single banner_image string is independent of the banner_img_arr list below.
   */
  @SerializedName("banner_image")
  @Expose
  private String banner_image;
  @SerializedName("location")
  @Expose
  private String location;
  /**
   * The key spelling isUserOnwerOfProperty must match the reply exactly, or the flag silently
   * stays false.
   */
  @SerializedName("isUserOnwerOfProperty")
  @Expose
  private boolean isUserOnwerOfProperty;
  /**
   * A list of banner image entries read from banner_img_arr; it is null when the key is absent.
   */
  @SerializedName("banner_img_arr")
  @Expose
  private ArrayList<BannerImageDataModel> banner_imageArrayList;
  @SerializedName("isFaviourite")
  @Expose
  private boolean isFaviourite;
  @SerializedName("price")
  @Expose
  private String price;
  /**
   * The payment_type key maps to the camelCase field paymentType.
   */
  @SerializedName("payment_type")
  @Expose
  private String paymentType;
  /**
   * The order of the two annotations differs from the other fields but has no effect, since Gson
   * reads both regardless of order.
   */
  @Expose
  @SerializedName("house_rule_file")
  private String houseRuleFile;
  @Expose
  @SerializedName("property_report")
  private String propertyReport;

  /**
   * The app nightly, weekly and monthly prices are separate strings from the generic price field,
   * and nothing here derives one from another.
   */
  @SerializedName("app_monthly_price")
  @Expose
  private String app_monthly_price;
  @SerializedName("app_weekly_price")
  @Expose
  private String app_weekly_price;
  /**
   * A list of plain strings from the requirements key; it is null when the key is missing and
   * empty when the reply sends an empty array.
   */
  @SerializedName("requirements")
  @Expose
  private ArrayList<String> requirements;
  @SerializedName("can_policy")
  @Expose
  private String can_policy;
  @SerializedName("app_nightly_price")
  @Expose
  private String app_nightly_price;

  /**
   * The accessors below do not follow the field order; each one only reads or writes its own
   * field.
   */
  public String getApp_weekly_price() {
    return app_weekly_price;
  }

  public void setApp_weekly_price(String app_weekly_price) {
    this.app_weekly_price = app_weekly_price;
  }

  public String getApp_monthly_price() {
    return app_monthly_price;
  }

  public void setApp_monthly_price(String app_monthly_price) {
    this.app_monthly_price = app_monthly_price;
  }

  public String getHost_inq() {
    return host_inq;
  }

  public void setHost_inq(String host_inq) {
    this.host_inq = host_inq;
  }

  public ArrayList<String> getRequirements() {
    return requirements;
  }

  public void setRequirements(ArrayList<String> requirements) {
    this.requirements = requirements;
  }

  public String getCan_policy() {
    return can_policy;
  }

  public void setCan_policy(String can_policy) {
    this.can_policy = can_policy;
  }

  public String getApp_nightly_price() {
    return app_nightly_price;
  }

  public void setApp_nightly_price(String app_nightly_price) {
    this.app_nightly_price = app_nightly_price;
  }

  /**
   * Returns the stored list itself rather than a copy, so changes made through it are seen by
   * everyone holding this object.
   */
  public ArrayList<ReservationReviewDataModel> getReviewDataModelArrayList() {
    return reviewDataModelArrayList;
  }

  public void setReviewDataModelArrayList(ArrayList<ReservationReviewDataModel> reviewDataModelArrayList) {
    this.reviewDataModelArrayList = reviewDataModelArrayList;
  }

  public String getFb_share() {
    return fb_share;
  }

  public void setFb_share(String fb_share) {
    this.fb_share = fb_share;
  }

  public String getTwitter_share() {
    return twitter_share;
  }

  public void setTwitter_share(String twitter_share) {
    this.twitter_share = twitter_share;
  }

  public String getEmail_share() {
    return email_share;
  }

  public void setEmail_share(String email_share) {
    this.email_share = email_share;
  }

  public String getMin_stay() {
    return min_stay;
  }

  public void setMin_stay(String min_stay) {
    this.min_stay = min_stay;
  }

  public String getCancellation_policy() {
    return cancellation_policy;
  }

  public void setCancellation_policy(String cancellation_policy) {
    this.cancellation_policy = cancellation_policy;
  }

  /**
   * May return null; see the status field.
   */
  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getProperty_id() {
    return property_id;
  }

  public void setProperty_id(String property_id) {
    this.property_id = property_id;
  }

  public String getProperty_title() {
    return property_title;
  }

  public void setProperty_title(String property_title) {
    this.property_title = property_title;
  }

  public String getLocation() {
    return location;
  }

  public void setLocation(String location) {
    this.location = location;
  }

  /**
   * The setter for this flag drops the is prefix, matching the other boolean flags.
   */
  public boolean isUserOnwerOfProperty() {
    return isUserOnwerOfProperty;
  }

  public void setUserOnwerOfProperty(boolean userOnwerOfProperty) {
    isUserOnwerOfProperty = userOnwerOfProperty;
  }

  public String getBanner_image() {
    return banner_image;
  }

  public void setBanner_image(String banner_image) {
    this.banner_image = banner_image;
  }

  /**
   * Like the other list getters, this returns the live list or null, never an empty placeholder.
   */
  public ArrayList<BannerImageDataModel> getBanner_imageArrayList() {
    return banner_imageArrayList;
  }

  public void setBanner_imageArrayList(ArrayList<BannerImageDataModel> banner_imageArrayList) {
    this.banner_imageArrayList = banner_imageArrayList;
  }

  public boolean isFaviourite() {
    return isFaviourite;
  }

  public void setFaviourite(boolean faviourite) {
    isFaviourite = faviourite;
  }

  public String getTotal_faviourite_count() {
    return total_faviourite_count;
  }

  public void setTotal_faviourite_count(String total_faviourite_count) {
    this.total_faviourite_count = total_faviourite_count;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price = price;
  }

  public String getTotal_review() {
    return total_review;
  }

  public void setTotal_review(String total_review) {
    this.total_review = total_review;
  }

  public String getTotal_ratings() {
    return total_ratings;
  }

  public void setTotal_ratings(String total_ratings) {
    this.total_ratings = total_ratings;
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

  public String getNo_of_bedrooms() {
    return no_of_bedrooms;
  }

  public void setNo_of_bedrooms(String no_of_bedrooms) {
    this.no_of_bedrooms = no_of_bedrooms;
  }

  public String getNo_of_bathrooms() {
    return no_of_bathrooms;
  }

  public void setNo_of_bathrooms(String no_of_bathrooms) {
    this.no_of_bathrooms = no_of_bathrooms;
  }

  public String getNo_of_accommodates() {
    return no_of_accommodates;
  }

  public void setNo_of_accommodates(String no_of_accommodates) {
    this.no_of_accommodates = no_of_accommodates;
  }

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

  public String getHost_name() {
    return host_name;
  }

  public void setHost_name(String host_name) {
    this.host_name = host_name;
  }

  public String getHost_image() {
    return host_image;
  }

  public void setHost_image(String host_image) {
    this.host_image = host_image;
  }

  public String getProperty_description() {
    return property_description;
  }

  public void setProperty_description(String property_description) {
    this.property_description = property_description;
  }

  public String getProperty_latitude() {
    return property_latitude;
  }

  public void setProperty_latitude(String property_latitude) {
    this.property_latitude = property_latitude;
  }

  public String getProperty_longitude() {
    return property_longitude;
  }

  public void setProperty_longitude(String property_longitude) {
    this.property_longitude = property_longitude;
  }

  public String getHouse_rule() {
    return house_rule;
  }

  public void setHouse_rule(String house_rule) {
    this.house_rule = house_rule;
  }

  public String getNo_of_inquiries() {
    return no_of_inquiries;
  }

  public void setNo_of_inquiries(String no_of_inquiries) {
    this.no_of_inquiries = no_of_inquiries;
  }

  public String getCheck_in_type() {
    return check_in_type;
  }

  public void setCheck_in_type(String check_in_type) {
    this.check_in_type = check_in_type;
  }

  public String getProperty_latlng() {
    return property_latlng;
  }

  public void setProperty_latlng(String property_latlng) {
    this.property_latlng = property_latlng;
  }

  public String getCheck_out_type() {
    return check_out_type;
  }

  public void setCheck_out_type(String check_out_type) {
    this.check_out_type = check_out_type;
  }

  public String getSecurity_deposit() {
    return security_deposit;
  }

  public void setSecurity_deposit(String security_deposit) {
    this.security_deposit = security_deposit;
  }

  public String getNo_extra_people() {
    return no_extra_people;
  }

  public void setNo_extra_people(String no_extra_people) {
    this.no_extra_people = no_extra_people;
  }

  public String getPrice_for_extra_people() {
    return price_for_extra_people;
  }

  public void setPrice_for_extra_people(String price_for_extra_people) {
    this.price_for_extra_people = price_for_extra_people;
  }

  public String getCleaning_fee() {
    return cleaning_fee;
  }

  public void setCleaning_fee(String cleaning_fee) {
    this.cleaning_fee = cleaning_fee;
  }

  /**
   * Returns null when the reply had no amenities key.
   */
  public ArrayList<PropertyAmenitiDataModel> getAmenities() {
    return amenities;
  }

  public void setAmenities(ArrayList<PropertyAmenitiDataModel> amenities) {
    this.amenities = amenities;
  }

  /**
   * Returns null when the reply had no similar_listings key.
   */
  public ArrayList<SimilarPropertyDetailsDataModel> getSimlirListing() {
    return simlirListing;
  }

  public void setSimlirListing(ArrayList<SimilarPropertyDetailsDataModel> simlirListing) {
    this.simlirListing = simlirListing;
  }

  /**
   * Returns the house_rule_file value as received, separate from the house_rule text.
   */
  public String getHouseRuleFile() {
    return houseRuleFile;
  }

  public void setHouseRuleFile(String houseRuleFile) {
    this.houseRuleFile = houseRuleFile;
  }

  public String getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(String paymentType) {
    this.paymentType = paymentType;
  }

  public String getPropertyReport() {
    return propertyReport;
  }

  public void setPropertyReport(String propertyReport) {
    this.propertyReport = propertyReport;
  }
}
