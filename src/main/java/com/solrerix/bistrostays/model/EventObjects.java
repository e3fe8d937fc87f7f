/*
 * Holds one calendar day, built through its setters rather than parsed from JSON. Its compare
 * method orders two days by Date.compareTo, earliest first, so any instance can be passed to
 * Collections.sort or List.sort. The availability and booking flags are separate booleans that
 * only the caller keeps consistent.
 */
package com.solrerix.bistrostays.model;

import java.util.Comparator;
import java.util.Date;

/**
 * One day's state on the listing calendar (not a JSON model). An instance also serves as the
 * Comparator that sorts events by date, earliest first.
 */
public class EventObjects implements Comparator<EventObjects> {

    private int id;
    private String message;
    private Date date;
    private String price;
    private boolean tempBooked;
    private boolean availabel;
    private boolean booked;

    @Override
    public int compare(EventObjects first, EventObjects second) {
        // Both events need a date set. If either getDate() returns null, this throws
        // NullPointerException. Equal dates return 0, so a stable sort keeps such days in their
        // original order.
        return first.getDate().compareTo(second.getDate());
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Nothing here stops tempBooked, availabel and booked from all being true at once. The
     * calendar code must decide which state wins.
     */
    public boolean isTempBooked() {
        return tempBooked;
    }

    public void setTempBooked(boolean tempBooked) {
        this.tempBooked = tempBooked;
    }

    public boolean isAvailabel() {
        return availabel;
    }

    public void setAvailabel(boolean availabel) {
        this.availabel = availabel;
    }

    public boolean isBooked() {
        return booked;
    }

    public void setBooked(boolean booked) {
        this.booked = booked;
    }
}
