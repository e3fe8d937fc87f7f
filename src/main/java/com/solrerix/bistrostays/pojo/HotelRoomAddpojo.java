/*
 * Pairs a room type with a number of rooms, both kept as strings, through plain getters and
 * setters with no JSON annotations.
 */
package com.solrerix.bistrostays.pojo;

public class HotelRoomAddpojo {

    /**
     * Package-private, so classes in this package can set them without the setters.
     */
    String RoomType;
    String NoOfRoom;


    public String getRoomType() {
        return RoomType;
    }

    public void setRoomType(String roomType) {
        RoomType = roomType;
    }

    public String getNoOfRoom() {
        return NoOfRoom;
    }

    public void setNoOfRoom(String noOfRoom) {
        NoOfRoom = noOfRoom;
    }
}
