/*
 * Shows and edits a host's payout preference, either a PayPal email or a set of bank account
 * fields, loaded from and saved to a remote financial-information service. onCreateView reads the
 * user, currency and language ids from preferences, binds the views, then requests the stored
 * preference; its callback fills the fields and picks the radio button. The radio group and the
 * fetch callback both write paymentPref, which the Save button reads to choose which validator
 * runs and which type code, "p" or "b", is sent. Both requests pass parallel title/value lists to
 * ParseJSON, whose callback gets a POJO on success and a message string on failure.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.PayoutPreferencePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class PayoutPreferenceFragment extends Fragment {
    private View mainView;
    /**
     * True selects PayPal and false selects bank; it starts true, so until a response or a tap
     * changes it, Save validates the PayPal email.
     */
    public boolean paymentPref = true;
    // Edit text
    EditText edtAccountHName, edtAddress, edtAccountNumber, edtIFSC, edtOtherinfo, edtBankName;
    EditText edtPaypalEmail;

    // Radio button
    RadioGroup paymentRadioGroup;
    RadioButton paypalRadioButton;
    RadioButton bankRadioButton;
    Button btnSave;
    /**
     * Read from preferences in onCreateView and sent with every request, so they must be set
     * before getDetails or updateDetils builds its lists.
     */
    private String user_id, currency_id, language_id;
    /**
     * Last successful fetch result, used only to fill the fields.
     */
    private PayoutPreferencePOJO payoutPrefData;

    public PayoutPreferenceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_payout_preference, container, false);

        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");

        initViews(mainView);
        // The request goes out after initViews because its callback writes to the bound views.
        getDetails();
        paymentRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Keeps paymentPref in step with the user's choice; an id matching neither button
                // leaves it unchanged.
                if (checkedId == R.id.paypalRadioButton) {
                    paymentPref = true;
                } else if (checkedId == R.id.bankRadioButton) {
                    paymentPref = false;
                }
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selected method is validated; a failed check leaves errors on the
                // fields and sends nothing.
                if (paymentPref) {
                    if (validatePaypal()) {
                        updateDetils("p");
                    }
                } else {
                    if (validateBank()) {
                        updateDetils("b");
                    }
                }
            }
        });

        return mainView;

    }

    /**
     * Flags each empty bank field with an error, then returns true only if all six are non-blank
     * after trimming. Checks run from other info up to bank name, so focus ends on the last empty
     * field checked; for example, with IFSC and bank name both empty, both show errors and bank
     * name holds focus. The return re-reads every field's text rather than tracking flags from the
     * checks above.
     */
    private boolean validateBank() {
        if (edtOtherinfo.getText().toString().trim().isEmpty()) {
            edtOtherinfo.setError(getString(R.string.empty_string));
            edtOtherinfo.requestFocus();
        }
        if (edtIFSC.getText().toString().trim().isEmpty()) {
            edtIFSC.setError(getString(R.string.empty_string));
            edtIFSC.requestFocus();
        }
        if (edtAccountNumber.getText().toString().trim().isEmpty()) {
            edtAccountNumber.setError(getString(R.string.empty_string));
            edtAccountNumber.requestFocus();
        }
        if (edtAddress.getText().toString().trim().isEmpty()) {
            edtAddress.setError(getString(R.string.empty_string));
            edtAddress.requestFocus();
        }
        if (edtAccountHName.getText().toString().trim().isEmpty()) {
            edtAccountHName.setError(getString(R.string.empty_string));
            edtAccountHName.requestFocus();
        }
        if (edtBankName.getText().toString().trim().isEmpty()) {
            edtBankName.setError(getString(R.string.empty_string));
            edtBankName.requestFocus();
        }
        return (!edtBankName.getText().toString().trim().isEmpty() && !edtAccountHName.getText().toString().trim().isEmpty() &&
                !edtAddress.getText().toString().trim().isEmpty() && !edtAccountNumber.getText().toString().trim().isEmpty() &&
                !edtIFSC.getText().toString().trim().isEmpty() && !edtOtherinfo.getText().toString().trim().isEmpty());

    }


    /**
     * Saves the preference with sub_action "add"; str is the type code "p" or "b". Every PayPal
     * and bank field is sent trimmed whatever the type, so the unselected method's values go along
     * as they stand. On success the server's message is toasted; on failure the returned string
     * is.
     */
    private void updateDetils(String str) {

        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // title and value are built in the same order, so each key lines up with its value by
        // index.
        title.addAll(Arrays.asList("action", "sub_action", "uId"));
        value.addAll(Arrays.asList("getPayoutPreference", "add", user_id));
        title.add("default_payment_type");
        value.add(str);
        title.add("paypal_email");
        value.add(edtPaypalEmail.getText().toString().trim());
        title.add("bank_name");
        value.add(edtBankName.getText().toString().trim());
        title.add("acc_number");
        value.add(edtAccountNumber.getText().toString().trim());
        title.add("acc_holder_name");
        value.add(edtAccountHName.getText().toString().trim());
        title.add("acc_ifsc_code");
        value.add(edtIFSC.getText().toString().trim());
        title.add("acc_holder_address");
        value.add(edtAddress.getText().toString().trim());
        title.add("other_info");
        value.add(edtOtherinfo.getText().toString().trim());
        title.add("langApiId");
        value.add(language_id);
        title.add("currencyId");
        value.add(currency_id);

        new ParseJSON(getActivity(), "https://api.example/bistrostays_v4/webservice-nct/financial_information.php", title, value, PayoutPreferencePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean status, Object result) {
                        if (status) {
                            PayoutPreferencePOJO payoutPreferencePOJO = (PayoutPreferencePOJO) result;
                            ToastUtils.getInstance().showToast(getActivity(), payoutPreferencePOJO.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            String message = (String) result;
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Fetches the stored preference with sub_action "view" and, on success, mirrors it into the
     * radio buttons and text fields.
     */
    private void getDetails() {

        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        title.addAll(Arrays.asList("action", "sub_action", "uId", "langApiId", "currencyId"));
        value.addAll(Arrays.asList("getPayoutPreference", "view", user_id, language_id, currency_id));

        new ParseJSON(getActivity(), "https://api.example/bistrostays_v4/webservice-nct/financial_information.php", title, value, PayoutPreferencePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean status, Object result) {
                        if (status) {
                            payoutPrefData = (PayoutPreferencePOJO) result;
                            // "b" selects bank and "p" selects PayPal, each also setting
                            // paymentPref; any other code clears both buttons and leaves
                            // paymentPref as it was, so Save then uses the last selected method,
                            // PayPal if none.
                            if (payoutPrefData.getDefault_payment_type().equals("b")) {
                                bankRadioButton.setChecked(true);
                                paypalRadioButton.setChecked(false);
                                paymentPref = false;
                            } else if (payoutPrefData.getDefault_payment_type().equals("p")) {
                                paypalRadioButton.setChecked(true);
                                bankRadioButton.setChecked(false);
                                paymentPref = true;
                            } else {

                                bankRadioButton.setChecked(false);
                                paypalRadioButton.setChecked(false);
                            }

                            // Text fields are filled whatever the type code, so both sections show
                            // the stored values.
                            edtPaypalEmail.setText(payoutPrefData.getPaypal_email());
                            edtBankName.setText(payoutPrefData.getBank_name());
                            edtAccountHName.setText(payoutPrefData.getAcc_holder_name());
                            edtAccountNumber.setText(payoutPrefData.getAccount_number());
                            edtAddress.setText(payoutPrefData.getAcc_holder_address());
                            edtIFSC.setText(payoutPrefData.getIfsc_code());
                            edtOtherinfo.setText(payoutPrefData.getOther_info());

                        } else {
                            String message = (String) result;
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Requires a non-blank email that matches Patterns.EMAIL_ADDRESS. Blank input fails both
     * checks, and the second setError replaces the first, so the field shows the not-valid-email
     * message.
     */
    private boolean validatePaypal() {
        if (edtPaypalEmail.getText().toString().trim().isEmpty()) {
            edtPaypalEmail.setError(getString(R.string.empty_string));
            edtPaypalEmail.requestFocus();
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(edtPaypalEmail.getText().toString().trim()).matches()) {
            edtPaypalEmail.setError(getString(R.string.not_valid_email));
            edtPaypalEmail.requestFocus();
        }

        return (!edtPaypalEmail.getText().toString().trim().isEmpty() &&
                Patterns.EMAIL_ADDRESS.matcher(edtPaypalEmail.getText().toString().trim()).matches());

    }

    /**
     * Binds every view the listeners and callbacks use; it must run before getDetails and before
     * the listeners are attached, or those calls would hit null fields.
     */
    private void initViews(View v) {

        edtPaypalEmail = v.findViewById(R.id.edtPaypalEmail);
        edtBankName = v.findViewById(R.id.edtBankName);
        edtAccountHName = v.findViewById(R.id.edtAccountHName);
        edtAddress = v.findViewById(R.id.edtAddress);
        edtAccountNumber = v.findViewById(R.id.edtAccountNumber);
        edtIFSC = v.findViewById(R.id.edtIFSC);
        edtOtherinfo = v.findViewById(R.id.edtOtherinfo);
        paymentRadioGroup = v.findViewById(R.id.paymentRadioGroup);
        paypalRadioButton = v.findViewById(R.id.paypalRadioButton);
        bankRadioButton = v.findViewById(R.id.bankRadioButton);
        btnSave = v.findViewById(R.id.btnSave);
    }
}
