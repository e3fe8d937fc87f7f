/*
 * Holds a chat message reply as Gson reads it: a result message and status, the new message text,
 * a user id, a date-time stamp and a time value. Every field except status is a string, and the
 * class does no formatting or parsing.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class chatMSGPOJO {
  @SerializedName("message")
  @Expose
  private String message;
  /**
   * This flag is primitive, so a reply without status reads as false rather than null.
   */
  @SerializedName("status")
  @Expose
  private boolean status;
  /**
   * The stamp and the time come from separate keys as separate strings, and nothing here converts
   * one into the other or checks their format.
   */
  @SerializedName("new_message_date_time_stamp")
  @Expose
  private String new_message_date_time_stamp;
  @SerializedName("new_message")
  @Expose
  private String new_message;
  @SerializedName("user_id")
  @Expose
  private String user_id;
  @SerializedName("new_message_time")
  @Expose
  private String new_message_time;

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public boolean isStatus() {
    return status;
  }

  public void setStatus(boolean status) {
    this.status = status;
  }

  public String getNew_message_date_time_stamp() {
    return new_message_date_time_stamp;
  }

  public void setNew_message_date_time_stamp(String new_message_date_time_stamp) {
    this.new_message_date_time_stamp = new_message_date_time_stamp;
  }

  public String getNew_message() {
    return new_message;
  }

  public void setNew_message(String new_message) {
    this.new_message = new_message;
  }

  public String getUser_id() {
    return user_id;
  }

  public void setUser_id(String user_id) {
    this.user_id = user_id;
  }

  public String getNew_message_time() {
    return new_message_time;
  }

  public void setNew_message_time(String new_message_time) {
    this.new_message_time = new_message_time;
  }
}
