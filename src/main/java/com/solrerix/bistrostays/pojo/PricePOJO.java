package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.PriceDataModel;

/**
 * Reply of listyourspace.php "lys_get_price": all of a listing's pricing under "data".
 */
public class PricePOJO {

    @Expose
    @SerializedName("data")
    private PriceDataModel data;

    public PriceDataModel getData() {
        return data;
    }
}
