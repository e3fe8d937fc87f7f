package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The plain status and message reply. login.php and signup.php also send the signed-in user
 * under "data".
 */
public class AuthenticationPOJO {
    @SerializedName("status")
    private boolean status;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private Data data;

    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * The user a login or signup signed in, with the language and currency defaults the server
     * holds for them (any of the four may be absent).
     */
    public static class Data {
        @SerializedName("user_id")
        private String user_id;
        @SerializedName("first_name")
        private String first_name;
        @SerializedName("last_name")
        private String last_name;
        @SerializedName("email")
        private String email;
        @SerializedName("profile_image")
        private String profile_image;
        @SerializedName("language_id")
        private String language_id;
        @SerializedName("currency_id")
        private String currency_id;
        @SerializedName("language_abbr")
        private String language_abbr;
        @SerializedName("currency_symbol")
        private String currency_symbol;

        public String getUser_id() {
            return user_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }

        public String getEmail() {
            return email;
        }

        public String getProfile_image() {
            return profile_image;
        }

        public String getLanguage_id() {
            return language_id;
        }

        public String getCurrency_id() {
            return currency_id;
        }

        public String getLanguage_abbr() {
            return language_abbr;
        }

        public String getCurrency_symbol() {
            return currency_symbol;
        }
    }
}
