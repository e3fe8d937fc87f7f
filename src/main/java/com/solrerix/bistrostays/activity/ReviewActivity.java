/*
 * Shows a property's rating summary and a paged list of its reviews. getReviewListings posts the
 * property id, page number, language and currency. Each successful reply refreshes the overall and
 * per-category ratings and appends that page of reviews to arrayList, which backs the adapter
 * created on the first reply. A scroll listener requests the next page when the last item is
 * visible, with dataUpdated keeping it to one request at a time, and a floating button toggles a
 * panel of category ratings.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ReviewAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ReviewModel;
import com.solrerix.bistrostays.pojo.ReviewPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class ReviewActivity extends AppCompatActivity {
    private String property_id, currency_id, language_id;
    private LinearLayout otherRatingsLayout;
    private FloatingActionButton ivExpand;
    private Boolean isExpanded = false;
    private RatingBar rbFirst, rbAccuray, rbLocation, rbCleanliness, rbCommunicaion, rbCheckin, rbValue;
    private TextView tvTotalReviews, tvActionbar;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;
    private ReviewAdapter reviewAdapter;
    /**
     * Handed to ReviewAdapter on the first reply; later pages are appended to this same list, and
     * notifying the adapter shows the new rows.
     */
    private ArrayList<ReviewModel> arrayList = new ArrayList<ReviewModel>();

    /**
     * inCurrPage holds the next page to request: it starts at 0 and after each reply becomes the
     * server's current page plus one; inTotalPage is the server's page count.
     */
    int inCurrPage = 0;
    int inTotalPage = 0;
    /**
     * isFtym is true until the first successful reply, so the layout manager and adapter are
     * created only once.
     */
    boolean isFtym = true;
    /**
     * dataUpdated is false while a request is outstanding: it is cleared before a scroll-triggered
     * request and set again when any reply, success or failure, arrives.
     */
    boolean dataUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);
        property_id = getIntent().getStringExtra("PROPERTY_ID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        setupToolBar();
        // Reuses the action bar's current title so only the font is applied here; a successful
        // reply later swaps in a title with the review count.
        PreferencesUtil.setupActionBarFont(this, getSupportActionBar().getTitle().toString(), getSupportActionBar(), false);
        otherRatingsLayout = (LinearLayout) findViewById(R.id.other_rating_layout);
        ivExpand = (FloatingActionButton) findViewById(R.id.review_expand_imageview);
        tvTotalReviews = (TextView) findViewById(R.id.review_total_star_text);
        rbFirst = (RatingBar) findViewById(R.id.review_first_ratingbar);
        rbAccuray = (RatingBar) findViewById(R.id.review_accuracy_ratingbar);
        rbLocation = (RatingBar) findViewById(R.id.review_location_ratingbar);
        rbCleanliness = (RatingBar) findViewById(R.id.review_cleanliness_ratingbar);
        rbCommunicaion = (RatingBar) findViewById(R.id.review_communication_ratingbar);
        rbCheckin = (RatingBar) findViewById(R.id.review_checkin_ratingbar);
        rbValue = (RatingBar) findViewById(R.id.review_value_ratingbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.review_recyclerview);
        mRecyclerView.setHasFixedSize(true);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) //check for scroll down
                {
                    // Example: after a reply for page 2 of 3, inCurrPage is 3 and 2 < 3 allows
                    // requesting page 3; after that reply inCurrPage is 4 and 3 < 3 stops further
                    // requests.
                    if (layoutManager.findLastVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1 &&
                            (inCurrPage - 1) < inTotalPage && dataUpdated) {
                        // Cleared before the call so further scroll callbacks while waiting do not
                        // request the same page again.
                        dataUpdated = false;

                        getReviewListings();

                    }
                }
            }
        });

        // First load with page_number "0"; the list stays without an adapter until this succeeds.
        getReviewListings();

        ivExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // isExpanded flips at once, while the panel's visibility and the arrow icon change
                // 100 ms later; both branches run the same fade from alpha 0 to 1, then the expand
                // branch shows the panel and the collapse branch hides it.
                if (!isExpanded) {
                    isExpanded = true;
                    otherRatingsLayout.setAlpha(0.0f);
                    otherRatingsLayout.animate().translationY(0).alpha(1.0f).setListener(null);
                    // Created during a click on the UI thread, so the Handler posts to the main
                    // looper where views may be changed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherRatingsLayout.setVisibility(View.VISIBLE);
                            ivExpand.setImageDrawable(ContextCompat.getDrawable(ReviewActivity.this, R.drawable.ic_expand_less_black));

                        }
                    }, 100);

                } else {
                    isExpanded = false;
                    otherRatingsLayout.setAlpha(0.0f);
                    otherRatingsLayout.animate().translationY(0).alpha(1.0f).setListener(null);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            otherRatingsLayout.setVisibility(View.GONE);
                            ivExpand.setImageDrawable(ContextCompat.getDrawable(ReviewActivity.this, R.drawable.ic_expand_more));

                        }
                    }, 100);
                }


            }
        });

    }

    /**
     * Shows a back arrow as the up indicator and, on M and later, dark status-bar icons.
     */
    private void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_arrow_back_black_24dp));
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23; setSystemUiVisibility replaces the
        // whole flag set on the decor view, so any earlier flags are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back, returning to the previous screen instead of starting a new
            // one.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getReviewListings() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Parallel lists as in the request order below; "page_number" carries inCurrPage as text,
        // e.g. "0" on the first call.
        key.addAll(Arrays.asList("action",
                "property_id",
                "page_number",
                "langApiId",
                "currencyId"));

        value.addAll(Arrays.asList("getpropertyreviewdetails",
                property_id,
                inCurrPage + "",
                language_id,
                currency_id));

        new ParseJSON(this, "https://demo.example/bistrostays_v4/webservice-nct/property_details.php", key, value, ReviewPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object jsonString) {

                if (isSuccess) {
                    ReviewPOJO reviewPOJO = (ReviewPOJO) jsonString;
                    // The average is rounded to at most two decimals, e.g. 4.256 shows as 4.26;
                    // DecimalFormat uses a fixed dot decimal separator so Float.valueOf can parse
                    // the result.
                    DecimalFormat format = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
                    String rating = format.format(reviewPOJO.getAvarageRatings());
                    rbFirst.setRating(Float.valueOf(rating));
                    // The count goes in the action bar's title (tvActionbar was never assigned).
                    PreferencesUtil.setupActionBarFont(ReviewActivity.this, getString(R.string.reviews) + " (" + reviewPOJO.getTotalRecords() + ") ", getSupportActionBar(), false);
                    tvTotalReviews.setText(rating + " " + getString(R.string.out_of_star));
                    // Category ratings arrive as strings and go straight through Float.parseFloat,
                    // which throws NumberFormatException for text that is not a number.
                    rbAccuray.setRating(Float.parseFloat(reviewPOJO.getAccuracyRatings()));
                    rbLocation.setRating(Float.parseFloat(reviewPOJO.getLocationRatings()));
                    rbCleanliness.setRating(Float.parseFloat(reviewPOJO.getCleannessRatings()));
                    rbCommunicaion.setRating(Float.parseFloat(reviewPOJO.getCommunicationRatings()));
                    rbCheckin.setRating(Float.parseFloat(reviewPOJO.getCheckInRatings()));
                    rbValue.setRating(Float.parseFloat(reviewPOJO.getValueRatings()));


                    // Next page is the server's current page plus one, e.g. a reply for page 0
                    // sets inCurrPage to 1.
                    inCurrPage = reviewPOJO.getCurrentPage();
                    inCurrPage++;
                    inTotalPage = reviewPOJO.getTotalPage();
                    dataUpdated = true;
                    // Pages are appended in reply order and the list is never cleared here, so
                    // each page adds below the earlier ones.
                    arrayList.addAll(reviewPOJO.getData());
                    // Only the first successful reply builds the layout manager and adapter;
                    // scrolling cannot trigger a request before then because there are no rows to
                    // scroll.
                    if (isFtym) {
                        isFtym = false;
                        layoutManager = new LinearLayoutManager(getApplicationContext());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setHasFixedSize(true);
                        reviewAdapter = new ReviewAdapter(arrayList);
                        mRecyclerView.setAdapter(reviewAdapter);
                        reviewAdapter.notifyDataSetChanged();
                    } else {
                        // Later pages reuse the adapter, which already holds arrayList, so only
                        // change notifications are needed.
                        reviewAdapter.notifyItemInserted(arrayList.size());
                        reviewAdapter.notifyDataSetChanged();
                    }
                } else {
                    String msg = (String) jsonString;
                    // Resetting dataUpdated on failure lets the next downward scroll ask again for
                    // the same page, since inCurrPage is unchanged.
                    dataUpdated = true;
                    Log.d("Message", msg);
                    ToastUtils.getInstance().showToast(ReviewActivity.this, msg, 0);
                }
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Runs before onCreate; from N on the context is wrapped with the saved
            // "language_abbr" so the review texts load in that language.
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
