package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.FilterCollectionlistModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of collectionlist.php: the collections offered by the search filter, under "data".
 */
public class FilterCollectionlistPOJO {

    @SerializedName("data")
    private List<FilterCollectionlistModel> data = new ArrayList<>();

    public List<FilterCollectionlistModel> getData() {
        return data;
    }
}
