/*
 * Wraps a profile reply read by Gson: a nested ViewProfileDataModel under data, plus a message and
 * status. The getters and setters drop the fields' m prefix.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.ViewProfileDataModel;

public class ViewProfilePOJO {

    @SerializedName("data")
    private ViewProfileDataModel mData;
    @SerializedName("message")
    private String mMessage;
    /**
     * This is a boxed Boolean, so it is null when the reply has no status key and must be unboxed
     * with care.
     */
    @SerializedName("status")
    private Boolean mStatus;

  public ViewProfileDataModel getData() {
    return mData;
  }

  public void setData(ViewProfileDataModel mData) {
    this.mData = mData;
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
