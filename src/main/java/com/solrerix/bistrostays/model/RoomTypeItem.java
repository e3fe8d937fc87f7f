/*
 * Holds a room id and title that Gson fills from room_id and room_title, plus a toString that
 * prints both.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

public class RoomTypeItem {
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }

    public String getRoomTitle() {
        return roomTitle;
    }

    @SerializedName("room_id")
    private String roomId;

    @SerializedName("room_title")
    private String roomTitle;

    @Override
    public String toString() {
        // For id "3" and title "Suite" this gives DataItem{room_id = '3',room_title = 'Suite'}; a
        // null field prints as null.
        return
                "DataItem{" +
                        "room_id = '" + roomId + '\'' +
                        ",room_title = '" + roomTitle + '\'' +
                        "}";
    }
}
