/*
 * Builds the host analytics dashboard: it fetches totals for listings, page views, inquiries,
 * reservations, trips and success ratio, and fills a spinner with the user's listings.
 * onCreateView binds the views and listeners, then calls getAnalytics. Its callback fills the
 * totals and builds listingNameArray and listingIDArray in matching order before handing the names
 * to the spinner. onClick reads those arrays back by the spinner's selected position to open a
 * graph for one listing, and the View Graph text opens the overall graph. A checkbox only shows or
 * hides one section of the layout.
 */
package com.solrerix.bistrostays.fragments;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.GraphActivity;
import com.solrerix.bistrostays.activity.GraphPropertyActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.AnalyticsPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class AnalyticsHomeFragment extends Fragment implements View.OnClickListener {


    private Spinner listingSpinner;

    private String[] spinnerArray = {"2018", "2017", "2016"};

    /**
     * Both arrays are filled together in the analytics callback, so index i in each describes the
     * same listing and matches spinner position i. Both stay null until a response succeeds.
     */
    private String[] listingNameArray;
    private String[] listingIDArray;

    private TextView tvTotalListing;
    private TextView tvTotalView;
    private TextView tvTotalinquiries;
    private TextView tvTotalReservation;
    private TextView tvTotalTrips;
    private TextView tvTotalRatio;
    private TextView tvViewGraph;

    private CheckBox checkBox;
    private LinearLayout linearLayout;

    private Button btnViewListing;

    private String user_id;
    private String currency_id;
    private String language_id;

    public AnalyticsHomeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_analytics_home, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        listingSpinner = view.findViewById(R.id.fah_listingSpinner);

        tvTotalListing = view.findViewById(R.id.fah_tvTotalListing);
        tvTotalView = view.findViewById(R.id.fah_tvTotalView);
        tvTotalinquiries = view.findViewById(R.id.fah_tvTotalinquiries);
        tvTotalReservation = view.findViewById(R.id.fah_tvTotalReservation);
        tvTotalTrips = view.findViewById(R.id.fah_tvTotalTrips);
        tvTotalRatio = view.findViewById(R.id.fah_tvTotalRatio);
        tvViewGraph = view.findViewById(R.id.fah_tvViewGraph);

        checkBox = view.findViewById(R.id.fah_chkBox);
        btnViewListing = view.findViewById(R.id.fam_btnViewListing);

        linearLayout = view.findViewById(R.id.fah_linear);

        // Checked shows the section. Unchecked uses GONE, which removes the section from the
        // layout so it takes no space.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    linearLayout.setVisibility(View.GONE);
                }
            }
        });

        // All of these views route to onClick, which acts only for tvViewGraph and btnViewListing.
        // Taps on the six total fields reach it but match no branch.
        tvTotalListing.setOnClickListener(this);
        tvTotalView.setOnClickListener(this);
        tvTotalinquiries.setOnClickListener(this);
        tvTotalReservation.setOnClickListener(this);
        tvTotalTrips.setOnClickListener(this);
        tvTotalRatio.setOnClickListener(this);
        tvViewGraph.setOnClickListener(this);
        btnViewListing.setOnClickListener(this);

        // The spinner has no adapter until this request succeeds, so it has no selection before
        // then.
        getAnalytics();

        listingSpinner.setPrompt(getString(R.string.selectOption));
        listingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Restyles the selected row's view each time a listing is picked: black text, size
                // 17 sp, bold monospace.
                TextView selectedText = (TextView) view;
                selectedText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                selectedText.setTextSize((float) 17);
                selectedText.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);

                // The chosen name is only logged here. The selection itself is read again from the
                // spinner in onClick.
                Log.d("NAME IS", (String) listingSpinner.getSelectedItem());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        return view;
    }

    private void getAnalytics() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();

        keys.addAll(Arrays.asList("user_id", "action", "langApiId", "currencyId"));
        values.addAll(Arrays.asList(user_id, "getanalatics", language_id, currency_id));

        new ParseJSON(getActivity(), "https://demo.example/stays_v4/webservice/user_profile.php", keys, values, AnalyticsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object myClassObject) {
                if (isSuccess) {
                    // The response can arrive after the fragment has left its activity. The
                    // adapter below needs that activity as its context, so the update is dropped
                    // in that case.
                    if (getActivity() == null) {
                        return;
                    }
                    AnalyticsPOJO analyticsPOJO = (AnalyticsPOJO) myClassObject;
                    tvTotalListing.setText(analyticsPOJO.getData().getListings());
                    tvTotalView.setText(analyticsPOJO.getData().getPage_view());
                    tvTotalinquiries.setText(analyticsPOJO.getData().getInquires());
                    tvTotalReservation.setText(analyticsPOJO.getData().getReservations());
                    tvTotalTrips.setText(analyticsPOJO.getData().getTrips());
                    tvTotalRatio.setText(analyticsPOJO.getData().getSuccessRatio());

                    // Both arrays take the size of the property list. With two listings, each
                    // array has length 2 and is filled at index 0 and index 1 in response order.
                    listingIDArray = new String[analyticsPOJO.getData().getProperty().size()];
                    listingNameArray = new String[analyticsPOJO.getData().getProperty().size()];

                    for (int i = 0; i < analyticsPOJO.getData().getProperty().size(); i++) {
                        listingNameArray[i] = analyticsPOJO.getData().getProperty().get(i).getListing_title();
                        listingIDArray[i] = analyticsPOJO.getData().getProperty().get(i).getId();
                    }

                    // fill the spinner with the listing names
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),
                            android.R.layout.simple_spinner_item, listingNameArray);
                    // The closed spinner uses the simple item layout, and the open list uses the
                    // dropdown layout.
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                    listingSpinner.setAdapter(adapter);
                } else{
                    // A failed response carries a message string instead of the POJO.
                    String message = (String) myClassObject;
                    Log.d("Message",message);
                    ToastUtils.getInstance().showToast(getActivity(),message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the fields bound in onCreateView.
        if (view == tvViewGraph) {
            startActivity(new Intent(getActivity(), GraphActivity.class));
        } else if (view == btnViewListing) {
            // nothing to show until a listing is loaded and selected
            int position = listingSpinner.getSelectedItemPosition();
            // Guards the array reads below. listingIDArray is null before a successful response,
            // and the selected position is -1 when the spinner is empty. With three listings, only
            // positions 0 to 2 pass.
            if (listingIDArray == null || position < 0 || position >= listingIDArray.length) {
                return;
            }
            Intent intent = new Intent(getActivity(), GraphPropertyActivity.class);
            // The extras carry the listing's id, its spinner position and its title, all taken
            // from the same index.
            intent.putExtra("listingId", listingIDArray[listingSpinner.getSelectedItemPosition()]);
            intent.putExtra("listingPosition", listingSpinner.getSelectedItemPosition());
            intent.putExtra("listingName", listingNameArray[listingSpinner.getSelectedItemPosition()]);
            startActivity(intent);
        }
    }
}
