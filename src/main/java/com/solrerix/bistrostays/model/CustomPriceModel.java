package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the special-price actions of listyourspace.php ("lys_saveprices_specialdates",
 * "getSpecialWeekendPrices", "remove_weekend_price"): the special-date rows under
 * "special_dates", the same key as in PriceDataModel.
 */
public class CustomPriceModel {

    @Expose
    @SerializedName("special_dates")
    private ArrayList<SpecialDateDataModel> specialDate;

    public ArrayList<SpecialDateDataModel> getSpecialDate() {
        return specialDate;
    }
}
