/*
 * Maps a JSON object whose keys are whole English sentences, one per notification or reminder
 * setting, onto nineteen String fields. Gson links each key to its field only through the
 * @SerializedName text, so a value lands only when the key matches exactly, including case, spaces
 * and any closing period. The accessors only read or replace a field. A key missing from the JSON
 * leaves its field null.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reminder {
    /**
     * The first five keys end with a period and the later ones do not. Each annotation must keep
     * the server's exact punctuation, or the field stays null.
     */
    @SerializedName("I have an upcoming reservation.")
    @Expose
    private String iHaveAnUpcomingReservation;
    @SerializedName("My listing is invisible.")
    @Expose
    private String myListingIsInvisible;
    @SerializedName("My listing is incomplete.")
    @Expose
    private String myListingIsIncomplete;
    /**
     * The Java literal \\' puts a backslash before the apostrophe. This field therefore matches
     * only a key whose decoded text holds both characters; a key with a plain apostrophe leaves it
     * null.
     */
    @SerializedName("I haven\\'t uploaded a photo for my listing.")
    @Expose
    private String iHavenTUploadedAPhotoForMyListing;
    @SerializedName("I have received a message.")
    @Expose
    private String iHaveReceivedAMessage;
    /**
     * From here on the keys begin with "When" and name booking, payment, referral, refund and
     * host-status events. Their values are kept as raw Strings with no parsing.
     */
    @SerializedName("When booking request is received")
    @Expose
    private String whenBookingRequestIsReceived;
    @SerializedName("When booking request is accepted")
    @Expose
    private String whenBookingRequestIsAccepted;
    @SerializedName("When booking request is rejected")
    @Expose
    private String whenBookingRequestIsRejected;
    @SerializedName("When payment received for booking")
    @Expose
    private String whenPaymentReceivedForBooking;
    @SerializedName("When booking is cancelled by host")
    @Expose
    private String whenBookingIsCancelledByHost;
    @SerializedName("When booking is cancelled by guest")
    @Expose
    private String whenBookingIsCancelledByGuest;
    @SerializedName("When referral has joined as a member")
    @Expose
    private String whenReferralHasJoinedAsAMember;
    @SerializedName("When referral has made a booking")
    @Expose
    private String whenReferralHasMadeABooking;
    @SerializedName("When referral has got a booking on his listing")
    @Expose
    private String whenReferralHasGotABookingOnHisListing;
    /**
     * Matching is case-sensitive, so the capital D in "security Deposit" must also appear in the
     * JSON key.
     */
    @SerializedName("When security Deposit is refunded")
    @Expose
    private String whenSecurityDepositIsRefunded;
    @SerializedName("When cancellation amount refunded")
    @Expose
    private String whenCancellationAmountRefunded;
    @SerializedName("When listing is booked via Instant Book")
    @Expose
    private String whenListingIsBookedViaInstantBook;
    /**
     * This key and the next differ only after "host is". Mixing them up in an edit would swap the
     * two settings with no error, since both are Strings.
     */
    @SerializedName("When host is made the Super host")
    @Expose
    private String whenHostIsMadeTheSuperHost;
    @SerializedName("When host is removed from the Super host")
    @Expose
    private String whenHostIsRemovedFromTheSuperHost;

    /**
     * Accessor names drop the sentence punctuation and capitalize each word. The exact key lives
     * only in the field's annotation.
     */
    public String getIHaveAnUpcomingReservation() {
        return iHaveAnUpcomingReservation;
    }

    /**
     * Setters store the argument as given, including null, and never touch the other settings.
     */
    public void setIHaveAnUpcomingReservation(String iHaveAnUpcomingReservation) {
        this.iHaveAnUpcomingReservation = iHaveAnUpcomingReservation;
    }

    public String getMyListingIsInvisible() {
        return myListingIsInvisible;
    }

    public void setMyListingIsInvisible(String myListingIsInvisible) {
        this.myListingIsInvisible = myListingIsInvisible;
    }

    public String getMyListingIsIncomplete() {
        return myListingIsIncomplete;
    }

    public void setMyListingIsIncomplete(String myListingIsIncomplete) {
        this.myListingIsIncomplete = myListingIsIncomplete;
    }

    /**
     * Returns null if the JSON key used a different apostrophe form than the annotation expects.
     */
    public String getIHavenTUploadedAPhotoForMyListing() {
        return iHavenTUploadedAPhotoForMyListing;
    }

    public void setIHavenTUploadedAPhotoForMyListing(String iHavenTUploadedAPhotoForMyListing) {
        this.iHavenTUploadedAPhotoForMyListing = iHavenTUploadedAPhotoForMyListing;
    }

    public String getIHaveReceivedAMessage() {
        return iHaveReceivedAMessage;
    }

    public void setIHaveReceivedAMessage(String iHaveReceivedAMessage) {
        this.iHaveReceivedAMessage = iHaveReceivedAMessage;
    }

    public String getWhenBookingRequestIsReceived() {
        return whenBookingRequestIsReceived;
    }

    public void setWhenBookingRequestIsReceived(String whenBookingRequestIsReceived) {
        this.whenBookingRequestIsReceived = whenBookingRequestIsReceived;
    }

    public String getWhenBookingRequestIsAccepted() {
        return whenBookingRequestIsAccepted;
    }

    public void setWhenBookingRequestIsAccepted(String whenBookingRequestIsAccepted) {
        this.whenBookingRequestIsAccepted = whenBookingRequestIsAccepted;
    }

    public String getWhenBookingRequestIsRejected() {
        return whenBookingRequestIsRejected;
    }

    public void setWhenBookingRequestIsRejected(String whenBookingRequestIsRejected) {
        this.whenBookingRequestIsRejected = whenBookingRequestIsRejected;
    }

    public String getWhenPaymentReceivedForBooking() {
        return whenPaymentReceivedForBooking;
    }

    public void setWhenPaymentReceivedForBooking(String whenPaymentReceivedForBooking) {
        this.whenPaymentReceivedForBooking = whenPaymentReceivedForBooking;
    }

    public String getWhenBookingIsCancelledByHost() {
        return whenBookingIsCancelledByHost;
    }

    public void setWhenBookingIsCancelledByHost(String whenBookingIsCancelledByHost) {
        this.whenBookingIsCancelledByHost = whenBookingIsCancelledByHost;
    }

    public String getWhenBookingIsCancelledByGuest() {
        return whenBookingIsCancelledByGuest;
    }

    public void setWhenBookingIsCancelledByGuest(String whenBookingIsCancelledByGuest) {
        this.whenBookingIsCancelledByGuest = whenBookingIsCancelledByGuest;
    }

    public String getWhenReferralHasJoinedAsAMember() {
        return whenReferralHasJoinedAsAMember;
    }

    public void setWhenReferralHasJoinedAsAMember(String whenReferralHasJoinedAsAMember) {
        this.whenReferralHasJoinedAsAMember = whenReferralHasJoinedAsAMember;
    }

    public String getWhenReferralHasMadeABooking() {
        return whenReferralHasMadeABooking;
    }

    public void setWhenReferralHasMadeABooking(String whenReferralHasMadeABooking) {
        this.whenReferralHasMadeABooking = whenReferralHasMadeABooking;
    }

    public String getWhenReferralHasGotABookingOnHisListing() {
        return whenReferralHasGotABookingOnHisListing;
    }

    public void setWhenReferralHasGotABookingOnHisListing(String whenReferralHasGotABookingOnHisListing) {
        this.whenReferralHasGotABookingOnHisListing = whenReferralHasGotABookingOnHisListing;
    }

    public String getWhenSecurityDepositIsRefunded() {
        return whenSecurityDepositIsRefunded;
    }

    public void setWhenSecurityDepositIsRefunded(String whenSecurityDepositIsRefunded) {
        this.whenSecurityDepositIsRefunded = whenSecurityDepositIsRefunded;
    }

    public String getWhenCancellationAmountRefunded() {
        return whenCancellationAmountRefunded;
    }

    public void setWhenCancellationAmountRefunded(String whenCancellationAmountRefunded) {
        this.whenCancellationAmountRefunded = whenCancellationAmountRefunded;
    }

    public String getWhenListingIsBookedViaInstantBook() {
        return whenListingIsBookedViaInstantBook;
    }

    public void setWhenListingIsBookedViaInstantBook(String whenListingIsBookedViaInstantBook) {
        this.whenListingIsBookedViaInstantBook = whenListingIsBookedViaInstantBook;
    }

    public String getWhenHostIsMadeTheSuperHost() {
        return whenHostIsMadeTheSuperHost;
    }

    public void setWhenHostIsMadeTheSuperHost(String whenHostIsMadeTheSuperHost) {
        this.whenHostIsMadeTheSuperHost = whenHostIsMadeTheSuperHost;
    }

    /**
     * As with every getter here, the value is the raw String from JSON, and no default replaces a
     * missing key.
     */
    public String getWhenHostIsRemovedFromTheSuperHost() {
        return whenHostIsRemovedFromTheSuperHost;
    }

    public void setWhenHostIsRemovedFromTheSuperHost(String whenHostIsRemovedFromTheSuperHost) {
        this.whenHostIsRemovedFromTheSuperHost = whenHostIsRemovedFromTheSuperHost;
    }
}
