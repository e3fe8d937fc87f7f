/*
 * Loads and saves three guest-requirement flags, for phone number, profile photo and trip
 * description, shown as checkboxes and stored by a reservation service. onCreateView reads the ids
 * and binds the boxes; each time the fragment becomes visible, a fetch sets the boxes from the
 * server's "y"/"n" values and then attaches this fragment as their change listener. After that,
 * every toggle sends all three current states in one save request.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.ReservationRequirementsPojo;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReservationRequirementFragment extends Fragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Holds the latest successful save response.
     */
    private ReservationRequirementsPojo resultData;
    private AppCompatCheckBox chkboxPhone;
    private AppCompatCheckBox chkboxProfile;
    private AppCompatCheckBox chkboxTrip;
    private String user_id, currency_id, language_id;

    public ReservationRequirementFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reservation_requirement, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        chkboxPhone = view.findViewById(R.id.frr_chkboxPhone);
        chkboxProfile = view.findViewById(R.id.frr_chkboxProfile);
        chkboxTrip = view.findViewById(R.id.frr_chkboxTrip);

        return view;
    }

    /**
     * Loading is driven by the visibility hint rather than onCreateView, so the flags are fetched
     * again each time the page is shown.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getReservationRequirements();
        }
    }

    /**
     * Sends all three boxes as "y" or "n" rather than only the one changed, so each save carries
     * the full current state; for example, phone checked and the others clear sends "y", "n", "n".
     * A failure toasts the returned message.
     */
    private void saveReservationRequirements() {
        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        title.addAll(Arrays.asList("user_id", "action", "reservation_phone_number", "reservation_profile_photo", "reservation_trip_description",
                "langApiId", "currencyId"));
        value.addAll(Arrays.asList(user_id, "save_reservation_requirments",
                chkboxPhone.isChecked() ? "y" : "n",
                chkboxProfile.isChecked() ? "y" : "n",
                chkboxTrip.isChecked() ? "y" : "n",
                language_id, currency_id));
        new ParseJSON(getContext(), "https://api.example/bistrostays_v4/webservice-nct/my_reservation.php", title, value, ReservationRequirementsPojo.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    resultData = (ReservationRequirementsPojo) result;
                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(getContext(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Reads the saved flags; any value other than exactly "y" leaves its box unchecked.
     */
    private void getReservationRequirements() {
        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        title.addAll(Arrays.asList("user_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(user_id, "view_edit_reservation_requirments", language_id, currency_id));
        new ParseJSON(getContext(), "https://api.example/bistrostays_v4/webservice-nct/my_reservation.php", title, value, ReservationRequirementsPojo.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean status, Object result) {
                if (status) {
                    ReservationRequirementsPojo reservationRequirementsPojo = (ReservationRequirementsPojo) result;

                    if (reservationRequirementsPojo.getReservation_phone_number().equals("y")) {
                        chkboxPhone.setChecked(true);
                    } else {
                        chkboxPhone.setChecked(false);
                    }
                    if (reservationRequirementsPojo.getReservation_profile_photo().equals("y")) {
                        chkboxProfile.setChecked(true);
                    } else {
                        chkboxProfile.setChecked(false);
                    }
                    if (reservationRequirementsPojo.getReservation_trip_description().equals("y")) {
                        chkboxTrip.setChecked(true);
                    } else {
                        chkboxTrip.setChecked(false);
                    }

                    // Listeners are attached only after the states are set, so the first fetch's
                    // setChecked calls do not trigger a save. On a later fetch they are already
                    // attached, and any box whose state changes here also sends a save.
                    chkboxPhone.setOnCheckedChangeListener(ReservationRequirementFragment.this);
                    chkboxProfile.setOnCheckedChangeListener(ReservationRequirementFragment.this);
                    chkboxTrip.setOnCheckedChangeListener(ReservationRequirementFragment.this);

                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(getContext(), message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Any checkbox change, from the user or from setChecked once attached, triggers one save of
     * all three flags.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        saveReservationRequirements();
    }
}
