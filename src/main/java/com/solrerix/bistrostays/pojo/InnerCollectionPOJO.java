/*
 * Holds one page of a collection listing parsed by Gson. It carries the collection title and
 * description, paging counters, status, message and the list of InnerCollectionDataModel items
 * under "data". The paging values total_page, page_number and total_number_records arrive as
 * strings. A caller that loads further pages must parse them and compare the page number with the
 * total. Each field matches its JSON key through @SerializedName.
 */
package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.InnerCollectionDataModel;

import java.util.ArrayList;

/**
 * This is the Inner collection POJO class.
 * This class is being used to get the data of the Inner collection from the server**/

public class InnerCollectionPOJO {
    /**
     * collectionTitle and collection_name come from different keys, as do collectionDecs and
     * collection_description. Each getter returns only its own key's value, or null if that key
     * was absent.
     */
    @Expose
    @SerializedName("collection_title")
    private String collectionTitle;

    @Expose
    @SerializedName("collection_desc")
    private String collectionDecs;

    @Expose
    @SerializedName("total_listings")
    private String total_listings;

    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("collection_description")
    private String collection_description;


    @Expose
    @SerializedName("collection_name")
    private String collection_name;

    /**
     * Gson's string adapter also accepts a JSON number here and keeps its text, so 3 becomes "3".
     * Integer.parseInt turns that back into 3 but throws on null.
     */
    @Expose
    @SerializedName("total_page")
    private String total_page;
    
    @Expose
    @SerializedName("page_number")
    private String pageNumber;
    
    @Expose
    @SerializedName("total_number_records")
    private String totalNumberRecords;

    /**
     * Primitive, so it is false both when the server says false and when the key is missing.
     */
    @Expose
    @SerializedName("status")
    private boolean status;

    /**
     * Null, not empty, if "data" is absent. The getter returns this same list object, so edits
     * through it change this instance.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<InnerCollectionDataModel> dataArrayList;

    public String getCollection_name() {
        return collection_name;
    }

    public void setCollection_name(String collection_name) {
        this.collection_name = collection_name;
    }

    public String getCollection_description() {
        return collection_description;
    }

    public void setCollection_description(String collection_description) {
        this.collection_description = collection_description;
    }

    public String getTotalNumberRecords() {
        return totalNumberRecords;
    }

    public void setTotalNumberRecords(String totalNumberRecords) {
        this.totalNumberRecords = totalNumberRecords;
    }

    public String getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getTotal_page() {
        return total_page;
    }

    public void setTotal_page(String total_page) {
        this.total_page = total_page;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    public void setCollectionTitle(String collectionTitle) {
        this.collectionTitle = collectionTitle;
    }

    public String getCollectionDecs() {
        return collectionDecs;
    }

    public void setCollectionDecs(String collectionDecs) {
        this.collectionDecs = collectionDecs;
    }

    public String getTotal_listings() {
        return total_listings;
    }

    public void setTotal_listings(String total_listings) {
        this.total_listings = total_listings;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<InnerCollectionDataModel> getDataArrayList() {
        return dataArrayList;
    }

    public void setDataArrayList(ArrayList<InnerCollectionDataModel> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }
}
