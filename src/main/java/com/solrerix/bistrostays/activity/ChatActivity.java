/*
 * Shows one booking conversation. On creation it reads the user, currency and language ids from
 * preferences and the booking id from the launching intent, binds the views, and then asks the
 * server for the booking details and message history. The reply fills the header and the shared
 * message list. Sending a message posts it and appends a local copy to that same list. Sending an
 * offer, accepting or rejecting posts to the same endpoint and, on success, relaunches this screen
 * for the same booking so everything reloads. to_userID is filled only by a successful load, so
 * earlier outgoing requests carry it empty.
 */
package com.solrerix.bistrostays.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.ChatAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ChatDataModel;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.pojo.ChatPOJO;
import com.solrerix.bistrostays.pojo.chatMSGPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatActivity extends BaseActivity {
    NestedScrollView nestedScrollingView;
    EditText edtSearch;
    TextView btnAccept, btnReject;
    LinearLayoutManager linearLayoutManager;
    RecyclerView recyclerView;
    ChatAdapter adapter;
    /**
     * Id of the signed-in user, read from the "userID" preference. It is sent as the sender or
     * requester in every request and set as the author of locally appended messages.
     */
    private String user_id;
    FloatingActionButton fab;
    LinearLayout hideLinear, linearLayout, acceptRejectLayout;
    TextView tvPropertyHeading, tvPropertyAddress, tvpDescription, tvPrice, tvStatus, tvCheckInDate, tvCheckinType, tvCheckOutType,
            tvCheckOutDate, tvNights, tvGuest, tvUserName, tvUserLocation, tvSendNewOffer, tvPayNow;
    ImageView propertyImageView, userIMG, superhostIMG;
    /**
     * The single list behind the chat adapter. A load clears and refills it and a send appends to
     * it, so the adapter must keep pointing at this same instance.
     */
    private ArrayList<ChatDataModel> arrayList;
    /**
     * to_userID starts empty and is replaced by the server's user_id on each successful load. It
     * becomes the to_id of every send, offer and accept or reject request.
     */
    private String to_userID = "", language_id, currency_id;
    ImageView imgSendMSG;
    /**
     * Read from the "CONVERSION_ID" extra, so it is null when the launching intent lacks that
     * extra. It is passed as bookingID on load, as booking_id on writes, and forwarded when this
     * screen relaunches itself or opens booking confirmation.
     */
    String bookingID = "";
    /**
     * Request code used to open booking confirmation. onActivityResult matches it to decide
     * whether to reload.
     */
    private final int REQUEST_BOOKING_CONFIRMATION = 463;

    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.activity_message);
        // These preference values are read before any request is built, because every request
        // sends them.
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        PreferencesUtil.setupActionBarFont(this, getString(R.string.message), getSupportActionBar(), false);
        bookingID = getIntent().getStringExtra("CONVERSION_ID");
        nestedScrollingView = (NestedScrollView) findViewById(R.id.c2_nestedScrollingView);
        linearLayout = (LinearLayout) findViewById(R.id.ll2);
        acceptRejectLayout = (LinearLayout) findViewById(R.id.acceptRejectLayout);
        // These two views are looked up here, before initViews runs, because initViews attaches
        // the pay-now click listener to tvPayNow.
        tvSendNewOffer = (TextView) findViewById(R.id.ma_tvSendNewOffer);
        tvPayNow = (TextView) findViewById(R.id.ma_tvPaynow);
        arrayList = new ArrayList<>();
        // initViews must run first: fab and imgSendMSG get their listeners below, and the load
        // callback writes into the views it finds.
        initViews();
        getAllChatData();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the details panel, with the arrow icon showing the next action:
                // expand-more while the panel is hidden, expand-less while it is shown.
                if (hideLinear.getVisibility() == View.VISIBLE) {
                    hideLinear.setVisibility(View.GONE);
                    fab.setImageResource(R.drawable.ic_expand_more);
                } else {
                    hideLinear.setVisibility(View.VISIBLE);
                    fab.setImageResource(R.drawable.ic_expand_less_black);
                }
            }
        });

        imgSendMSG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whitespace-only input is ignored and the text is sent trimmed. The field is
                // cleared only once the server confirms the send.
                if (!edtSearch.getText().toString().trim().isEmpty())
                    sendMSG(edtSearch.getText().toString().trim());
            }
        });
        // Scrolls to the bottom before any data arrives. The load callback scrolls again once rows
        // exist.
        nestedScrollingView.fullScroll(NestedScrollView.FOCUS_DOWN);
    }

    /**
     * Loads the booking and messages with action "getmessagedetail". On success it sets the header
     * views, fills arrayList and attaches a fresh adapter. On failure resultModel is a message
     * String, which is logged and shown as a toast.
     */
    private void getAllChatData() {

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();

        // Keys and values are paired by position, so both lists must keep the same order and
        // length.
        key.addAll(Arrays.asList(new String[]{"action", "bookingID", "user_id", "langApiId", "currencyId"}));
        value.addAll(Arrays.asList(new String[]{"getmessagedetail", bookingID, user_id, language_id, currency_id}));
        new ParseJSON(ChatActivity.this, "https://service.example/api/messages.php", key, value, ChatPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object resultModel) {
                        if (isSuccess) {
                            final ChatPOJO resultPojo = (ChatPOJO) resultModel;
                            to_userID = resultPojo.getUser_id();

                            // The accept and reject panel shows only when the flag is "true". The
                            // send-offer button also needs isOfferSent to be "n". For example,
                            // "true" with "y" shows the panel but hides the offer button.
                            if (resultPojo.getDisplay_offer_accept_reject().equals("true")) {
                                acceptRejectLayout.setVisibility(View.VISIBLE);
                                if (resultPojo.getIsOfferSent().equals("n")) {
                                    tvSendNewOffer.setVisibility(View.VISIBLE);
                                    tvSendNewOffer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            displayOfferDialog();
                                        }
                                    });
                                } else {
                                    tvSendNewOffer.setVisibility(View.GONE);
                                }
                            } else {
                                acceptRejectLayout.setVisibility(View.GONE);
                                tvSendNewOffer.setVisibility(View.GONE);
                            }
                            if (resultPojo.getDisplay_pay_now().equals("true")) {
                                tvPayNow.setVisibility(View.VISIBLE);
                            } else {
                                tvPayNow.setVisibility(View.GONE);
                            }
                            tvPropertyHeading.setText(resultPojo.getProperty_title());

                            // The address is set and made tappable only when the location is
                            // non-null and non-empty; otherwise the view keeps whatever text it
                            // already had.
                            if (resultPojo.getProperty_location() != null && resultPojo.getProperty_location().length() > 0) {
                                tvPropertyAddress.setText(resultPojo.getProperty_location());
                                tvPropertyAddress.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Tapping the address opens a dialog with the full
                                        // location text and one OK button that dismisses it.
                                        AlertDialog alertDialog = new AlertDialog.Builder(ChatActivity.this).create();
                                        alertDialog.setTitle(getString(R.string.address));
                                        alertDialog.setMessage(resultPojo.getProperty_location());
                                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                        alertDialog.show();
                                    }
                                });
                            }

                            tvpDescription.setText(resultPojo.getProperty_description());
                            tvPrice.setText(resultPojo.getProperty_price());
                            // Maps the booking status code to a background color, with "r" and
                            // "auto" sharing dark gray. Any other code leaves the previous
                            // background unchanged, while the status text is still set below.
                            if (resultPojo.getBookingStatusVal().equals("p")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorOrange));
                            } else if (resultPojo.getBookingStatusVal().equals("a")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorDarkBlue));
                            } else if (resultPojo.getBookingStatusVal().equals("c")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorRed));
                            } else if (resultPojo.getBookingStatusVal().equals("com")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorLightBlue));
                            } else if (resultPojo.getBookingStatusVal().equals("b")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorGreen));
                            } else if (resultPojo.getBookingStatusVal().equals("r")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorDarkGray));
                            } else if (resultPojo.getBookingStatusVal().equals("auto")) {
                                tvStatus.setBackgroundColor(ContextCompat.getColor(ChatActivity.this, R.color.colorDarkGray));
                            }

                            tvStatus.setText(resultPojo.getBooking_status());
                            tvCheckInDate.setText(resultPojo.getCheck_in());
                            tvCheckinType.setText(resultPojo.getCheck_in_policy());
                            tvCheckOutType.setText(resultPojo.getCheck_out_policy());
                            tvCheckOutDate.setText(resultPojo.getCheck_out());
                            tvNights.setText(resultPojo.getNights());
                            tvGuest.setText(resultPojo.getGuests());
                            // When the current user owns the property, the header shows the
                            // guest's name, location and photo; otherwise it shows the host's.
                            // Either photo is cropped to a circle, with a placeholder while it
                            // loads.
                            if (resultPojo.isOwner()) {
                                tvUserName.setText(resultPojo.getGuest_name());
                                tvUserLocation.setText(resultPojo.getGuest_location());
                                Glide.with(ChatActivity.this).load(resultPojo.getGuest_img()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_card_view)).into(userIMG);
                            } else {
                                tvUserName.setText(resultPojo.getHost_name());
                                tvUserLocation.setText(resultPojo.getHost_location());
                                Glide.with(ChatActivity.this).load(resultPojo.getHost_img()).apply(new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_card_view)).into(userIMG);
                            }
                            // The property photo keeps its own shape, with the same placeholder as
                            // the user photo.
                            Glide.with(ChatActivity.this).load(resultPojo.getProperty_image()).apply(new RequestOptions().placeholder(R.drawable.placeholder_card_view)).into(propertyImageView);
                            if (resultPojo.isSuperHost()) {
                                superhostIMG.setVisibility(View.VISIBLE);
                            } else {
                                superhostIMG.setVisibility(View.GONE);
                            }
                            // Clearing and refilling keeps the same list instance, so later
                            // appends in sendMSG land in the list the adapter shows.
                            arrayList.clear();
                            arrayList.addAll(resultPojo.getArrayList());
                            // The adapter is created here after a successful load, or by sendMSG
                            // if no load has succeeded yet. Both use the same list.
                            adapter = new ChatAdapter(ChatActivity.this, arrayList);
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // Posting defers the scroll until the new rows are laid out, so
                            // fullScroll reaches the real bottom rather than the old one.
                            nestedScrollingView.post(new Runnable() {
                                @Override
                                public void run() {
                                    nestedScrollingView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        } else {
                            // On failure the callback delivers the error text in place of a model.
                            String stringMessage = (String) resultModel;
                            Log.d("Message", stringMessage);
                            ToastUtils.getInstance().showToast(ChatActivity.this, stringMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Shows an untitled, full-width dialog centered on screen for entering an offer amount. The
     * amount is sent trimmed, and the dialog closes only when the field is non-blank; a blank tap
     * does nothing.
     */
    private void displayOfferDialog() {
        final Dialog dialog = new Dialog(ChatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_send_offer_layout);
        Window window = dialog.getWindow();
        // The window size is set after setContentView so the dialog spans the screen width and
        // fits its content's height.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);

        TextView tvSendOffer = (TextView) dialog.findViewById(R.id.csol_tvSendOffer);
        final EditText etOfferAmount = (EditText) dialog.findViewById(R.id.csol_etOfferAmount);
        tvSendOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(etOfferAmount.getText().toString().trim().equals(""))) {
                    sendNewOffer(etOfferAmount.getText().toString().trim());
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Posts a new offer with main_action "sendmsg", just like sendMSG, but sends new_amount in
     * place of message. On success it starts a new ChatActivity for the same booking and finishes
     * this one, so the new instance reloads the offer state. The server's message is then shown as
     * a toast.
     */
    private void sendNewOffer(final String amount) {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList(new String[]{"booking_id", "main_action", "from_id", "to_id", "new_amount", "langApiId", "currencyId"}));
        value.addAll(Arrays.asList(new String[]{bookingID, "sendmsg", user_id, to_userID, amount, language_id, currency_id}));

        new ParseJSON(ChatActivity.this, "https://service.example/api/messages.php", key, value, chatMSGPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object resultModel) {
                        if (isSuccess) {
                            final chatMSGPOJO msgpojo = (chatMSGPOJO) resultModel;
                            // The replacement screen is started before finish(), so the
                            // conversation stays on screen while this instance closes.
                            Intent intent = new Intent(ChatActivity.this, ChatActivity.class);
                            intent.putExtra("CONVERSION_ID", bookingID);
                            startActivity(intent);
                            finish();
                            ToastUtils.getInstance().showToast(ChatActivity.this, msgpojo.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            String stringMessage = (String) resultModel;
                            Log.d("Message", stringMessage);
                            ToastUtils.getInstance().showToast(ChatActivity.this, stringMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Posts a chat message. On success it adds a local entry instead of reloading: the text as
     * sent, the current user as author, the server's timestamp for the new message, and today's
     * display date from getDate().
     */
    private void sendMSG(final String msg) {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList(new String[]{"booking_id", "main_action", "from_id", "to_id", "message", "langApiId", "currencyId"}));
        value.addAll(Arrays.asList(new String[]{bookingID, "sendmsg", user_id, to_userID, msg, language_id, currency_id}));

        new ParseJSON(ChatActivity.this, "https://service.example/api/messages.php", key, value, chatMSGPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object resultModel) {
                        if (isSuccess) {
                            final chatMSGPOJO msgpojo = (chatMSGPOJO) resultModel;
                            ChatDataModel pojo = new ChatDataModel();
                            pojo.setMessage(msg);
                            pojo.setUser_id(user_id);
                            pojo.setDate_time_stamp(msgpojo.getNew_message_date_time_stamp());
                            pojo.setMessage_time(getDate());
                            // The input is cleared only on success, so the text of a failed send
                            // stays in place for another try.
                            edtSearch.setText("");
                            edtSearch.clearFocus();
                            nestedScrollingView.post(new Runnable() {
                                @Override
                                public void run() {
                                    nestedScrollingView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                            // The new entry goes at the end of the shared list. With four messages
                            // already shown, it lands at index 4, which is arrayList.size() - 1
                            // below.
                            arrayList.add(pojo);
                            if (adapter == null) {
                                adapter = new ChatAdapter(ChatActivity.this, arrayList);
                                recyclerView.setAdapter(adapter);
                            }
                            adapter.notifyItemInserted(arrayList.size() - 1);
                            adapter.notifyDataSetChanged();
                            ToastUtils.getInstance().showToast(ChatActivity.this, msgpojo.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            String stringMessage = (String) resultModel;
                            Log.d("Message", stringMessage);
                            ToastUtils.getInstance().showToast(ChatActivity.this, stringMessage, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Builds today's date as day with an English ordinal suffix, abbreviated month and four-digit
     * year. Formatting to "yyyy-MM-dd" and parsing back drops the time of day, and pattern "d"
     * yields the day of month without a leading zero.
     */
    private String getDate() {
        Calendar calender = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String date = format.format(calender.getTime());
        Date date1 = null;
        SimpleDateFormat format1 = new SimpleDateFormat("d", Locale.ENGLISH);
        String day = "";
        try {
            date1 = format.parse(date);
            day = format1.format(date1);
        } catch (Exception e) {
            Log.d("Exception", e.toString());
            day = "";
        }
        SimpleDateFormat simpleDateFormat;
        // The suffix comes from the day's last digits. Days 1, 21 and 31 get "st", 2 and 22 get
        // "nd", 3 and 23 get "rd", and 11, 12 and 13 are excluded so they get "th" like every
        // other day. The quotes make the suffix literal text in the pattern.
        if (day.endsWith("1") && !day.endsWith("11"))
            simpleDateFormat = new SimpleDateFormat("d'st' MMM, yyyy", Locale.US);
        else if (day.endsWith("2") && !day.endsWith("12"))
            simpleDateFormat = new SimpleDateFormat("d'nd' MMM, yyyy", Locale.US);
        else if (day.endsWith("3") && !day.endsWith("13"))
            simpleDateFormat = new SimpleDateFormat("d'rd' MMM, yyyy", Locale.US);
        else
            simpleDateFormat = new SimpleDateFormat("d'th' MMM, yyyy", Locale.US);
        return simpleDateFormat.format(date1);
    }

    /**
     * Finds the remaining views and sets up the message list. It uses a vertical
     * LinearLayoutManager with nested scrolling off, so the outer NestedScrollView scrolls the
     * whole page. It also wires the accept, reject and pay-now buttons.
     */
    private void initViews() {
        tvPropertyHeading = (TextView) findViewById(R.id.ma_tvPropertyHeading);
        tvPropertyAddress = (TextView) findViewById(R.id.ma_tvPropertyAddress);
        tvpDescription = (TextView) findViewById(R.id.ma_tvpDescription);
        tvPrice = (TextView) findViewById(R.id.pa_tvPrice);
        tvStatus = (TextView) findViewById(R.id.pa_tvStatus);
        tvCheckInDate = (TextView) findViewById(R.id.ma_tvCheckinDate);
        tvCheckinType = (TextView) findViewById(R.id.ma_tvCheckinType);
        tvCheckOutType = (TextView) findViewById(R.id.ma_tvCheckOutType);
        tvCheckOutDate = (TextView) findViewById(R.id.ma_tvCheckOutDate);
        tvNights = (TextView) findViewById(R.id.ma_tvNights);
        tvGuest = (TextView) findViewById(R.id.ma_tvGuest);
        tvUserName = (TextView) findViewById(R.id.ca_tvUserName);
        tvUserLocation = (TextView) findViewById(R.id.ca_tvUserLocation);
        imgSendMSG = (ImageView) findViewById(R.id.imgSendMSG);
        edtSearch = (EditText) findViewById(R.id.ca_edtSearch);
        btnAccept = (TextView) findViewById(R.id.ma_btnAccept);
        btnReject = (TextView) findViewById(R.id.ma_btnReject);
        userIMG = findViewById(R.id.ca_userIMG);
        superhostIMG = findViewById(R.id.ca_superhostIMG);

        hideLinear = (LinearLayout) findViewById(R.id.ma_linear);
        fab = (FloatingActionButton) findViewById(R.id.ma_fab);
        recyclerView = (RecyclerView) findViewById(R.id.msg_rc);
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        // Accept is sent at once with an empty reason, which AcceptReq leaves out for this action.
        // Reject first asks for a reason.
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AcceptReq("accept", "");
            }
        });
        btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReasonDialog();
            }
        });

        // Opens booking confirmation for a result, so onActivityResult can reload after a
        // successful payment.
        tvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatActivity.this, BookingConfirmationActivity.class);
                intent.putExtra("BookingID", bookingID);
                startActivityForResult(intent, REQUEST_BOOKING_CONFIRMATION);
            }
        });

        propertyImageView = (ImageView) findViewById(R.id.ma_proprtyIMG);
    }

    /**
     * Shows a full-width reject dialog. A blank reason sets an error prompt on the field and keeps
     * the dialog open; a non-blank one sends the rejection and dismisses it.
     */
    private void showReasonDialog() {
        final Dialog dialog = new Dialog(ChatActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_reject_reason_dialog_layout);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        final EditText edMSG = (EditText) dialog.findViewById(R.id.crrdl_edMSG);
        TextView txtRejectRequest = (TextView) dialog.findViewById(R.id.crrdl_txtRejectRequest);
        txtRejectRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(edMSG.getText().toString().trim().equals(""))) {
                    AcceptReq("reject", edMSG.getText().toString().trim());
                    dialog.dismiss();
                } else
                    edMSG.setError(getString(R.string.enter_reason));
            }
        });
        dialog.show();
    }

    // ACCEPT REJECT REQUEST
    private void AcceptReq(String accept, String reason) {
        // Keys and values are added pairwise, so each key is immediately followed by its value.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        key.add("booking_id");
        value.add(bookingID);
        key.add("main_action");
        value.add(accept);
        key.add("from_id");
        value.add(user_id);
        key.add("to_id");
        value.add(to_userID);
        // reason_for_rej is sent only with "reject"; for any other action the reason argument is
        // ignored.
        if (accept.equals("reject")) {
            key.add("reason_for_rej");
            value.add(reason);
        }
        key.add("currencyId");
        value.add(currency_id);
        key.add("langApiId");
        value.add(language_id);

        // On success, as in sendNewOffer, this screen is replaced by a fresh instance for the same
        // booking so the new booking state loads, and the server's message is shown as a toast.
        new ParseJSON(this, "https://service.example/api/messages.php", key, value, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object resultModel) {
                if (isSuccess) {
                    GeneralPOJO pojo = (GeneralPOJO) resultModel;
                    Intent intent = new Intent(ChatActivity.this, ChatActivity.class);
                    intent.putExtra("CONVERSION_ID", bookingID);
                    startActivity(intent);
                    finish();
                    ToastUtils.getInstance().showToast(ChatActivity.this, pojo.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    String stringMessage = (String) resultModel;
                    Log.d("Message", stringMessage);
                    ToastUtils.getInstance().showToast(ChatActivity.this, stringMessage, Toast.LENGTH_SHORT);
                }
            }

        });
    }

    /**
     * Reloads only when booking confirmation returns RESULT_OK with the matching request code; a
     * cancel leaves the screen unchanged. The reload refills the same list and attaches a new
     * adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BOOKING_CONFIRMATION && resultCode == RESULT_OK) {
            getAllChatData();
        }
    }

    /**
     * On API 24 and above, wraps the base context with MyContextWrapper and the stored
     * "language_abbr" preference; older versions attach the context unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String localeAbbr = PreferencesUtil.with(this).readString("language_abbr");
            super.attachBaseContext(MyContextWrapper.wrap(newBase, localeAbbr));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
