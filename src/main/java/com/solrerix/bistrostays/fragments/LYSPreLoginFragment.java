/*
 * Lets the user pick a property type before login, either from three fixed tiles or from a spinner
 * filled from a remote list, then saves the choice and moves the host pager on. onCreateView
 * inflates the layout, and initViews wires the tiles, spinner and Next button and starts the fetch
 * in getMoreProperty. Tile clicks and spinner selections both write the shared propertyID and
 * propertyName fields and restyle the tiles, so whichever happened last wins. Next copies those
 * two fields into preferences and advances the ViewPager by one page.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ListYourSpaceBeforeLoginActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.LYPMoreModel;
import com.solrerix.bistrostays.model.MorePropertyDataModel;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;

/**
 * Serves as the click listener for the four tile layouts; the spinner and the Next button use
 * their own anonymous listeners.
 */
public class LYSPreLoginFragment extends Fragment implements View.OnClickListener {

    private View mainView;
    private Button btnNext;
    Spinner morePropertySpinner;
    LinearLayout linearLayoutApp, linearLayoutHouse, linearLayoutBed, linearLayoutMore;
    TextView textViewApp, textViewHouse, textViewBed, textViewMore;
    ImageView imageViewApp, imageViewHouse, imageViewBed, imageViewMore;
    /**
     * These defaults match the Apartment tile, which initViews also styles as selected, so
     * pressing Next with no choice saves id 1 and Apartment.
     */
    String propertyID = "1";
    String propertyName = "Apartment";
    /**
     * Holds the fetched types in server order; spinner position p maps to index p - 1 because
     * position 0 is the More placeholder.
     */
    ArrayList<MorePropertyDataModel> propertyDataModelArrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned
        // view; initViews needs mainView set before it runs.
        mainView = inflater.inflate(R.layout.fragment_lys_property_type, container, false);
        initViews();
        return mainView;
    }

    private void initViews() {
        btnNext = (Button) mainView.findViewById(R.id.flyspt_next_button);
        morePropertySpinner = (Spinner) mainView.findViewById(R.id.flyspt_more_spinner);
        linearLayoutApp = (LinearLayout) mainView.findViewById(R.id.flyspt_app_layout);
        linearLayoutHouse = (LinearLayout) mainView.findViewById(R.id.flyspt_house_layout);
        linearLayoutBed = (LinearLayout) mainView.findViewById(R.id.flyspt_bed_layout);
        linearLayoutMore = (LinearLayout) mainView.findViewById(R.id.flyspt_more_layout);
        textViewApp = (TextView) mainView.findViewById(R.id.flyspt_app_text);
        textViewHouse = (TextView) mainView.findViewById(R.id.flyspt_house_text);
        textViewBed = (TextView) mainView.findViewById(R.id.flyspt_bed_text);
        imageViewApp = (ImageView) mainView.findViewById(R.id.flyspt_app_image);
        imageViewHouse = (ImageView) mainView.findViewById(R.id.flyspt_house_image);
        imageViewBed = (ImageView) mainView.findViewById(R.id.flyspt_bed_image);
        // Black text with full alpha 255 marks the selected tile, and gray text with alpha 50 dims
        // the others, so Apartment starts out selected.
        textViewApp.setTextColor(getResources().getColor(R.color.colorBlack));
        textViewHouse.setTextColor(getResources().getColor(R.color.colorGray));
        textViewBed.setTextColor(getResources().getColor(R.color.colorGray));
        imageViewApp.setImageAlpha(255);
        imageViewHouse.setImageAlpha(50);
        imageViewBed.setImageAlpha(50);
        // Starts the asynchronous fetch; the spinner has no adapter until the result arrives.
        getMoreProperty();
        linearLayoutApp.setOnClickListener(this);
        linearLayoutHouse.setOnClickListener(this);
        linearLayoutBed.setOnClickListener(this);
        linearLayoutMore.setOnClickListener(this);
        morePropertySpinner.setPrompt(getActivity().getString(R.string.str_propety_type));
        morePropertySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the More label, which is also reported when the adapter is first
                // set, so it is skipped; for example, position 3 reads the fetched entry at index
                // 2.
                if (position != 0) {
                    Log.i("Propety Details", "" + morePropertySpinner.getSelectedItem().toString());
                    Log.i("Propety ID", "" + propertyDataModelArrayList.get(position - 1).getProperty_id());
                    propertyID = propertyDataModelArrayList.get(position - 1).getProperty_id();
                    propertyName = morePropertySpinner.getSelectedItem().toString();
                    // Dims all three fixed tiles because a spinner type replaces their choice.
                    textViewApp.setTextColor(getResources().getColor(R.color.colorGray));
                    textViewHouse.setTextColor(getResources().getColor(R.color.colorGray));
                    textViewBed.setTextColor(getResources().getColor(R.color.colorGray));
                    imageViewApp.setImageAlpha(50);
                    imageViewHouse.setImageAlpha(50);
                    imageViewBed.setImageAlpha(50);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both preference writes happen before paging, so the next page can read them
                // under preproperty_name and preproperty_id.
                PreferencesUtil.with(getActivity()).write("preproperty_name", propertyName);
                PreferencesUtil.with(getActivity()).write("preproperty_id", propertyID);
                // Casts the host to ListYourSpaceBeforeLoginActivity, so this button works only
                // inside that activity.
                int currentPosition = ((ListYourSpaceBeforeLoginActivity) getActivity()).getCustomViewPager().getCurrentItem();
                ((ListYourSpaceBeforeLoginActivity) getActivity()).getCustomViewPager().setCurrentItem(currentPosition + 1);
                Log.i("FINAL VALUE", "" + propertyName);
                Log.i("FINAL ID", "" + propertyID);
            }
        });

    }

    private void getMoreProperty() {

        // Both lists stay empty, so the request carries no parameters.
        ArrayList<String> requestParamKey = new ArrayList<>();
        ArrayList<String> requestParamValue = new ArrayList<>();

        new ParseJSON(getContext(), "https://demo.lodging-host.example/bistrostays_v4/webservice-nct/property_types.php", requestParamKey,
                requestParamValue, LYPMoreModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object responseModel) {
                if (status) {
                    LYPMoreModel dataModel = (LYPMoreModel) responseModel;
                    // The list is filled before the titles are built, so its index i matches
                    // spinner position i + 1.
                    propertyDataModelArrayList.addAll(dataModel.getPropertyDataModels());
                    ArrayList<String> propertyName = new ArrayList<>();
                    // The placeholder goes first, ahead of every title, which is why selection
                    // handling subtracts one.
                    propertyName.add(0, "More");
                    for (int count = 0; count < dataModel.getPropertyDataModels().size(); count++) {

                        propertyName.add(dataModel.getPropertyDataModels().get(count).getProperty_title());
                    }
                    // The response can arrive after the fragment is detached; with no host
                    // activity there is no context for the adapter, so it stops here, though the
                    // list above has already been filled.
                    if (getActivity() == null) {
                        return;
                    }
                    // Creating adapter for spinner
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, propertyName);
                    morePropertySpinner.setAdapter(dataAdapter);
                } else {
                    // On failure the listener passes a message string instead of a model, and that
                    // string is logged and shown as a toast.
                    String message = (String) responseModel;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(getContext(), message, Toast.LENGTH_SHORT);

                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each fixed tile sets its own hard-coded id and name, overriding any earlier spinner
        // choice.
        if (v == linearLayoutApp) {
            setPropetyData(0);
            propertyID = "1";
            propertyName = "Apartment";
        }
        if (v == linearLayoutHouse) {
            setPropetyData(1);
            propertyID = "2";
            propertyName = "House";
        }
        if (v == linearLayoutBed) {
            setPropetyData(2);
            propertyID = "3";
            propertyName = "Bed & Breakfasat";
        }
        // The More tile only restyles the others; the actual type comes from the spinner
        // selection.
        if (v == linearLayoutMore) {
            setPropetyData(3);

        }
    }

    /**
     * Takes an index from 0 to 3 for Apartment, House, Bed and More; the chosen fixed tile gets
     * black text and alpha 255, and the rest get gray text and alpha 50.
     */
    private void setPropetyData(int i) {
        if (i == 0) {
            textViewApp.setTextColor(getResources().getColor(R.color.colorBlack));
            textViewHouse.setTextColor(getResources().getColor(R.color.colorGray));
            textViewBed.setTextColor(getResources().getColor(R.color.colorGray));
            imageViewApp.setImageAlpha(255);
            imageViewHouse.setImageAlpha(50);
            imageViewBed.setImageAlpha(50);
        }
        if (i == 1) {
            textViewApp.setTextColor(getResources().getColor(R.color.colorGray));
            textViewHouse.setTextColor(getResources().getColor(R.color.colorBlack));
            textViewBed.setTextColor(getResources().getColor(R.color.colorGray));
            imageViewApp.setImageAlpha(50);
            imageViewHouse.setImageAlpha(255);
            imageViewBed.setImageAlpha(50);
        }
        if (i == 2) {
            textViewApp.setTextColor(getResources().getColor(R.color.colorGray));
            textViewHouse.setTextColor(getResources().getColor(R.color.colorGray));
            textViewBed.setTextColor(getResources().getColor(R.color.colorBlack));
            imageViewApp.setImageAlpha(50);
            imageViewHouse.setImageAlpha(50);
            imageViewBed.setImageAlpha(255);
        }
        // For More only the text is grayed; the image alphas keep whatever values they had before.
        if (i == 3) {
            textViewApp.setTextColor(getResources().getColor(R.color.colorGray));
            textViewHouse.setTextColor(getResources().getColor(R.color.colorGray));
            textViewBed.setTextColor(getResources().getColor(R.color.colorGray));
        }
    }
}
