/*
 * Shows a host's financial summary in six text views. onCreateView reads the stored user, language
 * and currency ids, binds the views, then starts one getFinancialInformation request to the
 * financial_information.php service. Its callback writes each figure from the response data into
 * its own view. When the response did not parse into FinancialInformationPOJO, the callback logs
 * the message string and shows it in a toast instead.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.FinancialInformationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class FinancialDashboardFragment extends Fragment {

    private View view;
    /**
     * These views are written only from the response callback; until it runs they show whatever
     * text the layout gives them.
     */
    private TextView tvTotalEarnings, tvCommission, tvNetEarnings, tvBookingAmount, tvServiceFees, tvTotalPaid;
    private String user_id, currency_id, language_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_financial_dashboard, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        tvTotalEarnings = view.findViewById(R.id.ffd_total_earnings);
        tvCommission = view.findViewById(R.id.ffd_commission);
        tvNetEarnings = view.findViewById(R.id.ffd_net_earnings);
        tvBookingAmount = view.findViewById(R.id.ffd_booking_amount);
        tvServiceFees = view.findViewById(R.id.ffd_service_fees);
        tvTotalPaid = view.findViewById(R.id.ffd_total_paid);
        // The views are bound before the request starts, so the callback can write to them.
        getTransactionHistory();
        return view;
    }

    /**
     * Sends the getFinancialInformation action, with the user id under the key id rather than
     * user_id.
     */
    private void getTransactionHistory() {
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList(
                "action",
                "id",
                "langApiId",
                "currencyId"
        ));
        values.addAll(Arrays.asList(
                "getFinancialInformation",
                user_id,
                language_id,
                currency_id
        ));

        new ParseJSON(getContext(), "https://demo.staysapp.example/webservice/" +
                "financial_information.php",
                keys, values, FinancialInformationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isModel, Object returnedObject) {
                // When isModel is true, returnedObject is a FinancialInformationPOJO; otherwise it
                // is handled as a message string.
                if (isModel) {
                    FinancialInformationPOJO pojo = (FinancialInformationPOJO) returnedObject;
                    // Each value goes into its view as returned, with no formatting or currency
                    // conversion in this class.
                    tvTotalEarnings.setText(pojo.getData().getTotal_earnings());
                    tvCommission.setText(pojo.getData().getCommision());
                    tvNetEarnings.setText(pojo.getData().getNet_earnings());
                    tvBookingAmount.setText(pojo.getData().getBooking_amount());
                    tvServiceFees.setText(pojo.getData().getService_fees());
                    tvTotalPaid.setText(pojo.getData().getTotal_paid());
                } else {
                    // On failure the views keep their earlier text, and the message is logged
                    // under the tag Message and shown as a short toast.
                    Log.d("Message", (String) returnedObject);
                    ToastUtils.getInstance().showToast(getContext(), (String) returnedObject, Toast.LENGTH_SHORT);
                }
            }
        });

    }
}
