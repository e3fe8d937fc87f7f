/*
 * One page of the pre-login list-your-space pager. It offers three spinners with the choices 1 to
 * 9 for guests, bedrooms and bathrooms, and each spinner's listener copies the chosen text into a
 * field. The Next button writes those three fields to preferences and moves the host activity's
 * pager forward one page.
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

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ListYourSpaceBeforeLoginActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LYSPreLogin3Fragment extends Fragment {

    /**
     * Kept so that initViews, called right after inflation, can look up the child views.
     */
    private View mainView;
    private Button btnNext;
    Spinner spinnerAccomodates, spinnerBedrooms, spinnerBathrooms;

    /**
     * The spinner selections stored as text; each is set only by its spinner's item listener and
     * read by Next.
     */
    String noAccomodates, noBedRooms, noBathRooms;

    public LYSPreLogin3Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_lys_pre_login3, container, false);
        initViews();
        return mainView;
    }

    private void initViews() {
        btnNext = (Button) mainView.findViewById(R.id.flyspr_next_button);

        spinnerAccomodates = (Spinner) mainView.findViewById(R.id.flyspr_accomo_spinner);
        spinnerBedrooms = (Spinner) mainView.findViewById(R.id.flyspr_bedroom_spinner);
        spinnerBathrooms = (Spinner) mainView.findViewById(R.id.flyspr_bathroom_spinner);

        List<String> spinnerArray = new ArrayList<String>();

        // The loop runs i from 1 to 9, so the choices are "1" through "9"; 10 is left out.
        for (int i = 1; i < 10; i++) {
            spinnerArray.add(String.valueOf(i));
        }

        // One adapter over the same list serves all three spinners, so they offer identical
        // choices.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_dropdown_item, spinnerArray);

        spinnerAccomodates.setAdapter(adapter);
        spinnerBedrooms.setAdapter(adapter);
        spinnerBathrooms.setAdapter(adapter);

        // A Spinner reports its initial selection to onItemSelected once it is laid out, so this
        // field normally holds "1" before Next can be pressed.
        spinnerAccomodates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noAccomodates = spinnerAccomodates.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerBedrooms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noBedRooms = spinnerBedrooms.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerBathrooms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                noBathRooms = spinnerBathrooms.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the three values joined with no separator, in the order guests, bathrooms,
                // bedrooms.
                Log.i("Values", noAccomodates + noBathRooms + noBedRooms);
                // Each value is saved under its own preference key for later steps to read.
                PreferencesUtil.with(getActivity()).write("accomodates_no", noAccomodates);
                PreferencesUtil.with(getActivity()).write("bedroom_no", noBedRooms);
                PreferencesUtil.with(getActivity()).write("bathroom_no", noBathRooms);

                // The host must be ListYourSpaceBeforeLoginActivity; the pager moves to the page
                // after the one now shown.
                int currentPage = ((ListYourSpaceBeforeLoginActivity) getActivity()).getCustomViewPager().getCurrentItem();
                ((ListYourSpaceBeforeLoginActivity) getActivity()).getCustomViewPager().setCurrentItem(currentPage + 1);
            }
        });
    }
}
