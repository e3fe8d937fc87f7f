/*
 * Loads the reviews the stored user has written from a web service and shows them in two
 * RecyclerViews, one for pending reviews and one for written reviews. Preference values are read
 * first, then the request is sent with them. The response callback fills each list only when its
 * part of the response is non-empty. A failed request shows the server's message as a toast.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ReviewAboutAdapter;
import com.solrerix.bistrostays.adapter.ReviewPendingAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ReviewAboutModel;
import com.solrerix.bistrostays.model.ReviewPendingModel;
import com.solrerix.bistrostays.pojo.ReviewAboutpojo;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewsByFragment extends Fragment {

    /**
     * Filled from preferences in onCreateView before the request is built, so the request carries
     * the values stored at the time the view is created.
     */
    private String user_id, currency_id, language_id;
    RecyclerView recyclerViewReviewByYou, recyclerViewReviewByYouPending;
    private LinearLayoutManager layoutManager, layoutManagerPending;
    ReviewAboutAdapter reviewAboutAdapter;
    ReviewPendingAdapter reviewPendingAdapter;
    boolean isFtym = true;
    /**
     * Owned by this fragment and handed to the adapters; each successful response clears and
     * refills them in place rather than replacing the list objects.
     */
    ArrayList<ReviewAboutModel> reviewAboutModelArrayList = new ArrayList<>();
    ArrayList<ReviewPendingModel> reviewPendingArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews_by, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        recyclerViewReviewByYouPending = view.findViewById(R.id.freview_by_you_revylerview_pending);
        recyclerViewReviewByYou = view.findViewById(R.id.freview_by_you_revylerview);

        // The request starts only after both RecyclerViews are looked up, because the callback
        // writes to them.
        getReviewByYou();
        return view;
    }

    /**
     * Keys and values are paired by index, so both lists must keep the same order; the response is
     * parsed into ReviewAboutpojo and passed to the listener.
     */
    private void getReviewByYou() {
        ArrayList<String> list_key = new ArrayList<>();
        ArrayList<String> list_value = new ArrayList<>();

        list_key.addAll(Arrays.asList("action", "user_id", "langApiId", "currencyId"));
        list_value.addAll(Arrays.asList("review_by_you", user_id, language_id, currency_id));
        new ParseJSON(getActivity(), "https://demo.stays-host.example/webservice/edit_profile_review.php",
                list_key, list_value, ReviewAboutpojo.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object data) {
                        if (isSuccess) {
                            ReviewAboutpojo pojo = (ReviewAboutpojo) data;
                            Log.e("Data", ":" + pojo.getData().toString());
                            // Each list is handled on its own. An empty pending list gives that
                            // RecyclerView no new adapter while written reviews can still show,
                            // and the reverse also holds.
                            if (pojo.getPending().size() > 0) {
                                reviewPendingArrayList.clear();
                                reviewPendingArrayList.addAll(pojo.getPending());
                                isFtym = false;
                                // A new layout manager and adapter are built on every non-empty
                                // response, so a repeated call replaces what is shown instead of
                                // appending to it.
                                layoutManagerPending = new LinearLayoutManager(getActivity());
                                recyclerViewReviewByYouPending.setLayoutManager(layoutManagerPending);
                                recyclerViewReviewByYouPending.setHasFixedSize(false);
                                // Nested scrolling is turned off so the list does not run its own
                                // nested scroll inside its parent.
                                recyclerViewReviewByYouPending.setNestedScrollingEnabled(false);
                                reviewPendingAdapter = new ReviewPendingAdapter(getActivity(), reviewPendingArrayList);
                                recyclerViewReviewByYouPending.setAdapter(reviewPendingAdapter);
                                reviewPendingAdapter.notifyDataSetChanged();
                            }
                            if (pojo.getData().size() > 0) {
                                reviewAboutModelArrayList.clear();
                                isFtym = false;
                                reviewAboutModelArrayList.addAll(pojo.getData());
                                layoutManager = new LinearLayoutManager(getActivity());
                                recyclerViewReviewByYou.setLayoutManager(layoutManager);
                                recyclerViewReviewByYou.setHasFixedSize(false);
                                recyclerViewReviewByYou.setNestedScrollingEnabled(false);
                                reviewAboutAdapter = new ReviewAboutAdapter(getActivity(), reviewAboutModelArrayList, true);
                                recyclerViewReviewByYou.setAdapter(reviewAboutAdapter);
                                reviewAboutAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // On failure the listener's data is the error message as a String, not
                            // a pojo, so it is cast before being logged and shown as a toast.
                            String msg = (String) data;
                            Log.d("Message", msg);
                            ToastUtils.getInstance().showToast(getActivity(), msg, 0);
                        }
                    }
                });
    }


}
