/*
 * Turns a typed address into stored location preferences before login. The Next click trims the
 * text, runs Geocoder on a worker thread and hands the first match back to the main thread, where
 * saveLocation writes the preferences and starts LoginActivity. The button stays disabled while a
 * lookup runs, so a second tap cannot start a parallel lookup. initViews binds edtAddress and
 * btnNext from mainView, so it has to run after the layout is inflated.
 */
package com.solrerix.bistrostays.fragments;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.LoginActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.io.IOException;
import java.util.List;

/**
 * Fourth and last pre-login listing step: the location. The typed address is geocoded, and its
 * parts are written to the preferences city, address, country, zipcode, latitude, longitude,
 * locality and sublocality (read later by LYSHomeActivity). Then the user is sent to log in.
 */
public class LYSPrelogin4Fragment extends Fragment {

    /**
     * Inflated root layout; initViews finds every child view inside it, so it must be assigned
     * before initViews runs.
     */
    private View mainView;
    private EditText edtAddress;
    private Button btnNext;

    public LYSPrelogin4Fragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mainView = inflater.inflate(R.layout.fragment_lys_pre_login4, container, false);
        initViews();
        return mainView;
    }

    private void initViews() {
        edtAddress = (EditText) mainView.findViewById(R.id.flyspr4_edtAddress);
        btnNext = (Button) mainView.findViewById(R.id.flyspr4_next_button);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means input of only spaces counts as empty and gets the toast instead
                // of a lookup.
                final String typed = edtAddress.getText().toString().trim();
                if (typed.isEmpty()) {
                    ToastUtils.getInstance().showToast(getActivity(), R.string.please_select_proper_location, Toast.LENGTH_SHORT);
                    return;
                }
                // Disabled until the worker posts back; the runnable on the main thread enables it
                // again whether or not a match was found.
                btnNext.setEnabled(false);
                // Geocoder blocks on the network, so it runs off the main thread.
                final FragmentActivity activity = getActivity();
                // The activity is taken here, on the main thread, because getActivity can return
                // null once the fragment detaches; the worker and runOnUiThread use this reference
                // instead.
                final Geocoder geocoder = new Geocoder(activity);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Address found = null;
                        try {
                            // maxResults is 1, so at most one match comes back; a null or empty
                            // list leaves found null.
                            List<Address> addresses = geocoder.getFromLocationName(typed, 1);
                            if (addresses != null && !addresses.isEmpty()) {
                                found = addresses.get(0);
                            }
                        } catch (IOException | IllegalArgumentException e) {
                            // Either exception is only logged; found stays null and the user later
                            // sees the proper-location toast instead of a crash.
                            Log.e("Geocoder Exception", e.toString());
                        }
                        // Copied into a final local because the inner Runnable can only capture
                        // effectively final variables, and found is reassigned above.
                        final Address address = found;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                btnNext.setEnabled(true);
                                // The fragment may have been detached while the lookup ran;
                                // saveLocation needs getActivity and startActivity, which require
                                // an attached fragment.
                                if (isAdded()) {
                                    saveLocation(typed, address);
                                }
                            }
                        });
                    }
                }).start();
            }
        });
    }

    /**
     * Writes the location preferences from the geocoded address and opens the login screen. A
     * null address (nothing found) only shows the proper-location toast.
     */
    private void saveLocation(String typed, Address address) {
        if (address == null) {
            ToastUtils.getInstance().showToast(getActivity(), R.string.please_select_proper_location, Toast.LENGTH_SHORT);
            return;
        }
        // getMaxAddressLineIndex is -1 when the match has no address lines; then the typed text is
        // stored instead, so typing "Main St 5" with no lines saves "Main St 5".
        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : typed;
        PreferencesUtil.with(getActivity()).write("address", orEmpty(line));
        // city and locality (next line) both take getLocality, so they always hold the same value.
        PreferencesUtil.with(getActivity()).write("city", orEmpty(address.getLocality()));
        PreferencesUtil.with(getActivity()).write("locality", orEmpty(address.getLocality()));
        PreferencesUtil.with(getActivity()).write("sublocality", orEmpty(address.getSubLocality()));
        PreferencesUtil.with(getActivity()).write("country", orEmpty(address.getCountryName()));
        PreferencesUtil.with(getActivity()).write("zipcode", orEmpty(address.getPostalCode()));
        // Coordinates are stored as decimal strings, e.g. 48.85 becomes "48.85"; readers must
        // parse them back.
        PreferencesUtil.with(getActivity()).write("latitude", String.valueOf(address.getLatitude()));
        PreferencesUtil.with(getActivity()).write("longitude", String.valueOf(address.getLongitude()));

        // Reached only after all eight preference writes have been made.
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    /**
     * Turns null address parts into "" so no null is passed to the preference writes.
     */
    private String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
