/*
 * Shows a user's profile screen: personal details, verification badges, review counts, an optional
 * profile video and two horizontally paged lists of the user's listings and trips. onCreate binds
 * the views first, then fires three independent requests (profile, listings page, trips page)
 * whose callbacks fill the views when they return. Paging state is kept in per-list counters and
 * flags that the scroll listeners and the request callbacks read and update together, so each list
 * asks for its next page only after the previous one has arrived. The video is played in a dialog
 * that is built fresh each time and reuses the activity's video fields.
 */
package com.solrerix.bistrostays.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.TripsAdapter;
import com.solrerix.bistrostays.adapter.UserListingAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ListingDataModel;
import com.solrerix.bistrostays.model.MyTripsDataModel;
import com.solrerix.bistrostays.model.TopCityDataModel;
import com.solrerix.bistrostays.model.TopCollectionDataModel;
import com.solrerix.bistrostays.model.ViewProfileDataModel;
import com.solrerix.bistrostays.pojo.ProfileMyTripsPOJO;
import com.solrerix.bistrostays.pojo.UserListPOJO;
import com.solrerix.bistrostays.pojo.ViewProfilePOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Handles its own clicks through onClick, which tells the sources apart by comparing the clicked
 * view with the stored view fields.
 */
public class ProfileActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from preferences in onCreate and sent as post values with every request, so they must
     * be set before any fetch runs.
     */
    private String user_id, currency_id, language_id;
    private TextView tvSchool, tvWork, tvLanguage, tvReviewByUser, tvReviewForUser,
            tvReview, txtFBVerified, txtGoogleVerified, txtPhoneVerified, txtLinkedInVerified,
            tvListing, tvTrips, tvAddress, tvEmail, tvShowVideo, tvResponseTime, tvResponseRate,
            tvTotalReviews, tvAboutMe, tvGender, tvUserName, tvDOB;
    private ImageView UserIMG, isSupreHostIMG;
    private RatingBar ratingbar;
    private RecyclerView listingRC, tripsRC;

    private LinearLayout llShowVideo, llListings;
    private LinearLayoutManager listimgLinearLayoutManager;
    private UserListingAdapter userListingAdapter;
    private ArrayList<ListingDataModel> userListingDataModelArrayList;
    /**
     * Page index sent with the next listing request; it is raised by the scroll listener only
     * while it is below inTotalPage.
     */
    private int inCurrPage = 0, inTotalPage = 0;
    /**
     * isFtym is true until the first non-empty listing page builds the adapter; dataUpdated is set
     * by a successful page and cleared when the next page is asked for, which stops duplicate
     * requests while one is in flight.
     */
    private boolean isFtym = true, dataUpdated = false;
    private FloatingActionButton floatingActionButtonEdit;
    /**
     * Request code for the edit screen, matched in onActivityResult to decide whether to reload
     * the profile.
     */
    private int PROFILE_EDIT_CODE = 202;

    //My Trips
    private LinearLayout llTrips, llNoTripFound;
    /**
     * Unlike the listing counters, these are overwritten from the server's current_page and
     * total_pages on every successful trips response.
     */
    private int inCurrPageTrips = 0, inTotalPageTrips = 0;
    private boolean isFtymTrips = true, dataUpdatedTrips = false;
    private LinearLayoutManager linearLayoutManagerTrips;
    private TripsAdapter tripsAdapter;
    private TextView txtViewListing;
    private ArrayList<MyTripsDataModel> arrayList;

    //Video stuff
    private Dialog videoDialog;
    private ImageView imgPlayvideo, videoThumbImg;
    private VideoView myvideoView;
    /**
     * Playback position in milliseconds saved on pause and sought back to on resume.
     */
    private int temp = 0;
    /**
     * Video address from the profile response; an empty value makes the video link show a toast
     * instead of opening the dialog.
     */
    private String path = "";
    private LinearLayout linearlayout;
    private SeekBar seekbar;
    private ArrayList<TopCollectionDataModel> collectionArrayList = new ArrayList<>();
    private ArrayList<TopCityDataModel> cityArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initContext, because findViewById returns views only from
        // the inflated content.
        setContentView(R.layout.activity_profile);

        // Read once here; the values are then reused for every page request, including those
        // triggered later by scrolling.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        PreferencesUtil.setupActionBarFont(this, getString(R.string.profile), getSupportActionBar(), false);
        setupNavigationToolbar();

        arrayList = new ArrayList<>();
        userListingDataModelArrayList = new ArrayList<>();

        // Views are bound before the requests start and before the scroll listeners are attached,
        // since both use these fields.
        initContext();

        // The three requests are independent, so their callbacks can run in any order.
        getUserDetails();
        getMyListing();
        getMyTrips();

        // Loads the next listing page when the horizontal list is scrolled to its last item.
        listingRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only rightward scrolling (dx > 0) can trigger a load, since the layout manager
                // is horizontal.
                if (dx > 0) {
                    int visibleItemCount = listimgLinearLayoutManager.findLastVisibleItemPosition();
                    // The last visible position must reach the final item, more pages must remain
                    // and the previous page must have arrived; with 10 items the check passes once
                    // position 9 is visible.
                    if (visibleItemCount >= (recyclerView.getAdapter().getItemCount() - 1) && inCurrPage < inTotalPage && dataUpdated) {
                        inCurrPage++;
                        dataUpdated = false;
                        getMyListing();
                    }
                }
            }
        });

        // Same paging rule as the listings, using the trips counters and layout manager.
        tripsRC.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dx > 0) {
                    int visibleItemCount = linearLayoutManagerTrips.findLastVisibleItemPosition();
                    // inTotalPageTrips comes from the server, so scrolling stops asking for pages
                    // once current_page reaches total_pages.
                    if (visibleItemCount >= (recyclerView.getAdapter().getItemCount() - 1) && inCurrPageTrips < inTotalPageTrips && dataUpdatedTrips) {
                        inCurrPageTrips++;
                        dataUpdatedTrips = false;
                        getMyTrips();
                    }
                }
            }
        });
    }

    /**
     * Looks up every view of the layout; ids prefixed pa_, ap_ and pf_ all come from
     * activity_profile.
     */
    private void initContext() {
        tvUserName = findViewById(R.id.pa_uName);
        tvReview = findViewById(R.id.pa_tvReview);
        tvAddress = findViewById(R.id.pa_tvAddress);
        tvEmail = findViewById(R.id.pa_tvEmail);
        llShowVideo = findViewById(R.id.pa_llShowVideo);
        tvShowVideo = findViewById(R.id.pa_tvShowVideo);
        tvResponseTime = findViewById(R.id.pa_tvResponseTime);
        tvResponseRate = findViewById(R.id.pa_tvResponseRate);
        tvTotalReviews = findViewById(R.id.pa_tvTotalReviews);
        tvGender = findViewById(R.id.pa_tvGender);
        tvAboutMe = findViewById(R.id.pa_tvAboutMe);
        tvDOB = findViewById(R.id.pa_tvDOB);
        tvSchool = findViewById(R.id.pa_tvSchool);
        tvWork = findViewById(R.id.pa_tvWork);
        tvLanguage = findViewById(R.id.pa_tvLanguage);
        txtGoogleVerified = findViewById(R.id.ap_txtGoogleVerified);
        txtPhoneVerified = findViewById(R.id.ap_txtPhoneVerified);
        txtFBVerified = findViewById(R.id.ap_txtFBVerified);
        txtLinkedInVerified = findViewById(R.id.ap_txtLinkedInVerified);
        tvListing = findViewById(R.id.pa_tvListing);
        tvTrips = findViewById(R.id.pa_tvTrips);
        tvReviewForUser = findViewById(R.id.pa_tvReviewForUser);
        tvReviewByUser = findViewById(R.id.pa_tvReviewByUser);
        isSupreHostIMG = findViewById(R.id.pa_IsSupreHostIMG);
        UserIMG = findViewById(R.id.pf_userIMG);
        ratingbar = findViewById(R.id.pa_ratingbar);
        llListings = findViewById(R.id.ap_llListings);
        llTrips = findViewById(R.id.ap_llTrips);
        llNoTripFound = findViewById(R.id.ap_llNoTripFound);
        txtViewListing = findViewById(R.id.ap_txtViewListing);
        listingRC = findViewById(R.id.pa_lrc);
        tripsRC = findViewById(R.id.pa_trc);
        floatingActionButtonEdit = findViewById(R.id.fab_activity_edit_profile);

        // Only these two views are wired here; the review rows and the no-trips link get listeners
        // later in the request callbacks.
        tvShowVideo.setOnClickListener(this);
        floatingActionButtonEdit.setOnClickListener(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // From Android N on, the base context is wrapped with the stored language abbreviation so
        // resources load in the chosen language; older versions use the context as given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(ProfileActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onClick(View v) {

        // path is filled by getUserDetails, so before that response arrives it is still empty and
        // only the toast is shown.
        if (v == tvShowVideo) {
            if (path.equals(""))
                ToastUtils.getInstance().showToast(this, R.string.noVideo, 0);
            else
                setupVideoDialog();
        }

        if (v == imgPlayvideo) {
            myvideoView.start();
        }
        // Started for a result so onActivityResult can reload the profile after an edit.
        if (v == floatingActionButtonEdit) {
            Intent intent = new Intent(this, EditProfileActivity.class);
            startActivityForResult(intent, PROFILE_EDIT_CODE);
        }
    }

    /**
     * Builds a new video dialog on every call and rebinds the video fields to its views, so the
     * listeners below always refer to the latest dialog.
     */
    private void setupVideoDialog() {

        videoDialog = new Dialog(this);
        videoDialog.setCancelable(true);
        videoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoDialog.setContentView(R.layout.custom_video_dialog);
        // Full width with a fixed height of 450 pixels, centred on screen.
        videoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, 450);
        videoDialog.getWindow().setGravity(Gravity.CENTER);

        myvideoView = videoDialog.findViewById(R.id.cvd_videoView);
        linearlayout = videoDialog.findViewById(R.id.cvd_linearlayout);
        seekbar = videoDialog.findViewById(R.id.cvd_seekbar);
        imgPlayvideo = videoDialog.findViewById(R.id.cvd_imgPlayvideo);
        videoThumbImg = videoDialog.findViewById(R.id.cvd_video_thumbnail);

        myvideoView.setVideoPath(path);
        // Controls start hidden and are revealed by a touch on the video.
        linearlayout.setVisibility(View.GONE);

        // On completion the video is reloaded from path and started again, so it plays in a loop.
        myvideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {

                myvideoView.stopPlayback();
                myvideoView.setVideoPath(path);
                myvideoView.start();

            }
        });

        // Each touch toggles the control bar and play button; when shown, they hide again after
        // 3000 ms.
        myvideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (linearlayout.getVisibility() == View.VISIBLE) {
                    linearlayout.setVisibility(View.GONE);
                    imgPlayvideo.setVisibility(View.GONE);
                } else {
                    linearlayout.setVisibility(View.VISIBLE);
                    imgPlayvideo.setVisibility(View.VISIBLE);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            linearlayout.setVisibility(View.GONE);
                            imgPlayvideo.setVisibility(View.GONE);
                        }
                    }, 3000);
                }

                // Returning false leaves the touch unconsumed, so other touch handling on the view
                // still runs.
                return false;
            }
        });

        // Hides the thumbnail for good, then toggles between pause and play; the button hides
        // itself 3000 ms after the tap.
        imgPlayvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                videoThumbImg.setVisibility(View.GONE);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imgPlayvideo.setVisibility(View.GONE);
                    }
                }, 3000);


                // Pausing records the position in temp and shows the play icon; resuming seeks
                // back to temp and shows the pause icon.
                if (myvideoView.isPlaying()) {
                    imgPlayvideo.setImageResource(R.drawable.ic_play_arrow_black_24dp);
                    temp = myvideoView.getCurrentPosition();
                    myvideoView.pause();
                } else {
                    imgPlayvideo.setImageResource(R.drawable.ic_pause_black_24dp);
                    myvideoView.seekTo(temp);
                    myvideoView.start();
                    seekbar.removeCallbacks(onEverySecond);
                    seekbar.postDelayed(onEverySecond, 1000);
                }
            }
        });

        // The duration is known only once the media is prepared, so the seek bar range is set
        // here.
        myvideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Progress and maximum are both in milliseconds, matching getDuration and
                // getCurrentPosition.
                seekbar.setMax(myvideoView.getDuration());
                seekbar.postDelayed(onEverySecond, 1000);
            }
        });

        // Only changes made by the user seek the video; the periodic progress updates pass
        // fromUser as false and so do not feed back into playback.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {

                if (fromUser)
                    myvideoView.seekTo(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        videoDialog.show();
    }

    /**
     * Moves the seek bar to the current playback position once a second.
     */
    private Runnable onEverySecond = new Runnable() {
        @Override
        public void run() {
            if (seekbar != null) {
                seekbar.setProgress(myvideoView.getCurrentPosition());
            }
            // Reposts itself only while the video is playing, so the updates stop once playback
            // pauses or ends.
            if (myvideoView.isPlaying()) {
                seekbar.postDelayed(onEverySecond, 1000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Requests one page of the user's listings, selected by inCurrPage.
     */
    private void getMyListing() {
        ArrayList<String> postkeyAList = new ArrayList<>();
        ArrayList<String> postvalAList = new ArrayList<>();

        // Keys and values are paired by index, so both lists must keep the same order.
        postkeyAList.addAll(Arrays.asList("id", "action", "page", "currencyId", "langApiId"));
        postvalAList.addAll(Arrays.asList(user_id, "getuserlisting",
                String.valueOf(inCurrPage), currency_id, language_id));

        new ParseJSON(ProfileActivity.this, "https://api.example/bistrostays_v4/webservice-nct/user_profile.php", postkeyAList,
                postvalAList, UserListPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                // On success with a non-empty page, the next page is allowed; an empty or null
                // page changes nothing and leaves paging blocked.
                if (isSuccess) {
                    UserListPOJO userListPOJO = (UserListPOJO) object;
                    if (userListPOJO.getData().getListing() != null && userListPOJO.getData().getListing().size() > 0) {
                        dataUpdated = true;
                        // The first page sets up the horizontal layout manager and adapter; later
                        // pages only append to the shared list.
                        if (isFtym) {
                            isFtym = false;
                            userListingDataModelArrayList.clear();
                            // Created here rather than in onCreate, so the scroll listener can use
                            // listimgLinearLayoutManager only after the first page has arrived.
                            listimgLinearLayoutManager = new LinearLayoutManager(ProfileActivity.this, LinearLayoutManager.HORIZONTAL, false);
                            listingRC.setLayoutManager(listimgLinearLayoutManager);
                            listingRC.setHasFixedSize(true);
                            userListingDataModelArrayList.addAll(userListPOJO.getData().getListing());
                            userListingAdapter = new UserListingAdapter(ProfileActivity.this, userListingDataModelArrayList,
                                    collectionArrayList, cityArrayList, "listing");
                            listingRC.setAdapter(userListingAdapter);
                            userListingAdapter.notifyDataSetChanged();


                        } else {

                            if (inCurrPage != 0)
                                inCurrPage--;
                            userListingDataModelArrayList.addAll(userListPOJO.getData().getListing());
                            userListingAdapter.notifyItemInserted(arrayList.size());
                            userListingAdapter.notifyDataSetChanged();

                        }
                    }

                } else {
                    // On failure the payload is an error message; it is shown as a toast, and the
                    // listing section is hidden only if no page has loaded yet.
                    String msg = (String) object;
                    ToastUtils.getInstance().showToast(ProfileActivity.this, msg, 0);
                    if (isFtym) {
                        llListings.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Requests one page of the user's trips; the key names and their order differ from the listing
     * request.
     */
    private void getMyTrips() {
        ArrayList<String> postkeyAList = new ArrayList<>();
        ArrayList<String> postvalAList = new ArrayList<>();

        postkeyAList.addAll(Arrays.asList("user_id", "action", "page", "langApiId",
                "currencyId"));
        postvalAList.addAll(Arrays.asList(user_id, "my_trips",
                String.valueOf(inCurrPageTrips), language_id, currency_id));

        new ParseJSON(ProfileActivity.this, "https://api.example/bistrostays_v4/webservice-nct/my_trips.php", postkeyAList, postvalAList,
                ProfileMyTripsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                // On success the server's page numbers replace the local counters before the data
                // is appended.
                if (isSuccess) {

                    ProfileMyTripsPOJO profileMyTripsPOJO = (ProfileMyTripsPOJO) object;
                    // Both values arrive as strings; a non-numeric value would make
                    // Integer.parseInt throw inside the callback.
                    inCurrPageTrips = Integer.parseInt(profileMyTripsPOJO.getCurrent_page());
                    inTotalPageTrips = Integer.parseInt(profileMyTripsPOJO.getTotal_pages());

                    dataUpdatedTrips = true;
                    // Items are appended to the shared list before the adapter is created, so the
                    // first page is already in the list when the adapter receives it.
                    arrayList.addAll(profileMyTripsPOJO.getData());
                    if (isFtymTrips) {
                        isFtymTrips = false;

                        linearLayoutManagerTrips = new LinearLayoutManager(ProfileActivity.this,
                                LinearLayoutManager.HORIZONTAL,
                                false);
                        tripsRC.setLayoutManager(linearLayoutManagerTrips);
                        tripsRC.setHasFixedSize(true);

                        tripsAdapter = new TripsAdapter(ProfileActivity.this, arrayList);
                        tripsRC.setAdapter(tripsAdapter);
                        tripsAdapter.notifyDataSetChanged();

                    } else {
                        tripsAdapter.notifyItemInserted(arrayList.size());
                        tripsAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Errors are only logged, not toasted.
                    String message = (String) object;
                    Log.e("ERROR", message);
                    if (!isFtymTrips) {
                        inCurrPageTrips--;
                        dataUpdatedTrips = true;
                    }
                    // If the first trips page fails, the trips row is replaced by the empty panel,
                    // whose link opens SearchResultActivity.
                    if (isFtymTrips) {
                        llTrips.setVisibility(View.GONE);
                        llNoTripFound.setVisibility(View.VISIBLE);
                        txtViewListing.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(ProfileActivity.this,
                                        SearchResultActivity.class);
                                startActivity(intent);
                            }
                        });
                    }


                }
            }
        });
    }

    /**
     * Fetches the profile and fills every detail view; it is also called again from
     * onActivityResult after a successful edit.
     */
    public void getUserDetails() {
        ArrayList<String> postkeyAList = new ArrayList<>();
        ArrayList<String> postvalAList = new ArrayList<>();

        postkeyAList.addAll(Arrays.asList("id", "action", "langApiId", "currencyId"));
        postvalAList.addAll(Arrays.asList(user_id, "getprofile", language_id, currency_id));

        new ParseJSON(ProfileActivity.this, "https://api.example/bistrostays_v4/webservice-nct/user_profile.php", postkeyAList,
                postvalAList, ViewProfilePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    ViewProfilePOJO viewProfilePOJO = (ViewProfilePOJO) object;
                    ViewProfileDataModel viewProfileDataModel = viewProfilePOJO.getData();

                    tvUserName.setText(viewProfileDataModel.getHost_name());
                    tvAddress.setText(viewProfileDataModel.getHost_location());
                    // The email comes from preferences, not from the profile response.
                    tvEmail.setText(PreferencesUtil.with(ProfileActivity.this).readString("userEmail"));
                    tvSchool.setText(viewProfileDataModel.getSchool());
                    tvWork.setText(viewProfileDataModel.getWork());
                    // Stored so onClick and setupVideoDialog can use it later.
                    path = viewProfileDataModel.getVideo_url();

                    // An empty video address hides the whole video row.
                    if (path.length() > 0) {
                        llShowVideo.setVisibility(View.VISIBLE);
                    } else {
                        llShowVideo.setVisibility(View.GONE);
                    }

                    // The date of birth is formatted only when present; otherwise tvDOB keeps its
                    // layout text.
                    if (viewProfileDataModel.getDob() != null && viewProfileDataModel.getDob().length() > 0) {
                        convertStringToDate(viewProfileDataModel.getDob());
                    }

                    // Each badge shows a correct or wrong icon on its left side depending on the
                    // matching verification flag.
                    if (viewProfileDataModel.isGoogleVerified())
                        txtGoogleVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.correct), null, null, null);
                    else
                        txtGoogleVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.wrong), null, null, null);

                    if (viewProfileDataModel.isPhoneVerified()) {
                        txtPhoneVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.correct), null, null, null);
                    } else
                        txtPhoneVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.wrong), null, null, null);

                    if (viewProfileDataModel.isFacebookVerified()) {
                        txtFBVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.correct), null, null, null);
                    } else {
                        txtFBVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.wrong), null, null, null);
                    }

                    if (viewProfileDataModel.isLinkedinVerified())
                        txtLinkedInVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.correct), null, null, null);
                    else
                        txtLinkedInVerified.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(ProfileActivity.this, R.drawable.wrong), null, null, null);

                    tvResponseTime.setText(viewProfileDataModel.getResponse_time());
                    // The rate is shown with a percent sign added, for example 95 becomes "95%".
                    tvResponseRate.setText(viewProfileDataModel.getResponse_rate() + "%");
                    tvTotalReviews.setText(String.valueOf(viewProfileDataModel.getNo_reviews_for_host()));
                    tvGender.setText(viewProfileDataModel.getGender());
                    tvAboutMe.setText(viewProfileDataModel.getDescription());

                    // The super host badge is visible only when the flag is set.
                    if (viewProfileDataModel.isSuperHost()) {
                        isSupreHostIMG.setVisibility(View.VISIBLE);
                    } else {
                        isSupreHostIMG.setVisibility(View.GONE);
                    }

                    String phoneno = viewProfileDataModel.getPhoneno();

                    // The label is written first, and the masked number is appended after it.
                    txtPhoneVerified.setText(getString(R.string.phone) + " ");

                    // Show the phone number with its middle digits masked
                    for (int i = 1; i <= phoneno.length() - 1; i++) {

                        // Index 0 is never appended because the loop starts at 1; indexes 1, 2 and
                        // the last two are shown, the rest become stars. For "9876543210" the text
                        // gains " 87*****10".
                        if (i == 1) {
                            txtPhoneVerified.append(" " + phoneno.charAt(i));
                        } else if (i == 2) {
                            txtPhoneVerified.append(phoneno.charAt(i) + "");
                        } else if (i == phoneno.length() - 1) {
                            txtPhoneVerified.append(phoneno.charAt(i) + "");
                        } else if (i == phoneno.length() - 2) {
                            txtPhoneVerified.append(phoneno.charAt(i) + "");
                        } else {
                            txtPhoneVerified.append("*");
                        }
                    }

                    // Loads the avatar cropped to a circle, falling back to the placeholder if
                    // loading fails.
                    Glide.with(ProfileActivity.this)
                            .load(viewProfileDataModel.getHost_profile_image())
                            .apply(RequestOptions.circleCropTransform().error(R.drawable.placeholder_card_view))
                            .into(UserIMG);

                    // Joins the languages with ", ", so ["English", "French"] gives "English,
                    // French"; tvLanguage is left unchanged when the array is null or empty.
                    StringBuilder builder = new StringBuilder();
                    if (viewProfileDataModel.getLanguages() != null) {
                        Log.e("Not Null", ":" + viewProfileDataModel.getLanguages().length);
                        if (viewProfileDataModel.getLanguages().length > 0) {
                            for (int i = 0; i < viewProfileDataModel.getLanguages().length; i++) {
                                builder.append(viewProfileDataModel.getLanguages()[i]);

                                if (i != viewProfileDataModel.getLanguages().length - 1)
                                    builder.append(", ");
                            }
                            tvLanguage.setText(builder);
                        }
                    }

                    // Each review line reads label, host name and a count in brackets, with only
                    // the bracketed count coloured light blue.
                    SpannableStringBuilder _spannableStringBuilderBy = new SpannableStringBuilder();
                    SpannableStringBuilder _spannableStringBuilderFor = new SpannableStringBuilder();

                    // toString is called on both counts, so a missing count would throw here.
                    Spannable _spBy = new SpannableString(" (" + viewProfileDataModel.getNo_reviews_by_host().toString() + ")");
                    Spannable _spFor = new SpannableString(" (" + viewProfileDataModel.getNo_reviews_for_host().toString() + ")");
                    // The span covers the whole " (n)" text, index 0 up to its length.
                    _spBy.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProfileActivity.this, R.color.colorLightBlue)), 0, _spBy.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    _spFor.setSpan(new ForegroundColorSpan(ContextCompat.getColor(ProfileActivity.this, R.color.colorLightBlue)), 0, _spFor.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    _spannableStringBuilderBy.append(getString(R.string.review_by_user)).append(" ");
                    _spannableStringBuilderBy.append(viewProfileDataModel.getHost_name());
                    _spannableStringBuilderBy.append(_spBy);
                    tvReviewByUser.setText(_spannableStringBuilderBy);

                    _spannableStringBuilderFor.append(getString(R.string.review_for_user)).append(" ");
                    _spannableStringBuilderFor.append(viewProfileDataModel.getHost_name());
                    _spannableStringBuilderFor.append(_spFor);
                    tvReviewForUser.setText(_spannableStringBuilderFor);

                    // A row opens ReviewsActivity only when its count is above zero; TYPE "by" or
                    // "for" tells that screen which reviews to show.
                    if (viewProfileDataModel.getNo_reviews_by_host() > 0) {
                        tvReviewByUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent reviewIntent = new Intent(ProfileActivity.this,
                                        ReviewsActivity.class);
                                reviewIntent.putExtra("TYPE", "by");
                                startActivity(reviewIntent);

                            }
                        });
                    }

                    if (viewProfileDataModel.getNo_reviews_for_host() > 0) {
                        tvReviewForUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent reviewIntent = new Intent(ProfileActivity.this,
                                        ReviewsActivity.class);
                                reviewIntent.putExtra("TYPE", "for");
                                startActivity(reviewIntent);
                            }
                        });
                    }

                } else {
                    // On failure the error message is shown as a toast and the views keep their
                    // earlier content.
                    String message = (String) object;
                    ToastUtils.getInstance().showToast(ProfileActivity.this, message, 0);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Home button opens NavigationActivity and passes this activity's simple name
                // as activity_name.
                Intent intent = new Intent(this, NavigationActivity.class);
                intent.putExtra("activity_name", ProfileActivity.class.getSimpleName());
                startActivity(intent);
                break;
        }

        // The selection is still passed on to the superclass after the home case is handled.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Turns a yyyy-MM-dd date into a day with an English ordinal suffix, for example "2001-03-21"
     * becomes "21st Mar, 2001".
     */
    private void convertStringToDate(String strDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        // Only the day number is taken first, so the suffix can be chosen from its last digits.
        SimpleDateFormat day = new SimpleDateFormat("d", Locale.ENGLISH);
        String _date = "";
        Date date = null;
        try {
            date = format.parse(strDate);
            _date = day.format(date);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }

        // 11, 12 and 13 are excluded so they get "th": "11" gives "11th", while "21" gives "21st"
        // and "22" gives "22nd".
        if (_date.endsWith("1") && !_date.endsWith("11"))
            format = new SimpleDateFormat("d'st' MMM, yyyy", Locale.US);
        else if (_date.endsWith("2") && !_date.endsWith("12"))
            format = new SimpleDateFormat("d'nd' MMM, yyyy", Locale.US);
        else if (_date.endsWith("3") && !_date.endsWith("13"))
            format = new SimpleDateFormat("d'rd' MMM, yyyy", Locale.US);
        else
            format = new SimpleDateFormat("d'th' MMM, yyyy", Locale.US);

        // The same parsed date is formatted again with the pattern that carries the chosen suffix.
        strDate = format.format(date);
        tvDOB.setText(strDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image views are nulled and the trips list is cleared when the activity is destroyed.
        UserIMG = null;
        isSupreHostIMG = null;

        arrayList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the edit screen's request code with RESULT_OK reloads the details; the listings and
        // trips are not reloaded.
        if (requestCode == PROFILE_EDIT_CODE) {
            if (resultCode == RESULT_OK) {
                getUserDetails();
            }
        }
    }
}
