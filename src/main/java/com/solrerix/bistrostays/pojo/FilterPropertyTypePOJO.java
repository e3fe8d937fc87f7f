package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.FilterPropertyTypeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of property_types.php: the property types offered by the search filter, under "data".
 */
public class FilterPropertyTypePOJO {

    @SerializedName("data")
    private List<FilterPropertyTypeModel> data = new ArrayList<>();

    public List<FilterPropertyTypeModel> getData() {
        return data;
    }
}
