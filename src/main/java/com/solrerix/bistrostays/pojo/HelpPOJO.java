package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of activities.php getuserdetailsfor_contactus: the logged-in user's contact details used
 * to prefill the help form.
 */
public class HelpPOJO {

    @Expose
    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * The user's first name, last name, email and phone, all as strings.
     */
    public static class Data {

        @Expose
        @SerializedName("fname")
        private String fname;

        @Expose
        @SerializedName("lname")
        private String lname;

        @Expose
        @SerializedName("email")
        private String email;

        @Expose
        @SerializedName("phone")
        private String phone;

        public String getFname() {
            return fname;
        }

        public String getLname() {
            return lname;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }
}
