package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.SearchResultModel;

import java.util.List;

/**
 * One page of listing cards, as returned by search.php, topcity_detail.php and
 * collection_inner.php collection_detail. The current page is a numeric string; location is the
 * city label (top city) and collection_title the collection's name (collection).
 */
public class SearchResultPOJO {

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private List<SearchResultModel> data;

    @SerializedName("current_page")
    private String currentPage;

    @SerializedName("total_page")
    private int totalPage;

    @SerializedName("total_records")
    private int totalRecords;

    @SerializedName("location")
    private String location;

    @SerializedName("collection_title")
    private String collection_title;

    public String getMessage() {
        return message;
    }

    public List<SearchResultModel> getData() {
        return data;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecords() {
        return totalRecords;
    }

    public String getLocation() {
        return location;
    }

    public String getCollection_title() {
        return collection_title;
    }
}
