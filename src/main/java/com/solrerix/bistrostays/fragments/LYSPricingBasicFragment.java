/*
 * Runs the basic-pricing step of a listing editor. It fills the form from the activity's PricePOJO
 * and lets the host edit nightly, weekly, monthly, instant, sublet, extra-guest, cleaning,
 * security-deposit, weekend and date-range prices, posting each section through ParseJSON as
 * parallel key and value lists. Each save button first checks property_id; when it is empty,
 * getNewPropertyId fetches a new id, stores it here and in LYSPricingActivity, and only then runs
 * the save through a NewPropertyIdInterface callback. The start-date picker stores the chosen day
 * in chkInDay, chkInMonth and chkInYr so the end picker can begin after it. Special-date results
 * from the service refill customSpecialDateDataModelArrayList, which backs the RecyclerView.
 */
package com.solrerix.bistrostays.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.LYSCalendarActivity;
import com.solrerix.bistrostays.activity.LYSPricingActivity;
import com.solrerix.bistrostays.adapter.CustomPriceDataAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.NewPropertyIdInterface;
import com.solrerix.bistrostays.model.CustomPriceModel;
import com.solrerix.bistrostays.model.SpecialDateDataModel;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.pojo.PricePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class LYSPricingBasicFragment extends Fragment {
    /**
     * Date fields hold M/d/yyyy text written by the date pickers. Price fields are sent to the
     * service as trimmed strings and are not parsed here, with one exception: edtNightlyPrice,
     * whose focus listener parses it as an int to build the weekly and monthly hint ranges.
     */
    private EditText edtSubletStartDate, edtSubletEndDate, edtSubletNightPrice, edtInstantPrice,
            edtCustomPriceStartDate, edtCustomPriceEndDate, edtCustomPrice, edtWeeklyPrice, edtMonthlyPrice, edtGuestAdditionalPriceNight,
            edtGuestAdditionalPriceWeek, edtGuestAdditionalPriceMonth, edtCleaningFees, editTextweekendPrice, edtNightlyPrice, editTextSecurityAmt;
    private Button btnUpdate, btnNext, btnSave, btnWeekendUpdate,buttonSaveSecurityDeposite;
    /**
     * flys_tvwprice and flys_tvmprice show the suggested weekly and monthly ranges computed from
     * the nightly price. The four date error labels are made visible on missing input and hidden
     * again by text watchers as soon as the matching field changes.
     */
    private TextView textViewRemoveWeekendPrice, tvSubletStartDateError, tvSubletEndDateError, tvSPriceStartDateError,
            tvSPriceEndDateError, tvCostAdditional, tvcustomPrice, tvSecurity, tvBasicPrice, txtSecurityDepositInfo,
            flys_tvwprice, flys_tvmprice;
    /**
     * Collapsible sections: each header TextView toggles its layout between VISIBLE and GONE.
     * subletLinearLayout is driven by subletCheckBox instead of a header.
     */
    private LinearLayout subletLinearLayout, costAdditionalLinearLayout, customPricelLinearLayout,
            basicLinearLayout, securityLinearLayout;
    private CheckBox instantbookCheckBox, subletCheckBox;
    private NestedScrollView mainScrollview;
    private Spinner guestSpinner, customPriceSpinner;
    /**
     * Holds the two resource labels for the custom-price status. updateCustomPrice maps the
     * selected label back to "y" or "n" by comparing text with R.string.available, so the array
     * order and strings must stay in step with that resource.
     */
    private ArrayAdapter<String> customPriceAdapter;
    private RecyclerView customPriceRC;
    private String[] customPriceArray;
    /**
     * Replaced by a new instance each time the special-date list is reloaded; every instance wraps
     * the same customSpecialDateDataModelArrayList object.
     */
    private CustomPriceDataAdapter adapter;
    /**
     * Taken from the activity in onCreateView. When it is null the form starts empty, and the
     * guest spinner never gets an adapter because that is set only in the pre-fill block.
     */
    private PricePOJO pricePOJO;

    /**
     * Read from preferences once per view creation and sent as user_id, langApiId and currencyId
     * in the pricing requests; getNewPropertyId sends only user_id.
     */
    private String user_id, currency_id, language_id;

    /**
     * The last start date chosen in setCheckInDate, with a 1-based month. All three at zero means
     * no start has been picked yet. Both the sublet pair and the custom-price pair write these
     * fields, so the end picker follows whichever start was chosen last.
     */
    private int chkInDay = 0;
    private int chkInMonth = 0;
    private int chkInYr = 0;

    /**
     * Choices for the extra-guest threshold. The selected string is sent unchanged as
     * guest_number, and the saved value is matched against these strings when pre-filling.
     */
    private String[] guestArray = new String[]{"1", "2", "3", "4", "5",
            "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    private String TAG = "LYSPricingBasicFragment";
    /**
     * Backing list for customPriceRC. It is seeded from pricePOJO's special dates, cleared and
     * refilled by the weekend calls, and extended by updateCustomPrice.
     */
    private ArrayList<SpecialDateDataModel> customSpecialDateDataModelArrayList = new ArrayList<>();

    /**
     * Empty until supplied by the activity or returned by getNewPropertyId. The save buttons test
     * its length to decide whether a new id must be fetched before saving.
     */
    private String property_id = "";

    /**
     * Set to "save" or "next" by the two bottom buttons just before saveBasicCostAdditional runs.
     * Its result callback reads the field later to decide whether to open LYSCalendarActivity.
     */
    private String nextActivity = "save";

    /**
     * Inflates the layout, reads ids from preferences, binds views, pre-fills from pricePOJO and
     * attaches all listeners. The casts to LYSPricingActivity mean this fragment works only inside
     * that activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_lyspricing_basic, container, false);


        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        // Only a non-empty id from the activity replaces the empty default, so a new listing keeps
        // "" and triggers getNewPropertyId on its first save.
        if (((LYSPricingActivity) getActivity()).getPropertyId().length() > 0) {
            property_id = ((LYSPricingActivity) getActivity()).getPropertyId();
            Log.e("Property Id Feagment: ",property_id);
        }
        // May be null; the pre-fill block below runs only when it is not.
        pricePOJO = ((LYSPricingActivity) getActivity()).getPojo();

        // Must run before anything below, because it assigns the view fields that the rest of this
        // method dereferences.
        initView(view);

        // Built after initView because customPriceSpinner must already be bound. The labels come
        // from resources, so they follow the app language.
        customPriceArray = new String[]{getActivity().getString(R.string.available), getActivity().getString(R.string.unavailable)};
        customPriceAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, customPriceArray);
        customPriceSpinner.setAdapter(customPriceAdapter);

        // The block reads getData() and getSubletData() directly, so a non-null pricePOJO is
        // expected to carry both.
        if (pricePOJO != null) {

            edtNightlyPrice.setText(pricePOJO.getData().getNighlyPrice());
            edtWeeklyPrice.setText(pricePOJO.getData().getWeeklyPrice());
            edtMonthlyPrice.setText(pricePOJO.getData().getMonthlyPrice());
            edtInstantPrice.setText(pricePOJO.getData().getInstantPrice());

            edtSubletStartDate.setText(pricePOJO.getData().getSubletData().getSubletStartDate());
            edtSubletEndDate.setText(pricePOJO.getData().getSubletData().getSubletEndDate());
            edtSubletNightPrice.setText(pricePOJO.getData().getSubletData().getSubletPrice());
            editTextSecurityAmt.setText(pricePOJO.getData().getSecurityDeposit());
            // The info line is built as first resource string, the hours value, then the second
            // resource string, joined by single spaces.
            txtSecurityDepositInfo.setText(getString(R.string.security_deposit_info_1) + " " + pricePOJO.getData().getHours() + " " + getString(R.string.security_deposit_info_2));
            edtGuestAdditionalPriceNight.setText(pricePOJO.getData().getGuestCharge());
            edtGuestAdditionalPriceWeek.setText(pricePOJO.getData().getGuestChargeWeekly());
            edtGuestAdditionalPriceMonth.setText(pricePOJO.getData().getGuestChargemonthly());
            edtCleaningFees.setText(pricePOJO.getData().getCleaningFees());

            // Only the first special date pre-fills the range editor; the full list goes to the
            // RecyclerView further down.
            if (pricePOJO.getData().getSpecialDate().size()>0) {
                edtCustomPriceStartDate.setText(pricePOJO.getData().getSpecialDate().get(0).getStart_date());
                edtCustomPriceEndDate.setText(pricePOJO.getData().getSpecialDate().get(0).getEnd_date());
                edtCustomPrice.setText(pricePOJO.getData().getSpecialDate().get(0).getPrice());
            }

            // The checkbox listeners are attached later in this method, so these setChecked calls
            // do not fire them. That is why the matching enable and show steps are done by hand
            // here.
            if (pricePOJO.getData().isInstantBook()) {
                instantbookCheckBox.setChecked(true);
                edtInstantPrice.setEnabled(true);
            }

            if (pricePOJO.getData().isSublet()) {
                subletCheckBox.setChecked(true);
                subletLinearLayout.setVisibility(View.VISIBLE);
            }

            // Only logs scroll direction and the top and bottom positions. Bottom is reached when
            // scrollY equals the child's measured height minus the viewport's measured height.
            mainScrollview.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    if (scrollY > oldScrollY) {
                        Log.e(TAG, "Scroll DOWN");
                    }
                    if (scrollY < oldScrollY) {
                        Log.e(TAG, "Scroll UP");
                    }
                    if (scrollY == 0) {
                        Log.e(TAG, "TOP SCROLL");
                    }
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        Log.e(TAG, "BOTTOM SCROLL");
                    }
                }
            });

            // This local adapter is separate from the adapter field, which belongs to the
            // RecyclerView.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, guestArray);
            guestSpinner.setAdapter(adapter);


            if (pricePOJO.getData().getMinimumStay() != null) {
                // ArrayAdapter.getPosition returns -1 when the saved threshold is not one of the
                // strings "1" to "16".
                int spinnerPosition = adapter.getPosition(pricePOJO.getData().getPer_night_guest_after());
                guestSpinner.setSelection(spinnerPosition);
            }

            // Entries are copied into the field list, so later reloads can clear and refill it
            // without touching the POJO's own list.
            if(pricePOJO.getData().getSpecialDate().size()>0) {
                customSpecialDateDataModelArrayList.addAll(pricePOJO.getData().getSpecialDate());
                this.adapter = new CustomPriceDataAdapter(getActivity(), customSpecialDateDataModelArrayList);
                customPriceRC.setAdapter(this.adapter);
            }
            if(pricePOJO.getData().getSpecialDate().size() >0 && pricePOJO.getData().getCancelationPolicies() != null){
                // Selects the status label whose text equals the first special date's status
                // string, using the same lookup as the guest spinner.
                int spinnerPosition1 = customPriceAdapter.getPosition(pricePOJO.getData().getSpecialDate().get(0).getStatus());
                customPriceSpinner.setSelection(spinnerPosition1);
            }

        }

        // Both spinner listeners clear the padding of the selected item view. The try/catch logs
        // any failure, such as a null view, instead of letting it propagate.
        customPriceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        guestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Each section header flips its layout's visibility and swaps the trailing arrow:
        // expand-more when collapsed, expand-less when open. The three handlers below follow the
        // same pattern.
        tvBasicPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (basicLinearLayout.getVisibility() == View.VISIBLE) {
                    basicLinearLayout.setVisibility(View.GONE);
                    tvBasicPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more), null);

                } else {
                    basicLinearLayout.setVisibility(View.VISIBLE);
                    tvBasicPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_black), null);

                }


            }
        });
        tvSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (securityLinearLayout.getVisibility() == View.VISIBLE) {
                    securityLinearLayout.setVisibility(View.GONE);
                    tvSecurity.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more), null);

                } else {
                    securityLinearLayout.setVisibility(View.VISIBLE);
                    tvSecurity.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_black), null);

                }


            }
        });


        tvCostAdditional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (costAdditionalLinearLayout.getVisibility() == View.VISIBLE) {
                    costAdditionalLinearLayout.setVisibility(View.GONE);
                    tvCostAdditional.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more), null);

                } else {
                    costAdditionalLinearLayout.setVisibility(View.VISIBLE);
                    tvCostAdditional.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_black), null);
                }


            }
        });
        tvcustomPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (customPricelLinearLayout.getVisibility() == View.VISIBLE) {
                    customPricelLinearLayout.setVisibility(View.GONE);
                    tvcustomPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_more), null);

                } else {
                    customPricelLinearLayout.setVisibility(View.VISIBLE);
                    tvcustomPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(getActivity(), R.drawable.ic_expand_less_black), null);

                }


            }
        });


        // Any text change in a date field, including text written by a date picker, hides that
        // field's error label again.
        edtCustomPriceStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSPriceStartDateError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtCustomPriceEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSPriceEndDateError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        textViewRemoveWeekendPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeWeekendPrice();
            }
        });

        // An empty deposit is ignored with no message. Otherwise the amount is saved, after first
        // fetching a new property id if none exists yet.
        buttonSaveSecurityDeposite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Declared final so the property-id callback can still use the value read at click
                // time.
                final String securityAmt = editTextSecurityAmt.getText().toString().trim();

                if (!TextUtils.isEmpty(securityAmt)) {
                    if (property_id.length() > 0) {
                        saveSecurity(securityAmt);
                    } else {
                        getNewPropertyId(new NewPropertyIdInterface() {
                            @Override
                            public void propertyIdSet(String id) {
                                saveSecurity(securityAmt);
                            }
                        });
                    }
                }

            }
        });

        // All three missing-field errors are shown together, and the request is sent only when the
        // start date, end date and price are all non-empty. updateCustomPrice reads the fields
        // again itself.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String customPriceStrtDate = edtCustomPriceStartDate.getText().toString().trim();
                final String customPriceEndDate = edtCustomPriceEndDate.getText().toString().trim();
                final String customPrice = edtCustomPrice.getText().toString().trim();

                if (TextUtils.isEmpty(customPriceEndDate)) {
                    tvSPriceEndDateError.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(customPriceStrtDate)) {
                    tvSPriceStartDateError.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(customPrice)) {
                    edtCustomPrice.setError(getString(R.string.special_price_error));
                }
                if (!customPrice.isEmpty() && !customPriceStrtDate.isEmpty() && !customPriceEndDate.isEmpty()) {
                    Log.e("AA", "AAdone");

                    if (property_id.length() > 0) {
                        updateCustomPrice();
                    } else {
                        getNewPropertyId(new NewPropertyIdInterface() {
                            @Override
                            public void propertyIdSet(String id) {
                                updateCustomPrice();
                            }
                        });
                    }
                }
            }
        });
        // An empty weekend price shows an error and sends nothing. getWeekendPrice reads the field
        // again when it builds the request.
        btnWeekendUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String weekendprice = editTextweekendPrice.getText().toString().trim();

                if (weekendprice.equals("")) {
                    editTextweekendPrice.setError(getString(R.string.weekend_special_price_error));
                } else {
                    if (property_id.length() > 0) {
                        getWeekendPrice();
                    } else {
                        getNewPropertyId(new NewPropertyIdInterface() {
                            @Override
                            public void propertyIdSet(String id) {
                                getWeekendPrice();
                            }
                        });
                    }
                }
            }
        });

        // The instant price field is editable only while instant booking is checked.
        instantbookCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    edtInstantPrice.setEnabled(true);
                }
                else{
                    edtInstantPrice.setEnabled(false);
                }
            }
        });

        // Hiding the sublet section also disables its three fields. Separately,
        // saveBasicCostAdditional blanks the sublet values whenever the box is unchecked.
        subletCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    subletLinearLayout.setVisibility(View.VISIBLE);
                    if(subletLinearLayout.getVisibility() == View.VISIBLE) {
                        edtSubletStartDate.setEnabled(true);
                        edtSubletEndDate.setEnabled(true);
                        edtSubletNightPrice.setEnabled(true);
                    }
                } else {
                    subletLinearLayout.setVisibility(View.GONE);
                    edtSubletStartDate.setEnabled(false);
                    edtSubletEndDate.setEnabled(false);
                    edtSubletNightPrice.setEnabled(false);

                }


            }
        });
        // Start fields open the start picker and end fields open the end picker. Each pair passes
        // both of its fields so the start picker can move the end date forward.
        edtCustomPriceStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckInDate(edtCustomPriceStartDate, edtCustomPriceEndDate);
            }
        });
        edtCustomPriceEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckOutDate(edtCustomPriceStartDate, edtCustomPriceEndDate);
            }
        });
        edtSubletStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckInDate(edtSubletStartDate, edtSubletEndDate);
            }
        });
        edtSubletEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckOutDate(edtSubletStartDate, edtSubletEndDate);
            }
        });

        edtSubletStartDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSubletStartDateError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtSubletEndDate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvSubletEndDateError.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Save and Next run the same validation and request and differ only in nextActivity. That
        // field must be set before the request because the result callback reads it afterwards.
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The nightly price is the only required field for the basic save; the other
                // prices may be sent empty.
                if (TextUtils.isEmpty(edtNightlyPrice.getText().toString().trim())) {
                    edtNightlyPrice.setError(getString(R.string.night_price_error));
                    edtNightlyPrice.requestFocus();
                } else {
                    nextActivity = "save";
                    if (property_id.length() > 0) {
                        saveBasicCostAdditional();
                    } else {
                        getNewPropertyId(new NewPropertyIdInterface() {
                            @Override
                            public void propertyIdSet(String id) {
                                saveBasicCostAdditional();
                            }
                        });
                    }

                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(edtNightlyPrice.getText().toString().trim())) {

                    edtNightlyPrice.setError(getString(R.string.night_price_error));
                    edtNightlyPrice.requestFocus();

                } else {
                    nextActivity = "next";
                    if (property_id.length() > 0) {
                        saveBasicCostAdditional();
                    } else {
                        getNewPropertyId(new NewPropertyIdInterface() {
                            @Override
                            public void propertyIdSet(String id) {
                                saveBasicCostAdditional();
                            }
                        });
                    }

                }
            }
        });

        return view;
    }

    /**
     * Method for remove the weekend price
     */
    private void removeWeekendPrice() {
        // Keys and values are built as parallel lists in matching order, so the n-th key goes with
        // the n-th value; the other request methods follow the same layout.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("remove_weekend_price", user_id, property_id, language_id, currency_id));

        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, CustomPriceModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                // On success the returned special dates replace the local list, a new adapter is
                // attached and the weekend field is cleared. On failure the result is a message
                // string, which is shown as a toast.
                if (status) {
                    CustomPriceModel pojo = (CustomPriceModel) result;
                    customSpecialDateDataModelArrayList.clear();
                    customSpecialDateDataModelArrayList.addAll(pojo.getSpecialDate());
                    adapter = new CustomPriceDataAdapter(getActivity(), customSpecialDateDataModelArrayList);
                    customPriceRC.setAdapter(adapter);
                    customPriceRC.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                    editTextweekendPrice.setText("");

                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Method to get weekend special price
     */
    private void getWeekendPrice() {
        // Sends the trimmed weekend price with the getSpecialWeekendPrices action, then shows the
        // special-date list that comes back.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "weekend_price", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("getSpecialWeekendPrices", user_id, property_id, editTextweekendPrice.getText().toString().trim(), language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, CustomPriceModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    CustomPriceModel pojo = (CustomPriceModel) result;
                    // clear then addAll keeps the same list object, so the new adapter and the
                    // field list stay the same data.
                    customSpecialDateDataModelArrayList.clear();
                    customSpecialDateDataModelArrayList.addAll(pojo.getSpecialDate());
                    adapter = new CustomPriceDataAdapter(getActivity(), customSpecialDateDataModelArrayList);
                    customPriceRC.setAdapter(adapter);
                    customPriceRC.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();

                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Method to update the custom price
     */
    private void updateCustomPrice() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // The date and price fields were already checked for emptiness by the Update button before
        // this runs.
        String start_date = edtCustomPriceStartDate.getText().toString().trim();
        String end_date = edtCustomPriceEndDate.getText().toString().trim();
        String price = edtCustomPrice.getText().toString().trim();
        String status;
        // Sends "y" when the selected text is the (localized) "Available" entry, else "n".
        if (customPriceSpinner.getSelectedItem().toString().equals(getString(R.string.available))) {
            status = "y";
        } else {
            status = "n";
        }
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "availability", "special_start_date", "special_end_date", "special_days_price", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_saveprices_specialdates", user_id, property_id, status, start_date, end_date, price, language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, CustomPriceModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    CustomPriceModel pojo = (CustomPriceModel) result;
                    // The returned special dates are appended to the entries already in the list,
                    // not swapped in, and a new adapter shows the combined list.
                    customSpecialDateDataModelArrayList.addAll(pojo.getSpecialDate());
                    adapter = new CustomPriceDataAdapter(getActivity(), customSpecialDateDataModelArrayList);
                    customPriceRC.setAdapter(adapter);
                    customPriceRC.setVisibility(View.VISIBLE);

                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Method to save the basic values 
     */
    private void saveBasicCostAdditional() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Gathers every basic and additional-cost field into one lys_saveprices_basic request.
        String nightly_price = edtNightlyPrice.getText().toString().trim();
        String weekly_price = edtWeeklyPrice.getText().toString().trim();
        String monthly_price = edtMonthlyPrice.getText().toString().trim();
        String is_instantBook, isSublet, sublet_checkin, sublet_checkout, instant_price, hosting_price,
                additional_guestCharge_night, additional_guestCharge_week, additional_guestCharge_month,
                additional_guest, cleaning_fees;
        // Instant booking is sent as "y" or "n", while sublet below uses "1" or "0". The instant
        // price is sent even when instant booking is off.
        if (instantbookCheckBox.isChecked()) {
            is_instantBook = "y";

        } else {
            is_instantBook = "n";
        }
        instant_price = edtInstantPrice.getText().toString().trim();
        sublet_checkin = edtSubletStartDate.getText().toString().trim();
        sublet_checkout = edtSubletEndDate.getText().toString().trim();
        hosting_price = edtSubletNightPrice.getText().toString().trim();
        // When subletting is off, the three sublet values are blanked before sending, whatever the
        // disabled fields still contain.
        if (subletCheckBox.isChecked()) {
            isSublet = "1";
        } else {
            isSublet = "0";
            sublet_checkin = "";
            sublet_checkout = "";
            hosting_price = "";
        }

        additional_guestCharge_night = edtGuestAdditionalPriceNight.getText().toString().trim();
        additional_guestCharge_week = edtGuestAdditionalPriceWeek.getText().toString().trim();
        additional_guestCharge_month = edtGuestAdditionalPriceMonth.getText().toString().trim();
        // String.valueOf turns the selected spinner item into its text, for example "3".
        additional_guest = String.valueOf(guestSpinner.getSelectedItem());
        cleaning_fees = edtCleaningFees.getText().toString().trim();

        // 19 keys pair with 19 values in the same order. Note that hosting_price_native carries
        // the sublet nightly price field.
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "nightly_price", "weekly_price", "monthly_price",
                "is_instantBook", "instant_price", "is_sublet", "sublet_checkin", "sublet_checkout", "hosting_price_native",
                "additional_guests_charge", "additional_guests_charge_w", "additional_guests_charge_m", "guest_number", "cleaning_fee",
                "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_saveprices_basic", user_id, property_id, nightly_price, weekly_price, monthly_price, is_instantBook,
                instant_price, isSublet, sublet_checkin, sublet_checkout, hosting_price, additional_guestCharge_night, additional_guestCharge_week,
                additional_guestCharge_month, additional_guest, cleaning_fees, language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) result;
                    ToastUtils.getInstance().showToast(getActivity(), pojo.getMessage(), Toast.LENGTH_SHORT);

                    // Only the Next path leaves this screen. It opens the calendar step with the
                    // current property id as the PROPERTY_ID extra, after showing the service's
                    // message.
                    if (nextActivity.equals("next")) {
                        Intent lysCalendarIntent = new Intent(getActivity(), LYSCalendarActivity.class);
                        lysCalendarIntent.putExtra("PROPERTY_ID", property_id);
                        startActivity(lysCalendarIntent);
                    }
                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Method to save the security deposite
     * @param updatedSecurity updated security amt
     */
    private void saveSecurity(String updatedSecurity) {
        // Posts the amount as sd_amt and shows the service's message on success, or the failure
        // message otherwise.
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "sd_amt", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_saveprices_securityDeposite", user_id, property_id, updatedSecurity, language_id, currency_id));
        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) result;
                    ToastUtils.getInstance().showToast(getActivity(), pojo.getMessage(), Toast.LENGTH_SHORT);

                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * initialize view here
     * @param view argument
     */
    private void initView(View view) {
        // Binds the view fields by id. onCreateView calls this before it touches any of them.
        instantbookCheckBox = view.findViewById(R.id.flys_ichkbox);
        subletCheckBox = view.findViewById(R.id.flys_schkbox);
        mainScrollview = view.findViewById(R.id.flys_mainScrollview);
        edtInstantPrice = view.findViewById(R.id.flys_iprice);
        edtSubletStartDate = view.findViewById(R.id.flys_tvSubletStartDate);
        edtSubletEndDate = view.findViewById(R.id.flys_tvSubletEndDate);
        edtSubletNightPrice = view.findViewById(R.id.flys_tvSubletNightPrice);
        edtCustomPriceStartDate = view.findViewById(R.id.flys_tvCustomPriceStartDate);
        edtCustomPriceEndDate = view.findViewById(R.id.flys_tvCustomPriceEndDate);
        edtCustomPrice = view.findViewById(R.id.flys_edtCustomPrice);
        edtWeeklyPrice = view.findViewById(R.id.flys_wprice);
        edtMonthlyPrice = view.findViewById(R.id.flys_mprice);
        edtGuestAdditionalPriceNight = view.findViewById(R.id.flys_tvGuestAdditionalPrice_night);
        edtGuestAdditionalPriceWeek = view.findViewById(R.id.flys_tvGuestAdditionalPrice_week);
        edtGuestAdditionalPriceMonth = view.findViewById(R.id.flys_tvGuestAdditionalPrice_month);
        edtCleaningFees = view.findViewById(R.id.flys_tvCleaningFees);
        flys_tvwprice = view.findViewById(R.id.flys_tvwprice);
        flys_tvmprice = view.findViewById(R.id.flys_tvmprice);

        editTextweekendPrice = view.findViewById(R.id.flys_tvweekendPrice);


        tvSubletStartDateError = view.findViewById(R.id.flys_tvSubletStartDateError);
        tvSubletEndDateError = view.findViewById(R.id.flys_tvSubletEndDateError);
        edtNightlyPrice = view.findViewById(R.id.flys_nprice);
        editTextSecurityAmt = view.findViewById(R.id.flys_tvSecurityPrice);
        tvSPriceStartDateError = view.findViewById(R.id.flys_tvStartDateError);
        tvSPriceEndDateError = view.findViewById(R.id.flys_tvEndDateError);
        textViewRemoveWeekendPrice = view.findViewById(R.id.textview_remove_weekendprice);
        btnNext = view.findViewById(R.id.flysa_next_button);
        btnSave = view.findViewById(R.id.flysa_save_button);
        tvCostAdditional = view.findViewById(R.id.lyspb_tvCostAdditional);
        tvcustomPrice = view.findViewById(R.id.flysb_tvcustomPrice);
        tvSecurity = view.findViewById(R.id.flysb_tvsecurity);
        tvBasicPrice = view.findViewById(R.id.flys_tvBasicPrice);
        txtSecurityDepositInfo = view.findViewById(R.id.flys_txtSecurityDepositInfo);

        subletLinearLayout = view.findViewById(R.id.flysb_subletLinearLayout);
        costAdditionalLinearLayout = view.findViewById(R.id.flysb_costAdditionalLinearLayout);
        customPricelLinearLayout = view.findViewById(R.id.flysb_customPricelLinearLayout);
        securityLinearLayout = view.findViewById(R.id.flysb_securityLinearLayout);
        basicLinearLayout = view.findViewById(R.id.flysb_basicLinearLayout);

        btnUpdate = view.findViewById(R.id.flysa_Update_button);
        btnWeekendUpdate = view.findViewById(R.id.flysa_weekend_update_button);
        buttonSaveSecurityDeposite = view.findViewById(R.id.flysa_button_basic_security_deposite);


        customPriceRC = view.findViewById(R.id.customPriceRC);
        // Fixed size lets the RecyclerView skip measuring itself again when items change; rows are
        // stacked vertically.
        customPriceRC.setHasFixedSize(true);
        customPriceRC.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        guestSpinner = view.findViewById(R.id.flys_guestSpinner);
        customPriceSpinner = view.findViewById(R.id.flys_customPriceSpinner);


        // TYPE_NULL keeps the soft keyboard from opening for the sublet date fields, leaving the
        // date picker as the way to fill them. The custom-price date fields are not changed here.
        edtSubletStartDate.setInputType(InputType.TYPE_NULL);
        edtSubletEndDate.setInputType(InputType.TYPE_NULL);

        // When focus leaves a non-empty nightly field, the weekly and monthly hint ranges are
        // recomputed from its value.
        edtNightlyPrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (!hasFocus) {
                    if (edtNightlyPrice.getText().toString().length() > 0) {
                        // Weekly range runs from seven nights less 7.25% to seven nights less
                        // 2.75%, rounded. A nightly price of 100 gives 700 - 50.75 = 649.25, so
                        // 649, up to 700 - 19.25 = 680.75, so 681.
                        flys_tvwprice.setText(getString(R.string.price_between) + " " + Math.round((((Integer.parseInt(edtNightlyPrice.getText().toString()) * 7) - (((Integer.parseInt(edtNightlyPrice.getText().toString()) * 7) * 7.25) / 100))))+ " " + getString(R.string.to) + " "+ Math.round(((Integer.parseInt(edtNightlyPrice.getText().toString()) * 7) - (((Integer.parseInt(edtNightlyPrice.getText().toString()) * 7) * 2.75) / 100)))) ;
                        // Monthly range runs from 40% to 72% of 28 nights. It is computed in int
                        // arithmetic, so the division truncates before Math.round. A nightly price
                        // of 100 gives 2800 * 40 / 100 = 1120 to 2800 * 72 / 100 = 2016; a price
                        // of 1 gives 1120 / 100 = 11 to 2016 / 100 = 20.
                        flys_tvmprice.setText(getString(R.string.price_between) + " "+ Math.round(( ((Integer.parseInt(edtNightlyPrice.getText().toString()) * 28) * 40) /100 )) + " " + getString(R.string.to) + " " + Math.round(((  (Integer.parseInt(edtNightlyPrice.getText().toString()) * 28) * 72) / 100)));

                    }
                }
            }
        });
    }

    /**
     * Method for set the check in date (min date is today and max date two years ahead)
     * @param edtStartDate 1st date
     * @param edtEndDate 2nd date
     */
    private void setCheckInDate(final EditText edtStartDate, final EditText edtEndDate) {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        edtStartDate.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                        // The month is stored 1-based to match the text; setCheckOutDate subtracts
                        // one again before giving it to the picker.
                        chkInDay = dayOfMonth;
                        chkInMonth = monthOfYear + 1;
                        chkInYr = year;


                        // When an end date is already set and is now before the new start, the end
                        // date is moved to one day after the start (rolling over the month end).
                        if (!edtStartDate.getText().toString().trim().equals("") && !edtEndDate.getText().toString().trim().equals("")) {
                            // findDiffDays returns a negative count when the end text is before
                            // the start, and 0 when either text fails to parse. An unparsable pair
                            // is therefore left unchanged.
                            long days = findDiffDays(edtStartDate.getText().toString().trim(), edtEndDate.getText().toString().trim());
                            if (days < 0) {
                                Calendar next = Calendar.getInstance();
                                // A lenient Calendar normalises day-of-month plus one past the
                                // last day into the next month, or the next year for the last day
                                // of the year. Hour and minute keep the current time.
                                next.set(year, monthOfYear, dayOfMonth + 1);
                                edtEndDate.setText((next.get(Calendar.MONTH) + 1) + "/" + next.get(Calendar.DAY_OF_MONTH) + "/" + next.get(Calendar.YEAR));
                            }
                        }


                    }
                }, mYear, mMonth, mDay);

        // The minimum is the current instant, so past days cannot be picked. The maximum is two
        // years ahead because c is advanced only after its fields were read for the initial
        // selection.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        c.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        Log.e("Max", String.valueOf(c.getTimeInMillis()));
        datePickerDialog.show();


    }

    /**
     * Method for set check out date (when check in date selected check out min date will be next day and max date two years ahead)
     * @param edtStartDate check in date
     * @param edtEndDate check out date
     */
    private void setCheckOutDate(final EditText edtStartDate, final EditText edtEndDate) {

        // With no stored start, the picker opens on today and allows today onward. Otherwise it
        // opens on, and allows from, the day after the stored start.
        int mYear, mMonth, mDay;
        final Calendar c = Calendar.getInstance(); // calender class's instance and get current date , month and year from calender

        if (chkInDay == 0 && chkInMonth == 0 && chkInYr == 0) {
            mYear = c.get(Calendar.YEAR); // current year
            mMonth = c.get(Calendar.MONTH); // current month
            mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        } else {
            mYear = chkInYr;
            mMonth = chkInMonth - 1;
            // chkInDay + 1 can exceed the month length. c2 below is lenient and normalises it; for
            // example, a start on day 31 of a 31-day month gives day 32, which becomes the 1st of
            // the next month.
            mDay = chkInDay + 1;
        }

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        edtEndDate.setText(monthOfYear + 1 + "/" + dayOfMonth + "/" + year);
                    }
                }, mYear, mMonth, mDay);

        // c2 starts from the current time, so the minimum carries today's clock time onto the
        // computed day.
        Calendar c2 = Calendar.getInstance();
        c2.set(Calendar.DAY_OF_MONTH, mDay);
        c2.set(Calendar.MONTH, mMonth);
        c2.set(Calendar.YEAR, mYear);

        datePickerDialog.getDatePicker().setMinDate(c2.getTimeInMillis());
        // The maximum stays two years from today even when the start date lies later.
        c.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Parses both texts as MM/dd/yyyy in Locale.US; SimpleDateFormat also accepts the unpadded M/d
     * form the pickers write. It returns thatDate minus curDate in whole days, truncated toward
     * zero. An end one day before the start gives -1, the same day gives 0, and any parse failure
     * also returns 0.
     */
    public long findDiffDays(String curDate, String thatDate) {
        long diffDays = 0;
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        try {
            Date date1 = myFormat.parse(curDate);
            Date date2 = myFormat.parse(thatDate);
            long diff = date2.getTime() - date1.getTime();
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            Log.e("DiffDate: ", "Days: " + diffDays);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return diffDays;
    }
    /**
     * Asks the service for a new property id using only the action and user_id. On success the id
     * is stored in property_id and in the hosting activity before listner runs, so the pending
     * save sends it as listing_id. On failure a toast is shown and listner is not called, so the
     * pending save does not run.
     */
    public void getNewPropertyId(final NewPropertyIdInterface listner) {


        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id"));
        values.addAll(Arrays.asList("lys_getnewpropertyid", user_id));
        new ParseJSON(getActivity(), "https://api.listing.example/webservice/listyourspace.php", keys, values, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    LYSPOJO pojo = (LYSPOJO) result;
                    // Assigned before the callback below, since each save method reads property_id
                    // directly rather than the id passed to propertyIdSet.
                    property_id = pojo.getProperty_id();

                    Log.e("ACTIVITY PID","PID"+property_id);

                    ((LYSPricingActivity)getActivity()).setPropertyId(property_id);
                    listner.propertyIdSet(property_id);
                } else {
                    String msg = (String) result;
                    Log.d("Message", msg);
                    ToastUtils.getInstance().showToast(getActivity(), msg, Toast.LENGTH_SHORT);
                }
            }
        });

    }
}
