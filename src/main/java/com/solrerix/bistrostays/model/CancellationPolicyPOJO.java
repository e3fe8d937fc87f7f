/*
 * Gson fills data from the reply's "data" array; if the key is missing, getData returns null
 * rather than an empty list.
 */
package com.solrerix.bistrostays.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of listyourspace.php "get_cancellation_policy": the policies under "data".
 */
public class CancellationPolicyPOJO {

    @Expose
    @SerializedName("data")
    private List<CancellationPolicyDataItem> data;

    public List<CancellationPolicyDataItem> getData() {
        return data;
    }
}
