/*
 * Holds two price values that Gson reads from the total_price and increased_price keys. Both are
 * kept as strings, so any parsing or formatting is left to the caller.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PricingDataModel {
  @SerializedName("total_price")
  @Expose
  private String total_price;
  @SerializedName("increased_price")
  @Expose
  private String increased_price;

  /**
   * Gson can build instances through this no-argument constructor, and a key missing from the JSON
   * leaves its field null.
   */
  public PricingDataModel() {
  }

  public String getIncreased_price() {
    return increased_price;
  }

  public void setIncreased_price(String increased_price) {
    this.increased_price = increased_price;
  }

  public String getTotal_price() {
    return total_price;
  }

  public void setTotal_price(String total_price) {
    this.total_price = total_price;
  }
}
