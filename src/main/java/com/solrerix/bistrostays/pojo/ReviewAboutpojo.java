package com.solrerix.bistrostays.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solrerix.bistrostays.model.ReviewAboutModel;
import com.solrerix.bistrostays.model.ReviewPendingModel;

import java.util.List;

/**
 * Reply of edit_profile_review.php "review_about_you" and "review_by_you": the written reviews
 * under "data" and, for "review_by_you", the stays still to review under "pending".
 */
public class ReviewAboutpojo {

    @SerializedName("data")
    @Expose
    private List<ReviewAboutModel> data;

    @SerializedName("pending")
    @Expose
    private List<ReviewPendingModel> pending;

    public List<ReviewAboutModel> getData() {
        return data;
    }

    public List<ReviewPendingModel> getPending() {
        return pending;
    }
}
