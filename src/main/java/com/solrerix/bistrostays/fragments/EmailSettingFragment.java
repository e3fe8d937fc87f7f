/*
 * Shows a user's email notification preferences as twenty-one checkboxes and saves them back to
 * the server. When the view is created, the stored user, language and currency ids are read from
 * preferences and the checkboxes are looked up in a fixed order. A getemailsettinglist request to
 * the user_profile.php service then ticks the boxes the server reports as on. Pressing the save
 * button sends a saveemailsettings request carrying each box as y or n, and the server's message
 * is shown as a toast. Both requests use the ids read in onCreateView and address boxes by their
 * index in checkBoxArrayList, so that order ties the two methods together.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.EmailSettingPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class EmailSettingFragment extends Fragment {

    private Button savebtn;
    private View rootView;
    private String user_id, currency_id, language_id;
    /**
     * Checkboxes in the same order as checkboxIDs; both the load callback and updateSetting
     * address them by index, from 0 (offers and deals) to 20 (removed super host).
     */
    private ArrayList<CheckBox> checkBoxArrayList = new ArrayList<>();
    /**
     * Layout ids whose insertion order defines each checkbox's index.
     */
    private ArrayList<Integer> checkboxIDs = new ArrayList<>();
    int i = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_email_setting, container, false);

        // The ids are read here and nowhere else, so both requests reuse these fields and a change
        // in preferences is picked up only when the view is created again.
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        savebtn = rootView.findViewById(R.id.fes_btnSave);
        // Insertion order fixes the index: this first add is index 0 and the twenty-first,
        // fes_removed_super_host, is index 20.
        checkboxIDs.add(R.id.fes_switch_offers_deals);
        checkboxIDs.add(R.id.fes_switch_news_share);
        checkboxIDs.add(R.id.fes_listing_invisible);
        checkboxIDs.add(R.id.fes_upcoming_reservation);
        checkboxIDs.add(R.id.fes_not_upload_photos);
        checkboxIDs.add(R.id.fes_received_message);
        checkboxIDs.add(R.id.fes_listing_incomplete);
        checkboxIDs.add(R.id.fes_booking_req_received);
        checkboxIDs.add(R.id.fes_booking_req_accepted);
        checkboxIDs.add(R.id.fes_booking_req_rejected);
        checkboxIDs.add(R.id.fes_payment_recevied);
        checkboxIDs.add(R.id.fes_booking_cancelled_host);
        checkboxIDs.add(R.id.fes_booking_cancelled_guest);
        checkboxIDs.add(R.id.fes_member_joined);
        checkboxIDs.add(R.id.fes_referral_made_booking);
        checkboxIDs.add(R.id.fes_referral_got_booking);
        checkboxIDs.add(R.id.fes_security_refund);
        checkboxIDs.add(R.id.fes_cancellation_amount);
        checkboxIDs.add(R.id.fes_listing_instant_book);
        checkboxIDs.add(R.id.fes_made_super_host);
        checkboxIDs.add(R.id.fes_removed_super_host);

        // Resolving the views in the same order keeps checkBoxArrayList index-aligned with
        // checkboxIDs.
        for (int i = 0; i < checkboxIDs.size(); i++) {
            checkBoxArrayList.add((CheckBox) rootView.findViewById(checkboxIDs.get(i)));
        }
        // Called only after the list is filled, since the response handler reads the checkboxes by
        // index.
        getEmailSetting();
        // Saving happens only on this click; ticking a box by itself sends nothing.
        savebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateSetting();
            }
        });

        return rootView;
    }

    /**
     * Requests the saved preferences for user_id and ticks the matching boxes when the response
     * arrives.
     */
    private void getEmailSetting() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Keys and values are built as parallel lists, so the key at each position pairs with the
        // value at the same position.
        keys.addAll(Arrays.asList(
                "action",
                "user_id",
                "langApiId",
                "currencyId"
        ));
        values.addAll(Arrays.asList(
                "getemailsettinglist",
                user_id,
                language_id,
                currency_id
        ));

        new ParseJSON(getContext(), "https://demo.staysapp.example/webservice/" +
                "user_profile.php",
                keys, values, EmailSettingPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isModel, Object returnedObject) {
                // When isModel is true, the response parsed into EmailSettingPOJO; otherwise
                // returnedObject is handled as a message string.
                if (isModel) {
                    EmailSettingPOJO pojo = (EmailSettingPOJO) returnedObject;
                    // Each flag can only check a box, never uncheck it: a non-empty value equal to
                    // y in either case, such as Y or y, calls setChecked(true), while n or any
                    // other value leaves the box as it was inflated. The sendmail group drives
                    // indices 0 and 1.
                    if (!pojo.getEmailSettingModel().getSendmail().getVeryCoolDestinations().isEmpty() && pojo.getEmailSettingModel().getSendmail().getVeryCoolDestinations().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(0).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getSendmail().getSITENMHasExcitingNewsToShareAsWellAsPeriodicEmails().isEmpty() && pojo.getEmailSettingModel().getSendmail().getSITENMHasExcitingNewsToShareAsWellAsPeriodicEmails().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(1).setChecked(true);
                    }
                    // The reminder group drives indices 2 through 20, in the same order as
                    // checkboxIDs.
                    if (!pojo.getEmailSettingModel().getReminder().getMyListingIsInvisible().isEmpty() && pojo.getEmailSettingModel().getReminder().getMyListingIsInvisible().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(2).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getIHaveAnUpcomingReservation().isEmpty() && pojo.getEmailSettingModel().getReminder().getIHaveAnUpcomingReservation().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(3).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getIHavenTUploadedAPhotoForMyListing().isEmpty() && pojo.getEmailSettingModel().getReminder().getIHavenTUploadedAPhotoForMyListing().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(4).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getIHaveReceivedAMessage().isEmpty() && pojo.getEmailSettingModel().getReminder().getIHaveReceivedAMessage().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(5).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getMyListingIsIncomplete().isEmpty() && pojo.getEmailSettingModel().getReminder().getMyListingIsIncomplete().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(6).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsReceived().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsReceived().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(7).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsAccepted().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsAccepted().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(8).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsRejected().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenBookingRequestIsRejected().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(9).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenPaymentReceivedForBooking().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenPaymentReceivedForBooking().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(10).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenBookingIsCancelledByHost().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenBookingIsCancelledByHost().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(11).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenBookingIsCancelledByGuest().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenBookingIsCancelledByGuest().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(12).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenReferralHasJoinedAsAMember().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenReferralHasJoinedAsAMember().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(13).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenReferralHasMadeABooking().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenReferralHasMadeABooking().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(14).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenReferralHasGotABookingOnHisListing().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenReferralHasGotABookingOnHisListing().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(15).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenSecurityDepositIsRefunded().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenSecurityDepositIsRefunded().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(16).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenCancellationAmountRefunded().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenCancellationAmountRefunded().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(17).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenListingIsBookedViaInstantBook().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenListingIsBookedViaInstantBook().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(18).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenHostIsMadeTheSuperHost().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenHostIsMadeTheSuperHost().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(19).setChecked(true);
                    }
                    if (!pojo.getEmailSettingModel().getReminder().getWhenHostIsRemovedFromTheSuperHost().isEmpty() && pojo.getEmailSettingModel().getReminder().getWhenHostIsRemovedFromTheSuperHost().equalsIgnoreCase("y")) {
                        checkBoxArrayList.get(20).setChecked(true);
                    }
                } else {
                    // On failure the string is logged under the tag Message and shown as a short
                    // toast; no checkbox is changed.
                    Log.d("Message", (String) returnedObject);
                    ToastUtils.getInstance().showToast(getContext(), (String) returnedObject, Toast.LENGTH_SHORT);
                }
            }
        });

    }

    /**
     * Collects every checkbox state as y or n and posts it with the action saveemailsettings.
     */
    private void updateSetting() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        // Apart from action, user_id, langApiId and currencyId, the parameter names come from
        // string resources, so the names sent to the server depend on those resource values.
        keys.addAll(Arrays.asList(
                "action",
                "user_id",
                getString(R.string.periodic_offers),
                getString(R.string.periodic_emails),
                getString(R.string.upcoming_reservation),
                getString(R.string.invisible_listing),
                getString(R.string.incomplete_listing),
                getString(R.string.listing_photo_upload),
                getString(R.string.private_message),
                getString(R.string.booking_req_received),
                getString(R.string.booking_req_accepted),
                getString(R.string.booking_req_rejected),
                getString(R.string.payment_received),
                getString(R.string.booking_cncl_by_host),
                getString(R.string.booking_cncl_by_guest),
                getString(R.string.referral_join_as_member),
                getString(R.string.referral_join_as_guest),
                getString(R.string.referral_join_as_host),
                getString(R.string.security_deposit_refunded),
                getString(R.string.cancel_amount_refunded),
                getString(R.string.listing_booked_via_instant),
                getString(R.string.host_made_superhost),
                getString(R.string.host_removed_from_superhost),
                "langApiId",
                "currencyId"
        ));
        // Values follow the key order above, not the checkbox order
        values.addAll(Arrays.asList(
                "saveemailsettings",
                user_id,
                checkBoxArrayList.get(0).isChecked() ? "y" : "n",
                checkBoxArrayList.get(1).isChecked() ? "y" : "n",
                checkBoxArrayList.get(3).isChecked() ? "y" : "n",
                checkBoxArrayList.get(2).isChecked() ? "y" : "n",
                checkBoxArrayList.get(6).isChecked() ? "y" : "n",
                checkBoxArrayList.get(4).isChecked() ? "y" : "n",
                checkBoxArrayList.get(5).isChecked() ? "y" : "n",
                checkBoxArrayList.get(7).isChecked() ? "y" : "n",
                checkBoxArrayList.get(8).isChecked() ? "y" : "n",
                checkBoxArrayList.get(9).isChecked() ? "y" : "n",
                checkBoxArrayList.get(10).isChecked() ? "y" : "n",
                checkBoxArrayList.get(11).isChecked() ? "y" : "n",
                checkBoxArrayList.get(12).isChecked() ? "y" : "n",
                checkBoxArrayList.get(13).isChecked() ? "y" : "n",
                checkBoxArrayList.get(14).isChecked() ? "y" : "n",
                checkBoxArrayList.get(15).isChecked() ? "y" : "n",
                checkBoxArrayList.get(16).isChecked() ? "y" : "n",
                checkBoxArrayList.get(17).isChecked() ? "y" : "n",
                checkBoxArrayList.get(18).isChecked() ? "y" : "n",
                checkBoxArrayList.get(19).isChecked() ? "y" : "n",
                checkBoxArrayList.get(20).isChecked() ? "y" : "n",
                language_id,
                currency_id
        ));
        // The pairing in practice: the third resource key, upcoming_reservation, is sent with
        // checkbox 3 (fes_upcoming_reservation), and the fourth, invisible_listing, is sent with
        // checkbox 2 (fes_listing_invisible). From booking_req_received onward, keys and indices
        // advance together, 7 through 20. The response is parsed with the same EmailSettingPOJO
        // class as the load.
        new ParseJSON(getContext(), "https://demo.staysapp.example/webservice/" +
                "user_profile.php",
                keys, values, EmailSettingPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isModel, Object returnedObject) {
                if (isModel) {
                    EmailSettingPOJO pojo = (EmailSettingPOJO) returnedObject;
                    // Only the message from the response is used; the checkbox states are neither
                    // changed nor reloaded after saving.
                    ToastUtils.getInstance().showToast(getContext(), pojo.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    // On failure the string is logged under the tag Message and shown as a short
                    // toast.
                    Log.d("Message", (String) returnedObject);
                    ToastUtils.getInstance().showToast(getContext(), (String) returnedObject, Toast.LENGTH_SHORT);
                }
            }
        });

    }
}
