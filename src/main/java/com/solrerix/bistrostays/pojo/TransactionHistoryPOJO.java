package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.TransactionHistoryModel;

import java.util.List;

/**
 * Reply of financial_information.php "getTransactions": one page of rows under "data", the
 * current page as a numeric string and the page count as a number.
 */
public class TransactionHistoryPOJO {

    @Expose
    @SerializedName("current_page")
    private String currentPage;
    @Expose
    @SerializedName("total_page")
    private int totalPage;
    @Expose
    @SerializedName("data")
    private List<TransactionHistoryModel> historyModelArrayList;

    public String getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<TransactionHistoryModel> getHistoryModelArrayList() {
        return historyModelArrayList;
    }
}
