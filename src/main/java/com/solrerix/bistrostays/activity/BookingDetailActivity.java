/*
 * Shows one booking fetched from a trip-details web service, and lets the user open its location
 * in a map app, download a file for it and open a chat about it. onCreate reads the user, currency
 * and language ids from preferences, binds the views, then starts the request; the response
 * callback fills every view and attaches the map and download click handlers. The parsed response
 * is kept in resultPojo, which the message icon's click handler needs, so chat opens only after a
 * successful load.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.BookingDetailDataModel;
import com.solrerix.bistrostays.pojo.BookingDetailPOJO;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The activity itself listens only for the message icon; the map and download links get anonymous
 * listeners once data arrives.
 */
public class BookingDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * View references bound once in initViews and written only from the request callback.
     */
    private ImageView ivBanner, ivHost, ivSuperhost, ivMessage;
    private TextView txtViewMap, tvTitle, tvLocation, txtHeaderPrice, tvStatus, tvHostName, tvHostAddress, tvHostEmail,
            tvHostPhoneno, tvBookingId, tvRoomType, tvBookingDate, tvCheckin, tvCheckout, tvNights, tvGuests, txtPrice, txtBookingPrice,
            txtDiscountPrice, tvSecurity, tvCleaning, tvService, txtTotalPrice, tvTransactionId, tvCancellation, tvDownload;
    private Button btnAccept, btnReject;

    /**
     * Stays null until a response is parsed successfully.
     */
    BookingDetailPOJO resultPojo;
    /**
     * The three ids are read from preferences in onCreate and sent with the request; url is set
     * from the response.
     */
    private String url, currency_id, user_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity's onCreate sets its own layout and toolbar first; the next line replaces
        // that layout with this screen's.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_detail);
        // These ids must be read before getBookingDetails, which puts them in the request.
        user_id = PreferencesUtil.with(BookingDetailActivity.this).readString("userID");
        currency_id = PreferencesUtil.with(BookingDetailActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(BookingDetailActivity.this).readString("language_id");

        PreferencesUtil.setupActionBarFont(BookingDetailActivity.this, getString(R.string.booking_detail), getSupportActionBar(), false);
        // initViews has to run before the request, because the callback writes to the fields it
        // assigns.
        initViews();
        getBookingDetails();
    }

    private void initViews() {
        ivBanner = (ImageView) findViewById(R.id.booking_detail_banner_img);
        ivHost = (ImageView) findViewById(R.id.booking_detail_host_image);
        ivSuperhost = (ImageView) findViewById(R.id.booking_detail_super_host);
        ivMessage = (ImageView) findViewById(R.id.booking_detail_message);
        tvTitle = (TextView) findViewById(R.id.booking_detail_title);
        tvLocation = (TextView) findViewById(R.id.booking_detail_location);
        txtViewMap = (TextView) findViewById(R.id.abd_txtViewMap);
        txtHeaderPrice = (TextView) findViewById(R.id.abd_txtHeaderPrice);
        tvStatus = (TextView) findViewById(R.id.booking_detail_status);
        tvHostName = (TextView) findViewById(R.id.booking_detail_host_name);
        tvHostAddress = (TextView) findViewById(R.id.booking_detail_host_address);
        tvHostEmail = (TextView) findViewById(R.id.booking_detail_host_email);
        tvHostPhoneno = (TextView) findViewById(R.id.booking_detail_host_phoneno);
        tvBookingId = (TextView) findViewById(R.id.booking_detail_booking_id);
        tvRoomType = (TextView) findViewById(R.id.booking_detail_room_type);
        tvBookingDate = (TextView) findViewById(R.id.booking_detail_booked_on);
        tvCheckin = (TextView) findViewById(R.id.booking_detail_checkin);
        tvCheckout = (TextView) findViewById(R.id.booking_detail_checkout);
        tvNights = (TextView) findViewById(R.id.booking_detail_nights);
        tvGuests = (TextView) findViewById(R.id.booking_detail_guests);
        txtPrice = (TextView) findViewById(R.id.abd_txtPrice);
        txtBookingPrice = (TextView) findViewById(R.id.abd_txtBookingPrice);
        txtDiscountPrice = (TextView) findViewById(R.id.abd_txtDiscountPrice);
        tvSecurity = (TextView) findViewById(R.id.booking_detail_security_deposite);
        tvCleaning = (TextView) findViewById(R.id.booking_detail_cleaning_fees);
        tvService = (TextView) findViewById(R.id.booking_detail_service_fees);
        txtTotalPrice = (TextView) findViewById(R.id.abd_txtTotalPrice);
        tvTransactionId = (TextView) findViewById(R.id.booking_detail_transaction_id);
        tvCancellation = (TextView) findViewById(R.id.booking_detail_cancellation);
        tvDownload = (TextView) findViewById(R.id.booking_detail_download);
        btnAccept = (Button) findViewById(R.id.booking_detail_accept);
        btnReject = (Button) findViewById(R.id.booking_detail_reject);

        // Only the message icon is registered here; the other clickable views get listeners from
        // the response callback.
        ivMessage.setOnClickListener(this);
    }

    private void getBookingDetails() {
        // keyNames and values are parallel lists matched by position, so action pairs with
        // tripdetailbyid, user_id with the user id, booking_id with the BookingID extra from the
        // launching intent, langApiId with the language id and currencyId with the currency id; a
        // new parameter must go into the same slot of both lists.
        final ArrayList<String> keyNames = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keyNames.addAll(Arrays.asList("action", "user_id", "booking_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("tripdetailbyid", user_id, getIntent().getExtras().getString("BookingID"), language_id, currency_id));

        // The callback receives a success flag and an object that this code treats as a
        // BookingDetailPOJO on success and as a message string otherwise.
        new ParseJSON(BookingDetailActivity.this, "https://demo.vendor.example/app_v4/webservice-nct/my_trips.php", keyNames, values, BookingDetailPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    resultPojo = (BookingDetailPOJO) object;
                    BookingDetailDataModel data = resultPojo.getData();
                    // The banner gets the placeholder card both while loading and on error; the
                    // host image gets it only while loading and is cropped to a circle.
                    RequestOptions options = new RequestOptions();
                    options.placeholder(R.drawable.placeholder_card_view);
                    options.error(R.drawable.placeholder_card_view);
                    Glide.with(BookingDetailActivity.this).setDefaultRequestOptions(options).load(data.getPropertyImage().trim()).into(ivBanner);
                    Glide.with(BookingDetailActivity.this).load(data.getHostImage().trim()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_card_view)).into(ivHost);
                    // GONE rather than INVISIBLE, so the badge takes no layout space for hosts who
                    // are not superhosts.
                    if (data.getIsSuperHost()) {
                        ivSuperhost.setVisibility(View.VISIBLE);
                    } else {
                        ivSuperhost.setVisibility(View.GONE);
                    }

                    url = data.getDownload_url();

                    // The map link is wired only when both latitude and longitude are non-null and
                    // non-empty; otherwise it is left without a click handler.
                    if (data.getPropertyLat() != null && data.getPropertyLat().length() > 0 && data.getPropertyLng() != null && data.getPropertyLng().length() > 0) {
                        txtViewMap.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The coordinates go in both the position and the query parts of the geo URI.
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + data.getPropertyLat() + "," + data.getPropertyLng() + "?q=" + data.getPropertyLat() + "," + data.getPropertyLng()));

                                startActivity(intent);
                            }
                        });
                    }
                    tvTitle.setText(data.getPropertyTitle());
                    tvLocation.setText(data.getPropertyLocation());
                    // The header and the price breakdown both show the same total_price value.
                    txtHeaderPrice.setText(data.getTotal_price());
                    // Status codes are compared ignoring case: a is dark blue, b green, c red, com
                    // light blue, r and auto dark gray, and any other value falls through to
                    // orange.
                    if (data.getBookingStatusVal().equalsIgnoreCase("a")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorDarkBlue));
                    } else if (data.getBookingStatusVal().equalsIgnoreCase("b")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorGreen));
                    } else if (data.getBookingStatusVal().equalsIgnoreCase("c")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorRed));
                    } else if (data.getBookingStatusVal().equalsIgnoreCase("com")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorLightBlue));
                    } else if (data.getBookingStatusVal().equalsIgnoreCase("r")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorDarkGray));
                    } else if (data.getBookingStatusVal().equalsIgnoreCase("auto")) {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorDarkGray));
                    } else {
                        tvStatus.setBackgroundColor(ContextCompat.getColor(BookingDetailActivity.this, R.color.colorOrange));
                    }
                    tvStatus.setText(data.getBookingStatus());
                    tvHostName.setText(data.getHostName());
                    tvHostAddress.setText(data.getHostLocation());
                    tvHostEmail.setText(data.getHostEmail());
                    tvHostPhoneno.setText(data.getHostPhoneNo());
                    tvBookingId.setText(data.getFullBookingId());
                    tvRoomType.setText(data.getRoomType());
                    tvBookingDate.setText(data.getBookingDate());
                    // Check-in and check-out show the date followed by the policy in brackets, so
                    // a date D with policy P displays as "D ( P ) ".
                    tvCheckin.setText(data.getCheckIn() + " ( " + data.getCheckInPolicy() + " ) ");
                    tvCheckout.setText(data.getCheckOut() + " ( " + data.getCheckOutPolicy() + " ) ");
                    tvNights.setText(data.getNights());
                    tvGuests.setText(data.getGuests());
                    txtPrice.setText(data.getPrice());
                    txtBookingPrice.setText(data.getBookingPriceApp());
                    txtDiscountPrice.setText(data.getDiscountPrice());
                    tvSecurity.setText(data.getSecurityDeposit());
                    tvCleaning.setText(data.getCleaningFees());
                    tvService.setText(data.getServiceFees());
                    txtTotalPrice.setText(data.getTotal_price());
                    tvTransactionId.setText(data.getTransactionId());
                    tvCancellation.setText(data.getCencellationPolicy());

                    // The download handler reads the URL from the parsed data captured by the
                    // closure, not from the url field.
                    tvDownload.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startDownload(data.getDownload_url());
                        }
                    });
                } else {
                    // On failure the object is cast to the message string, which is logged and
                    // shown as a short toast; no views are changed.
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(BookingDetailActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void startDownload(String url) {
        Log.e("Download URL", ":" + url);
        // Both parts stay empty when the last path segment has no dot, and the file is still
        // handed to downloadFile.
        String pdfUrl = "",  extension = "";
        // Splits the last path segment into a name and an extension only when its last dot comes
        // after the last slash. For a URL whose last segment is invoice.pdf, pdfUrl becomes
        // invoice and extension becomes .pdf, dot included; for a URL whose only dot sits in the
        // host name, the dot lies before the last slash and the test fails.
        if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
            pdfUrl = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).trim();
            extension = url.substring(url.lastIndexOf(".")).trim();
            Log.d("Extension", "is a " + pdfUrl + " " + extension);
        }

        // The full URL is still what gets downloaded; the name and extension are passed alongside
        // it.
        FileUtils.downloadFile(BookingDetailActivity.this, url, pdfUrl, extension);
    }

    @Override
    public void onClick(View view) {
        // the booking id is only known once the details have loaded
        if (view == ivMessage && resultPojo != null) {
            Intent intent = new Intent(BookingDetailActivity.this, ChatActivity.class);
            // ChatActivity gets the booking's plain id under the CONVERSION_ID extra, not the full
            // booking id shown on screen.
            intent.putExtra("CONVERSION_ID", resultPojo.getData().getBookingId());
            startActivity(intent);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // super here is BaseActivity's override, which also wraps on API 24 and above, so the
        // context is wrapped twice with the same language abbreviation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(BookingDetailActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
