package com.solrerix.bistrostays.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of financial_information.php "getclaimdetails": one page of claims under "data", the
 * total page count as a number and the current page as a numeric string.
 */
public class ManageClaimsPOJO {

    @SerializedName("total_page")
    private int totalPage;

    @SerializedName("current_page")
    private String currentPage;

    @SerializedName("data")
    private List<ManageClaimItem> data;

    public int getTotalPage() {
        return totalPage;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public List<ManageClaimItem> getData() {
        return data;
    }
}
