/*
 * Holds one transaction row as Gson fills it from JSON. Every value, amount included, stays the
 * string the server sent, and a key absent from the row leaves its field null. There are no
 * setters, so a parsed row is only ever read through its getters.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the host's transaction history (financial_information.php "getTransactions"). The
 * key "paymet_type" keeps the getter's spelling.
 */
public class TransactionHistoryModel {

    /**
     * Gson matches the key letter for letter, so correcting the spelling here alone would leave
     * this field null on every row.
     */
    @Expose
    @SerializedName("paymet_type")
    private String paymet_type;
    @Expose
    @SerializedName("date")
    private String date;
    @Expose
    @SerializedName("booking_id")
    private String booking_id;
    @Expose
    @SerializedName("card_type")
    private String card_type;
    @Expose
    @SerializedName("transaction_id")
    private String transaction_id;
    /**
     * Kept as text, so no parsing or rounding happens in this class.
     */
    @Expose
    @SerializedName("amount")
    private String amount;
    @Expose
    @SerializedName("payout_type")
    private String payout_type;

    public String getPaymet_type() {
        return paymet_type;
    }

    public String getDate() {
        return date;
    }

    public String getBooking_id() {
        return booking_id;
    }

    public String getCard_type() {
        return card_type;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getPayout_type() {
        return payout_type;
    }
}
