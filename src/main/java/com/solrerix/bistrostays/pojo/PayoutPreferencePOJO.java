/*
 * Gson reads the saved payout preference as flat strings straight from the top level of the reply.
 * The PayPal address and the bank details sit side by side in one object, and any key the reply
 * leaves out stays null. No value is checked or converted here.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of financial_information.php getPayoutPreference. For sub_action "view" the saved
 * preference sits at the top level next to the message; default_payment_type is "p" (PayPal) or
 * "b" (bank).
 */
public class PayoutPreferencePOJO {

    /**
     * This is read from the same top level as the preference fields, not from a nested object.
     */
    @Expose
    @SerializedName("message")
    private String message;

    /**
     * Only "p" and "b" are expected. Any other value, or null when nothing is saved, matches
     * neither.
     */
    @Expose
    @SerializedName("default_payment_type")
    private String default_payment_type;

    @Expose
    @SerializedName("paypal_email")
    private String paypal_email;

    @Expose
    @SerializedName("bank_name")
    private String bank_name;

    @Expose
    @SerializedName("acc_holder_name")
    private String acc_holder_name;

    /**
     * Held as a string, so an account number that the server sends as text keeps any leading zeros
     * digit for digit.
     */
    @Expose
    @SerializedName("account_number")
    private String account_number;

    @Expose
    @SerializedName("acc_holder_address")
    private String acc_holder_address;

    @Expose
    @SerializedName("ifsc_code")
    private String ifsc_code;

    @Expose
    @SerializedName("other_info")
    private String other_info;

    public String getMessage() {
        return message;
    }

    public String getDefault_payment_type() {
        return default_payment_type;
    }

    public String getPaypal_email() {
        return paypal_email;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getAcc_holder_name() {
        return acc_holder_name;
    }

    public String getAccount_number() {
        return account_number;
    }

    public String getAcc_holder_address() {
        return acc_holder_address;
    }

    public String getIfsc_code() {
        return ifsc_code;
    }

    public String getOther_info() {
        return other_info;
    }
}
