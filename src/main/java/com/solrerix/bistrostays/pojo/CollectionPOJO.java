/*
 * Gson fills one page of collections. Absent page keys leave both counters at 0. For example,
 * currentPage 2 with totalPage 3 leaves one page still to fetch.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.CollectionModel;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of collections.php "collection": the collections under "data" plus the page numbers.
 */
public class CollectionPOJO {

    @SerializedName("current_page")
    private int currentPage;

    @SerializedName("total_page")
    private int totalPage;

    /**
     * Starts as an empty list, so a reply without "data" still gives a list rather than null.
     */
    @SerializedName("data")
    private List<CollectionModel> collectionModelList = new ArrayList<>();

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<CollectionModel> getCollectionModelList() {
        return collectionModelList;
    }
}
