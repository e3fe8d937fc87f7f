/*
 * Maps a reply's "data", "message" and "status" keys into a FinancialInformationModel, a string
 * and a Boolean through @SerializedName.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.FinancialInformationModel;

public class FinancialInformationPOJO {

    @SerializedName("data")
    private FinancialInformationModel mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * A boxed Boolean, so it stays null rather than false when "status" is missing.
     */
    @SerializedName("status")
    private Boolean mStatus;

    public FinancialInformationModel getData() {
        return mData;
    }

    public void setData(FinancialInformationModel data) {
        this.mData = data;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String mMessage) {
        this.mMessage = mMessage;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean mStatus) {
        this.mStatus = mStatus;
    }

}
