/*
 * Holds one page of wishlist results as Gson reads them: status and message, paging counters, a
 * total listings count, and the WishlistModel entries under the no_of_listing key. The accessors
 * only read and write fields, and getNoOfListing and setNoOfListing reach that list.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.WishlistModel;

import java.util.List;

public class WishlistPOJO {

  @SerializedName("status")
  @Expose
  private Boolean status;
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * The paging counters are primitive ints, so missing keys read as 0. Their Integer setters unbox
   * the argument and throw NullPointerException when passed null.
   */
  @SerializedName("current_page")
  @Expose
  private int currentPage;
  @SerializedName("total_page")
  @Expose
  private int totalPage;
  @SerializedName("total_records")
  @Expose
  private int totalRecords;
  /**
   * The field shares its name with its element type; in this declaration Java reads the first
   * WishlistModel as the type and the second as the field.
   */
  @SerializedName("no_of_listing")
  @Expose
  private List<WishlistModel> WishlistModel = null;
  /**
   * This count is a boxed Integer, unlike the paging counters, so it stays null when
   * total_listings is absent.
   */
  @SerializedName("total_listings")
  @Expose
  private Integer totalListings;

  public Boolean getStatus() {
    return status;
  }

  public void setStatus(Boolean status) {
    this.status = status;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public List<WishlistModel> getNoOfListing() {
    return WishlistModel;
  }

  public void setNoOfListing(List<WishlistModel> WishlistModel) {
    this.WishlistModel = WishlistModel;
  }

  public Integer getCurrentPage() {
    return currentPage;
  }

  public void setCurrentPage(Integer currentPage) {
    this.currentPage = currentPage;
  }

  public Integer getTotalPage() {
    return totalPage;
  }

  public void setTotalPage(Integer totalPage) {
    this.totalPage = totalPage;
  }

  public Integer getTotalRecords() {
    return totalRecords;
  }

  public void setTotalRecords(Integer totalRecords) {
    this.totalRecords = totalRecords;
  }

  public Integer getTotalListings() {
    return totalListings;
  }

  public void setTotalListings(Integer totalListings) {
    this.totalListings = totalListings;
  }

}
