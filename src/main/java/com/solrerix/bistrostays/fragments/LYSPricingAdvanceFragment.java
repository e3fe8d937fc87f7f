/*
 * Collects a listing's advanced pricing settings (minimum and maximum stay, check-in and check-out
 * times and a cancellation policy) from five spinners and posts them to the listing web service.
 * On creation it reads the user, currency and language ids from preferences and starts loading the
 * cancellation policy list. It also takes the property id and any earlier price data from the host
 * LYSPricingActivity, and that price data pre-selects the spinners. The Next button saves at once
 * when a property id is known; otherwise it first asks the server for a new id, stores it on the
 * activity, and then saves. A successful save moves the activity's pager to page index 2.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.LYSPricingActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.CancellationPolicyPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.pojo.PricePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class LYSPricingAdvanceFragment extends Fragment {
    Spinner minStaySpinner;
    Spinner maxStaySpinner;
    Spinner checkInSpinner;
    Spinner checkOutSpinner;
    Spinner cancelSpinner;
    Button btnNext;
    String[] minStayArray;
    String[] maxStayArray;
    String[] checkInArray;
    /**
     * Set only by the cancellation spinner's listener, to the policy name of the chosen entry
     * rather than its display text; it stays null until the policy list has loaded and a selection
     * event has fired.
     */
    String cancelPolicyValue;
    public PricePOJO pricePOJO;
    private String user_id;
    /**
     * An empty string means no property exists yet; the Next button tests its length to choose
     * between saving and first creating a property.
     */
    private String property_id = "";
    private String currency_id;
    private String language_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyspricing_advance, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        // Starts the policy request; its handler reads cancelSpinner and pricePOJO, which are only
        // assigned further down in this method.
        getCancellationPolicies();
        // The host must be an LYSPricingActivity, or this cast throws, and its getPropertyId must
        // return a non-null string because length is called on it.
        if (((LYSPricingActivity) getActivity()).getPropertyId().length() > 0) {
            property_id = ((LYSPricingActivity) getActivity()).getPropertyId();
            Log.e("Property Id Feagment: ", property_id);
        }
        // May be null for a listing with no saved prices; it is used only to pre-select spinner
        // entries.
        pricePOJO = ((LYSPricingActivity) getActivity()).getPojo();
        // The same resource strings are both the spinner items and the values sent to the server,
        // because saveAdvance posts the selected item text as it is.
        minStayArray = getActivity().getResources().getStringArray(R.array.minimum_stay);
        maxStayArray = getActivity().getResources().getStringArray(R.array.maximum_stay);
        checkInArray = getActivity().getResources().getStringArray(R.array.check_in_array);
        minStaySpinner = view.findViewById(R.id.flysa_minStaySpn);
        maxStaySpinner = view.findViewById(R.id.flysa_maxStaySpn);
        checkInSpinner = view.findViewById(R.id.flysa_checkInSpn);
        checkOutSpinner = view.findViewById(R.id.flysa_checkOutSpn);
        cancelSpinner = view.findViewById(R.id.flysa_cancelSpn);
        btnNext = view.findViewById(R.id.flysa_next_button);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a new listing with an empty id takes the else branch:
                // getNewPropertyId fetches an id and then calls saveAdvance itself.
                if (property_id.length() > 0) {
                    saveAdvance();
                } else {
                    getNewPropertyId();
                }
            }
        });
        ArrayAdapter<String> minadapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, minStayArray);
        minStaySpinner.setAdapter(minadapter);

        ArrayAdapter<String> maxadapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, maxStayArray);
        maxStaySpinner.setAdapter(maxadapter);

        ArrayAdapter<String> checkInadapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, checkInArray);
        checkInSpinner.setAdapter(checkInadapter);
        // Check-out reuses the check-in array, so both spinners offer the same choices.
        ArrayAdapter<String> checkOutadapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, checkInArray);
        checkOutSpinner.setAdapter(checkOutadapter);
        if (pricePOJO != null) {
            if (pricePOJO.getData().getMinimumStay() != null) {
                // getPosition matches the stored string against the array entries with equals, so
                // a stored value selects the entry whose text is identical to it.
                int pos = minadapter.getPosition(pricePOJO.getData().getMinimumStay());
                minStaySpinner.setSelection(pos);
            }
            if (pricePOJO.getData().getMaximumStay() != null) {
                int pos = maxadapter.getPosition(pricePOJO.getData().getMaximumStay());
                maxStaySpinner.setSelection(pos);
            }
            if (pricePOJO.getData().getCheckInAfter() != null) {
                int pos = checkInadapter.getPosition(pricePOJO.getData().getCheckInAfter());
                checkInSpinner.setSelection(pos);
            }
            if (pricePOJO.getData().getCheckOutBefore() != null) {
                int pos = checkOutadapter.getPosition(pricePOJO.getData().getCheckOutBefore());
                checkOutSpinner.setSelection(pos);
            }
        }
        minStaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // Clears the padding of the selected item's view; the try block ensures that
                    // an exception from that view, such as when it is null, is only logged.
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        maxStaySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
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
        return view;
    }

    /**
     * Posts the current selections; the param and value lists are paired by index, so each of the
     * ten names must keep the same position as its value.
     */
    private void saveAdvance() {
        final ArrayList<String> params = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();
        final String maxSpn = (String) maxStaySpinner.getSelectedItem();
        final String minSpn = (String) minStaySpinner.getSelectedItem();
        final String chkInSpn = (String) checkInSpinner.getSelectedItem();
        final String chkOutSpn = (String) checkOutSpinner.getSelectedItem();
        // For example, "listing_id" at index 7 pairs with property_id at index 7 in the values
        // list below.
        params.addAll(Arrays.asList("action", "user_id", "cancelation_policies",
                "minimum_stay", "maximum_stay", "check_in_after", "check_out_before", "listing_id", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("lys_saveprices_advance", user_id, cancelPolicyValue, minSpn, maxSpn, chkInSpn, chkOutSpn, property_id, language_id, currency_id));
        new ParseJSON(getActivity(), "https://backend.example/webservice/listyourspace.php", params, values, LYSPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object output) {
                        // On success the server's message is shown and the pager moves to page
                        // index 2; the null check skips the page change if the fragment is no
                        // longer attached.
                        if (isSuccess) {
                            LYSPOJO posttListingPOJO = (LYSPOJO) output;
                            ToastUtils.getInstance().showToast(getActivity(), posttListingPOJO.getMessage(), Toast.LENGTH_SHORT);
                            if (getActivity() != null) {
                                ((LYSPricingActivity) getActivity()).viewPager.setCurrentItem(2);
                            }
                        } else {
                            // On failure ParseJSON hands back the error message as a String rather
                            // than a parsed object.
                            String message = (String) output;
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }

    /**
     * Loads the policy list and fills the cancellation spinner with the policies' display strings.
     */
    private void getCancellationPolicies() {
        final ArrayList<String> params = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();

        params.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("get_cancellation_policy", language_id, currency_id));
        new ParseJSON(getActivity(), "https://backend.example/webservice/listyourspace.php", params, values, CancellationPolicyPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object output) {
                        if (isSuccess) {
                            final CancellationPolicyPOJO resultPojo = (CancellationPolicyPOJO) output;
                            ArrayList<String> cancellationPolicy = new ArrayList<>();
                            // The display strings are added in the same order as the response
                            // data, so spinner position i maps back to getData().get(i) in the
                            // listener below.
                            for (int i = 0; i < resultPojo.getData().size(); i++) {
                                cancellationPolicy.add(resultPojo.getData().get(i).getDisplayString());
                            }
                            // Builds the adapter from getContext() inside an async callback, so
                            // nothing is built if the fragment was detached before the response.
                            if (getContext() == null) {
                                return;
                            }
                            ArrayAdapter<String> cancelAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout_dialog, cancellationPolicy.toArray(new String[cancellationPolicy.size()]));
                            cancelSpinner.setAdapter(cancelAdapter);
                            cancelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                                    // Stores the policy name, not the text shown to the user, and
                                    // this name is what saveAdvance sends as cancelation_policies.
                                    cancelPolicyValue = resultPojo.getData().get(i).getPolicyName();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            if (pricePOJO != null) {
                                if (pricePOJO.getData().getCancelationPolicies() != null) {
                                    // Pre-selects by matching the saved policy value against the
                                    // display strings in the adapter.
                                    int pos = cancelAdapter.getPosition(pricePOJO.getData().getCancelationPolicies());
                                    cancelSpinner.setSelection(pos);
                                }
                            }

                        } else {
                            String message = (String) output;
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }


    /**
     * Creates a property id on the server, stores it both here and on the activity so later
     * requests reuse it, and then calls saveAdvance so a single click completes the save.
     */
    public void getNewPropertyId() {
        final ArrayList<String> params = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();
        params.addAll(Arrays.asList("action", "user_id"));
        values.addAll(Arrays.asList("lys_getnewpropertyid", user_id));
        new ParseJSON(getActivity(), "https://backend.example/webservice/listyourspace.php", params, values, LYSPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object output) {
                        if (isSuccess) {
                            final LYSPOJO listingPOJO = (LYSPOJO) output;
                            // After this assignment, later Next clicks take the saveAdvance branch
                            // directly.
                            property_id = listingPOJO.getProperty_id();
                            Log.e("ACTIVITY PID", "PID" + property_id);
                            ((LYSPricingActivity) getActivity()).setPropertyId(property_id);
                            saveAdvance();
                        } else {
                            String message = (String) output;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }
}
