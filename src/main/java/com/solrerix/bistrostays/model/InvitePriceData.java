/*
 * Holds two credit amounts read from JSON, one under rent_place_credit and one under
 * take_trip_credit, both kept as text.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

public class InvitePriceData {

    @SerializedName("rent_place_credit")
    private String rentPlaceCredit;

    @SerializedName("take_trip_credit")
    private String takeTripCredit;

    public void setRentPlaceCredit(String rentPlaceCredit) {
        this.rentPlaceCredit = rentPlaceCredit;
    }

    public String getRentPlaceCredit() {
        return rentPlaceCredit;
    }

    public void setTakeTripCredit(String takeTripCredit) {
        this.takeTripCredit = takeTripCredit;
    }

    public String getTakeTripCredit() {
        return takeTripCredit;
    }

    /**
     * Labels the values with their JSON keys under "Data", so logged text can be matched against
     * the raw response.
     */
    @Override
    public String toString() {
        return
                "Data{" +
                        "rent_place_credit = '" + rentPlaceCredit + '\'' +
                        ",take_trip_credit = '" + takeTripCredit + '\'' +
                        "}";
    }
}
