/*
 * Fetches the reviews written about the current user and lists them in a RecyclerView.
 * onCreateView reads the ids, binds the list and makes one request; the callback copies the
 * returned reviews into a list held by the fragment and sets up the layout manager and adapter
 * over it. isFtym gates that setup so it happens once, on the first non-empty response.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ReviewAboutAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ReviewAboutModel;
import com.solrerix.bistrostays.pojo.ReviewAboutpojo;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewsAboutYouFragment extends Fragment {

    private String user_id, currency_id, language_id;
    RecyclerView recyclerViewReviewAboutYou;
    int inCurrPage = 1, inTotalPage = 0;
    ReviewAboutAdapter reviewAboutAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * isFtym stays true until a response with at least one review arrives.
     */
    boolean isFtym = true, dataUpdated = false;
    /**
     * Backing list handed to the adapter; responses are appended to it rather than replacing it.
     */
    ArrayList<ReviewAboutModel> reviewAboutModelArrayList = new ArrayList<>();
    public ReviewsAboutYouFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reviews_about_you, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        recyclerViewReviewAboutYou=view.findViewById(R.id.freview_about_you_revylerview);

        getReviewAbout();

        return view;
    }

    /**
     * Requests action "review_about_you" for the stored user; on failure the message string is
     * logged and toasted.
     */
    private void getReviewAbout(){

        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        title.addAll(Arrays.asList("action", "user_id", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("review_about_you",user_id , language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.example/bistrostays_v4/webservice-nct/edit_profile_review.php", title, value, ReviewAboutpojo.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    ReviewAboutpojo reviewAboutpojo = (ReviewAboutpojo) result;
                    if(isFtym) {
                        Log.e("Data", ":" + reviewAboutpojo.getData().toString());
                        // An empty result leaves isFtym true and sets no layout manager or
                        // adapter, so the RecyclerView shows nothing.
                        if (reviewAboutpojo.getData().size() > 0) {
                            reviewAboutModelArrayList.addAll(reviewAboutpojo.getData());
                            isFtym = false;

                        // The layout manager is built from the Facebook SDK's application context
                        // rather than the activity.
                        layoutManager = new LinearLayoutManager(FacebookSdk.getApplicationContext());
                        recyclerViewReviewAboutYou.setLayoutManager(layoutManager);
                        recyclerViewReviewAboutYou.setHasFixedSize(true);

                            reviewAboutAdapter = new ReviewAboutAdapter(getActivity(),reviewAboutModelArrayList);
                            recyclerViewReviewAboutYou.setAdapter(reviewAboutAdapter);
                            reviewAboutAdapter.notifyDataSetChanged();
                    }


                    }
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                        ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);

                }
            }
        });


    }
}
