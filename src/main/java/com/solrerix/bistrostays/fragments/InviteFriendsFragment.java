/*
 * Lets a user invite friends by email and shows the credit they earn for referrals. On creation it
 * reads the currency and language ids from preferences. It seeds the email list, shown through
 * CustomAddMoreAdapter, with one blank row, and it requests the credit amounts, which setsSpan
 * writes into tvPrice. The invite button and the add-more link both check the field in the row at
 * position 0 first, then every row the adapter returns. Only when all rows pass does InviteFriends
 * post the emails with the message, then show a dialog grouping the server's sent, already-invited
 * and invalid lists and reset the form. The terms link shows the host activity's TERMS HTML in a
 * bottom sheet.
 */
package com.solrerix.bistrostays.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ReferralsActivity;
import com.solrerix.bistrostays.adapter.CustomAddMoreAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.InviteFriendData;
import com.solrerix.bistrostays.model.InviteFriendPOJO;
import com.solrerix.bistrostays.model.InvitePricePOJO;
import com.solrerix.bistrostays.pojo.AddMorePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class InviteFriendsFragment extends Fragment {

    TextView tvPrice, tvAddMore, tvTerms;
    LinearLayout myLinearLayout;
    RecyclerView recyclerView;
    EditText edtEmail, edtMsg;
    Button btnInvite;
    CustomAddMoreAdapter dataAdapter;
    /**
     * Holds the rows as last returned by the adapter's getEditTextArrayList; InviteFriends reads
     * the addresses from it, so a click handler must refresh and validate it before the request is
     * sent.
     */
    ArrayList<AddMorePOJO> arrayList = new ArrayList<>();
    /**
     * The list given to the adapter at creation; the add-more handler writes error texts into it
     * by index.
     */
    ArrayList<AddMorePOJO> pojoArrayList;
    /**
     * Refilled from the host activity each time the terms sheet opens.
     */
    String terms = "";

    /**
     * Read once in onCreateView and sent as langApiId with both requests.
     */
    private String language_id;
    /**
     * Read once in onCreateView and sent as currencyId with both requests.
     */
    private String currency_id;

    public InviteFriendsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_invite_friends, container, false);
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        tvPrice = (TextView) v.findViewById(R.id.fif_tvprice);
        tvAddMore = (TextView) v.findViewById(R.id.fif_addmore);
        myLinearLayout = (LinearLayout) v.findViewById(R.id.fif_linear);
        edtEmail = (EditText) v.findViewById(R.id.fif_edtemail);

        edtMsg = (EditText) v.findViewById(R.id.fif_edtmsg);
        tvTerms = (TextView) v.findViewById(R.id.fif_tvterms);
        btnInvite = (Button) v.findViewById(R.id.fif_btnInvite);

        // Prefills the message with a localized lead text followed by the stored user name;
        // InviteFriends restores the same text after a successful send.
        edtMsg.setText(getActivity().getString(R.string.hint_in_fif) + PreferencesUtil.with(getActivity()).readString("userName"));
        // Starts with one blank row so there is always a field for the first address; the empty
        // strings, rather than null, let getData().equals and the email matcher run on a fresh
        // row.
        pojoArrayList = new ArrayList<>();
        AddMorePOJO pojo = new AddMorePOJO();
        pojo.setData("");
        pojo.setError("");
        pojoArrayList.add(pojo);

        recyclerView = (RecyclerView) v.findViewById(R.id.fif_Rc);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        dataAdapter = new CustomAddMoreAdapter(getActivity(), pojoArrayList);
        recyclerView.setAdapter(dataAdapter);

        // The request runs asynchronously, so tvPrice keeps its layout text until the result
        // arrives.
        getInvitePrices();

        btnInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the row at adapter position 0 is read through the layout manager.
                // findViewByPosition returns null if that row is not laid out, so the list is
                // scrolled back to it instead.
                View firstRow = recyclerView.getLayoutManager().findViewByPosition(0);
                if (firstRow == null) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                // The first row's field is checked directly so its error shows on the EditText
                // itself; the other rows report errors through the error text on their POJO.
                EditText et = ((EditText) firstRow.findViewById(R.id.fif_edtemail));
                if (!et.getText().toString().trim().isEmpty()) {
                    if (android.util.Patterns.EMAIL_ADDRESS.matcher(et.getText().toString().trim()).matches()) {
                        if (edtMsg.getText().toString().trim().isEmpty()) {
                            edtMsg.setHint("");
                            edtMsg.setError(getString(R.string.please_enter_your_message));
                            edtMsg.requestFocus();
                        } else {
                            // Re-read from the adapter so the loop and the later request both see
                            // what is typed now.
                            arrayList = dataAdapter.getEditTextArrayList();
                            boolean verifyEdt = true;
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (android.util.Patterns.EMAIL_ADDRESS.matcher(arrayList.get(i).getData()).matches()) {
                                    arrayList.get(i).setError("");
                                } else {
                                    verifyEdt = false;
                                    arrayList.get(i).setError(getString(R.string.not_valid_email));
                                    dataAdapter.notifyDataSetChanged();
                                }
                            }
                            if (verifyEdt) {
                                // Only the trimmed message is passed; the addresses come from
                                // arrayList, which was validated just above.
                                InviteFriends(edtMsg.getText().toString().trim());
                            }
                        }
                    } else {
                        et.setError(getActivity().getString(R.string.not_valid_email));
                    }
                } else {
                    et.setError(getActivity().getString(R.string.enter_email));
                }
            }
        });

        tvAddMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddMorePOJO pojo = new AddMorePOJO();
                View topRow = recyclerView.getLayoutManager().findViewByPosition(0);
                if (topRow == null) {
                    recyclerView.scrollToPosition(0);
                    return;
                }
                EditText tEdtEmail = ((EditText) topRow.findViewById(R.id.fif_edtemail));
                if (!tEdtEmail.getText().toString().trim().isEmpty()) {
                    if (android.util.Patterns.EMAIL_ADDRESS.matcher(tEdtEmail.getText().toString().trim()).matches()) {
                        // A row is added only when every existing row holds a valid address, so
                        // the blank row added last must be filled in before another can be added.
                        arrayList = dataAdapter.getEditTextArrayList();
                        boolean verifyEdt = true;
                        for (int i = 0; i < arrayList.size(); i++) {
                            // An empty or malformed row counts as a failure and gets an error
                            // text.
                            if (pojoArrayList.get(i).getData().equals("")) {
                                verifyEdt = false;
                                pojoArrayList.get(i).setError(getString(R.string.enter_email));
                            } else {
                                if (android.util.Patterns.EMAIL_ADDRESS.matcher(arrayList.get(i).getData()).matches()) {
                                    pojoArrayList.get(i).setError("");
                                } else {
                                    verifyEdt = false;
                                    pojoArrayList.get(i).setError(getString(R.string.not_valid_email));
                                    dataAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                        if (verifyEdt) {
                            // new empty row goes to the top of the list
                            dataAdapter.pojoArrayList.add(0, pojo);
                            dataAdapter.notifyItemInserted(0);
                            dataAdapter.notifyDataSetChanged();
                            // The list holds this same object, so setting its fields after the
                            // insert still reaches the row when it is bound.
                            pojo.setError("");
                            pojo.setData("");
                        } else {
                            // Redraws the rows so the error texts set in the loop appear.
                            dataAdapter.notifyDataSetChanged();
                        }
                    } else {
                        tEdtEmail.setError(getActivity().getString(R.string.not_valid_email));
                    }
                } else {
                    tEdtEmail.setError(getActivity().getString(R.string.enter_email));
                }
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDailog();
            }
        });
        return v;
    }

    private void getInvitePrices() {
        // Keys and values are parallel lists: entry i of key is sent with entry i of value, so
        // both lists must keep the same order and length.
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("user_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(getActivity()).readString("userID"), "creadit_count", language_id, currency_id));
        // On success ParseJSON hands back an InvitePricePOJO, and on failure a String message.
        new ParseJSON(getActivity(), "https://demo.vendor.example/api/invite.php", key, value, InvitePricePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    InvitePricePOJO pojo = (InvitePricePOJO) result;
                    // The take-trip credit goes first and the rent-place credit second, matching
                    // the order of setsSpan's parameters.
                    setsSpan(pojo.getData().getTakeTripCredit(), pojo.getData().getRentPlaceCredit());
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    // The failure message is logged and also shown as a short toast.
                    ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void InviteFriends(String edtGetMsg) {

        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        key.addAll(Arrays.asList("user_id", "email_text", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(PreferencesUtil.with(getActivity()).readString("userID"), edtGetMsg, "invite_friend", language_id, currency_id));
        for (int i = 0; i < arrayList.size(); i++) {
            key.add("friend_email[" + i + "]");
            value.add(arrayList.get(i).getData());
            Log.e("EMAIL", arrayList.get(i).getData());
        }
        new ParseJSON(getActivity(), "https://demo.vendor.example/api/invite.php", key, value, InviteFriendPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    // The result can arrive after the fragment has left its activity; getString
                    // and the dialog need the activity, so the callback stops there.
                    if (getActivity() == null) {
                        return;
                    }
                    InviteFriendData data = ((InviteFriendPOJO) result).getData();
                    // Builds one HTML heading and a <br>-separated paragraph for each list that
                    // has entries; a list with no entries adds nothing.
                    String stringBuilder = "";
                    if (data.getInvitedEmail().size() > 0) {
                        stringBuilder = stringBuilder + "<h5>" + getString(R.string.invited_emails) + "</h5>";
                        stringBuilder = stringBuilder + "<p>";
                        for (int i = 0; i < data.getInvitedEmail().size(); i++) {
                            stringBuilder = stringBuilder + data.getInvitedEmail().get(i) + "<br>";
                        }
                        stringBuilder = stringBuilder + "</p><br>";
                    }
                    if (data.getAlreadyInvited().size() > 0) {
                        stringBuilder = stringBuilder + "<h5>" + getString(R.string.already_invited) + "</h5>";
                        stringBuilder = stringBuilder + "<p>";
                        for (int i = 0; i < data.getAlreadyInvited().size(); i++) {
                            stringBuilder = stringBuilder + data.getAlreadyInvited().get(i) + "<br>";
                        }
                        stringBuilder = stringBuilder + "</p><br>";
                    }
                    if (data.getInvalidEmails().size() > 0) {
                        stringBuilder = stringBuilder + "<h5>" + getString(R.string.invalid_emails) + "</h5>";
                        stringBuilder = stringBuilder + "<p>";
                        for (int i = 0; i < data.getInvalidEmails().size(); i++) {
                            stringBuilder = stringBuilder + data.getInvalidEmails().get(i) + "<br>";
                        }
                        stringBuilder = stringBuilder + "</p><br>";
                    }

                    AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
                    // The flags overload of Html.fromHtml exists only from API 24 (N); older
                    // versions use the one-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        dialog.setMessage(Html.fromHtml(stringBuilder, Html.FROM_HTML_MODE_COMPACT | Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        dialog.setMessage(Html.fromHtml(stringBuilder));
                    }
                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                    // After a successful send, arrayList is emptied and given one blank row, the
                    // adapter is told to redraw, and the message returns to its default text.
                    arrayList.clear();
                    AddMorePOJO pojo = new AddMorePOJO();
                    pojo.setData("");
                    pojo.setError("");
                    arrayList.add(pojo);
                    dataAdapter.notifyDataSetChanged();
                    edtMsg.setText(getActivity().getString(R.string.hint_in_fif) + PreferencesUtil.with(getActivity()).readString("userName"));

                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void showDailog() {
        // The cast needs the host to be ReferralsActivity; any other host throws
        // ClassCastException here.
        terms = ((ReferralsActivity) getActivity()).TERMS;
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.custom_bottomsheet_layout, null);
        WebView webView = view.findViewById(R.id.bottomsheetWebView);
        // The terms string is loaded as raw HTML with no base URL.
        webView.loadData(terms, "text/html", "UTF-8");
        dialog.setContentView(view);
        dialog.show();
    }

    private void setsSpan(String takeTripPrice, String rentPlacePrice) {
        // Builds part1, then the bold take-trip credit, then part2, then the bold rent-place
        // credit, then part3. Each amount is padded with a space on each side so it does not run
        // into the words around it; for example, "10" becomes " 10 ".
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString getStr1 = new SpannableString(" " + takeTripPrice + " ");
        SpannableString getStr2 = new SpannableString(" " + rentPlacePrice + " ");
        String part1 = getString(R.string.you_will_obtain_a_credit_of);
        String part2 = getString(R.string.when_they_take_a_trip_or);
        String part3 = getString(R.string.when_they_rent_out_their_place);

        // Two StyleSpan objects are used because one span object can cover only one range in the
        // builder that both strings end up in.
        StyleSpan style = new StyleSpan(Typeface.BOLD);
        StyleSpan style1 = new StyleSpan(Typeface.BOLD);
        getStr2.setSpan(style, 0, getStr2.length(), Spanned.SPAN_COMPOSING);
        getStr1.setSpan(style1, 0, getStr1.length(), Spanned.SPAN_COMPOSING);

        // A relative size of 1.0 leaves the amounts at the surrounding text size.
        getStr2.setSpan(new RelativeSizeSpan((float) 1.0), 0, getStr2.length(), 0);
        getStr1.setSpan(new RelativeSizeSpan((float) 1.0), 0, getStr1.length(), 0);

        // Both amounts are colored through an application-wide context rather than the fragment's
        // own context.
        getStr1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.colorBlack)), 0, getStr1.length(), 0);
        getStr2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(FacebookSdk.getApplicationContext(), R.color.colorBlack)), 0, getStr2.length(), 0);

        // The append order fixes the sentence order, and the builder keeps the spans already set
        // on getStr1 and getStr2.
        builder.append(part1);
        builder.append(getStr1);
        builder.append(part2);
        builder.append(getStr2);
        builder.append(part3);
        tvPrice.setText(builder);
    }
}
