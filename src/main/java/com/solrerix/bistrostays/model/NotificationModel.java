/*
 * Gson fills a notification row and its nested "notification_detail" object, which it maps into
 * the static inner class. Everything is read-only after parsing. The row's text, time and colour
 * are used to draw it, and the detail object's ids are used when a link is followed.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification row: an HTML message, its time, a colour code ("green-note", "orange-note",
 * "red-note", "gray-note") and the details the row's links open.
 */
public class NotificationModel {

    @Expose
    @SerializedName("notification_id")
    private String notificationId;

    @Expose
    @SerializedName("notification_message")
    private String notificationMessage;

    @Expose
    @SerializedName("notification_time")
    private String notificationTime;

    /**
     * The colour code is plain text. Nothing here checks it against the known values, so an
     * unknown or null code reaches the row as it is.
     */
    @Expose
    @SerializedName("notification_type_color")
    private String notification_type_color;

    /**
     * This is null when the reply has no "notification_detail" or sends it as JSON null. Check it
     * before calling the detail's getters.
     */
    @Expose
    @SerializedName("notification_detail")
    private NotificationDetail notification_detail;

    public String getNotificationId() {
        return notificationId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public String getNotificationTime() {
        return notificationTime;
    }

    public String getNotification_type_color() {
        return notification_type_color;
    }

    public NotificationDetail getNotification_detail() {
        return notification_detail;
    }

    /**
     * What the notification is about: its additional_type and the booking, listing, user and site
     * names its links use.
     */
    public static class NotificationDetail {

        /**
         * Each id and name below is read on its own. Any of them is null when its key is missing
         * from this notification's detail.
         */
        @Expose
        @SerializedName("booking_id")
        private String booking_id;

        /**
         * The additional_type string is handed to callers unchanged. Comparing it against the
         * expected values is left to the code that opens the link.
         */
        @Expose
        @SerializedName("additional_type")
        private String additional_type;

        @Expose
        @SerializedName("listing_id")
        private String listing_id;

        @Expose
        @SerializedName("user_name")
        private String user_name;

        @Expose
        @SerializedName("site_name")
        private String site_name;

        public String getBooking_id() {
            return booking_id;
        }

        public String getAdditional_type() {
            return additional_type;
        }

        public String getListing_id() {
            return listing_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getSite_name() {
            return site_name;
        }
    }
}
