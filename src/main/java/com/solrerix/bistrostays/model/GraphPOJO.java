package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of graph.php "all_data" and listing-overview.php "get_list_analitics": one GraphItems row
 * per month under "data".
 */
public class GraphPOJO {

    @Expose
    @SerializedName("data")
    private List<GraphItems> data;

    public List<GraphItems> getData() {
        return data;
    }
}
