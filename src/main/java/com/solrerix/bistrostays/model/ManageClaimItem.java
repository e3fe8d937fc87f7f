/*
 * Holds one claim entry as Gson reads it: booking and property ids, title, image, price, location,
 * a claim status with a second status value, a reason with its type, a transaction id, date and
 * payment method, plus a user_as value. Every field except bookingId is a String that stays null
 * when its key is absent.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ManageClaimItem
{

    /**
     * Typed as Object, so Gson picks the Java type from the JSON: a number becomes a Double, a
     * string becomes a String, and an object becomes a map. Callers must check the type before
     * casting; the integer 42 would arrive as 42.0.
     */
    @SerializedName("booking_id")
    private Object bookingId;

    @SerializedName("image")
    private String image;

    /**
     * The two status fields come from separate keys, claim_status and claim_status_val; this class
     * does not link them, so setting one leaves the other unchanged.
     */
    @SerializedName("claim_status")
    private String claimStatus;

    @SerializedName("transaction_id")
    private String transactionId;

    /**
     * Likewise, claim_reason_type and claim_reason are independent keys.
     */
    @SerializedName("claim_reason_type")
    private String claimReasonType;

    /**
     * Dates stay in the server's text form; callers must parse them with the matching format
     * before comparing.
     */
    @SerializedName("transaction_date")
    private String transactionDate;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("location")
    private String location;

    @SerializedName("user_as")
    private String userAs;

    /**
     * Price is text; any numeric use needs parsing first.
     */
    @SerializedName("price")
    private String price;

    @SerializedName("title")
    private String title;

    @SerializedName("property_id")
    private String propertyId;

    @SerializedName("claim_reason")
    private String claimReason;

    @SerializedName("claim_status_val")
    private String claimStatusVal;

    public void setBookingId(Object bookingId){
        this.bookingId = bookingId;
    }

    public Object getBookingId(){
        return bookingId;
    }

    public void setImage(String image){
        this.image = image;
    }

    public String getImage(){
        return image;
    }

    public void setClaimStatus(String claimStatus){
        this.claimStatus = claimStatus;
    }

    public String getClaimStatus(){
        return claimStatus;
    }

    public void setTransactionId(String transactionId){
        this.transactionId = transactionId;
    }

    public String getTransactionId(){
        return transactionId;
    }

    public void setClaimReasonType(String claimReasonType){
        this.claimReasonType = claimReasonType;
    }

    public String getClaimReasonType(){
        return claimReasonType;
    }

    public void setTransactionDate(String transactionDate){
        this.transactionDate = transactionDate;
    }

    public String getTransactionDate(){
        return transactionDate;
    }

    public void setPaymentMethod(String paymentMethod){
        this.paymentMethod = paymentMethod;
    }

    public String getPaymentMethod(){
        return paymentMethod;
    }

    public void setLocation(String location){
        this.location = location;
    }

    public String getLocation(){
        return location;
    }

    public void setUserAs(String userAs){
        this.userAs = userAs;
    }

    public String getUserAs(){
        return userAs;
    }

    public void setPrice(String price){
        this.price = price;
    }

    public String getPrice(){
        return price;
    }

    public void setTitle(String title){
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    public void setPropertyId(String propertyId){
        this.propertyId = propertyId;
    }

    public String getPropertyId(){
        return propertyId;
    }

    public void setClaimReason(String claimReason){
        this.claimReason = claimReason;
    }

    public String getClaimReason(){
        return claimReason;
    }

    public void setClaimStatusVal(String claimStatusVal){
        this.claimStatusVal = claimStatusVal;
    }

    public String getClaimStatusVal(){
        return claimStatusVal;
    }

    /**
     * Prints only seven of the fourteen fields, under the label "DataItem". It leaves out
     * transaction id and date, payment method, location, user_as, claim_reason_type and
     * claim_status_val.
     */
    @Override
    public String toString(){
        return
                "DataItem{" +
                        "booking_id = '" + bookingId + '\'' +
                        ",image = '" + image + '\'' +
                        ",claim_status = '" + claimStatus + '\'' +
                        ",price = '" + price + '\'' +
                        ",title = '" + title + '\'' +
                        ",property_id = '" + propertyId + '\'' +
                        ",claim_reason = '" + claimReason + '\'' +
                        "}";
    }
}
