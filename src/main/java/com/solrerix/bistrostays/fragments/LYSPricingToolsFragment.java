/*
 * Lets the host preview what a stay would cost. The user picks check-in and check-out dates in
 * date pickers and a guest count from 1 to 16, and the button posts these with the listing id to
 * the web service and shows the returned price text. The check-in picker records the chosen day,
 * month and year in fields that the check-out picker then uses as its starting date and lower
 * bound. It also moves an already entered check-out date forward when that date falls before the
 * new check-in. Dates live in the text fields as month/day/year strings, which findDiffDays parses
 * back to compare them, and the property id comes from the host LYSPricingActivity.
 */
package com.solrerix.bistrostays.fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.LYSPricingActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.TestpricingPojo;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LYSPricingToolsFragment extends Fragment {
    EditText edtStartDate;
    EditText edtEndDate;
    Spinner guestSpinner;
    TextView textViewPriceLabel;
    TextView textViewTotalprice;
    Button btnTestprice;
    /**
     * These strings are both the spinner choices and the guest value sent to the server.
     */
    String[] guestArray = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
    /**
     * Zero in all three fields means no check-in date has been picked yet; the month is stored
     * 1-based, which is why setCheckOutDate subtracts one from it.
     */
    private int chkInDay = 0;
    private int chkInMonth = 0;
    private int chkInYr = 0;
    private String user_id;
    private String property_id = "";
    private String currency_id;
    private String language_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lyspricing_tools, container, false);
        user_id = PreferencesUtil.with(getActivity()).readString("userID");
        currency_id = PreferencesUtil.with(getActivity()).readString("currency_id");
        language_id = PreferencesUtil.with(getActivity()).readString("language_id");
        // The host must be an LYSPricingActivity, or this cast throws; without a stored id,
        // property_id stays empty and is sent as an empty listing_id.
        if (((LYSPricingActivity) getActivity()).getPropertyId().length() > 0) {
            property_id = ((LYSPricingActivity) getActivity()).getPropertyId();
            Log.e("Property Id Feagment: ", property_id);
        }
        edtStartDate = view.findViewById(R.id.flyst_tvSubletStartDate);
        edtEndDate = view.findViewById(R.id.flyst_tvSubletEndDate);
        guestSpinner = view.findViewById(R.id.flyst_guest_date_spinner);
        textViewPriceLabel = view.findViewById(R.id.flyst_pricing_break_down_label);
        textViewTotalprice = view.findViewById(R.id.flyst_pricing_break_down);
        // In this layout the view with this id is the button that runs the price test.
        btnTestprice = view.findViewById(R.id.flysa_next_button);
        ArrayAdapter<String> guestAdapter = new ArrayAdapter<String>(getContext(), R.layout.custom_spinner_layout, guestArray);
        guestSpinner.setAdapter(guestAdapter);
        edtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckInDate(edtStartDate, edtEndDate);
            }
        });
        edtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCheckOutDate(edtStartDate, edtEndDate);
            }
        });
        guestSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    ((TextView) view).setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("ERROR", "" + e.getMessage());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        btnTestprice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                testPricing();
            }
        });
        return view;
    }

    /**
     * Sends the trimmed date text as typed into the fields, in month/day/year form, so a date that
     * was never picked is sent as an empty string.
     */
    private void testPricing() {
        final ArrayList<String> params = new ArrayList<String>();
        final ArrayList<String> values = new ArrayList<String>();
        final String checkInDate = edtStartDate.getText().toString().trim();
        final String checkOutDate = edtEndDate.getText().toString().trim();
        final String guest = guestSpinner.getSelectedItem().toString();
        params.addAll(Arrays.asList("action", "user_id", "listing_id",
                "price_check_checkin_date", "price_check_checkout_date",
                "price_check_guests", "langApiId", "currencyId"));
        values.addAll(Arrays.asList("get_price_testing", user_id, property_id,
                checkInDate, checkOutDate, guest, language_id, currency_id));
        new ParseJSON(getActivity(), "https://backend.example/webservice/listyourspace.php", params, values, TestpricingPojo.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object output) {
                        if (isSuccess) {
                            // Stops if the fragment has been detached, because getActivity is used
                            // below for resources.
                            if (getActivity() == null) {
                                return;
                            }
                            final TestpricingPojo pricingPojo = (TestpricingPojo) output;
                            textViewPriceLabel.setVisibility(View.VISIBLE);
                            textViewTotalprice.setVisibility(View.VISIBLE);
                            textViewPriceLabel.setText(getActivity().getResources().getString(R.string.price_breakdown));
                            // Builds the shown text from the non-empty parts, joined by spaces:
                            // error, increased price and total when all three are present,
                            // otherwise the first matching pair. For example, an empty error with
                            // an increased price of "10" and a total of "110" shows "10 110".
                            if (pricingPojo.getError() != null && pricingPojo.getError().length() > 0 && pricingPojo.getPricing().getIncreased_price() != null && pricingPojo.getPricing().getIncreased_price().length() > 0 && pricingPojo.getPricing().getTotal_price() != null && pricingPojo.getPricing().getTotal_price().length() > 0) {
                                textViewTotalprice.setText(pricingPojo.getError() + " " + pricingPojo.getPricing().getIncreased_price() + " " + pricingPojo.getPricing().getTotal_price());
                            } else if (pricingPojo.getPricing().getIncreased_price() != null && pricingPojo.getPricing().getIncreased_price().length() > 0 && pricingPojo.getPricing().getTotal_price() != null && pricingPojo.getPricing().getTotal_price().length() > 0) {
                                textViewTotalprice.setText(pricingPojo.getPricing().getIncreased_price() + " " + pricingPojo.getPricing().getTotal_price());
                            } else if (pricingPojo.getError() != null && pricingPojo.getError().length() > 0 && pricingPojo.getPricing().getTotal_price() != null && pricingPojo.getPricing().getTotal_price().length() > 0) {
                                textViewTotalprice.setText(pricingPojo.getError() + " " + pricingPojo.getPricing().getTotal_price());
                            } else if (pricingPojo.getError() != null && pricingPojo.getError().length() > 0 && pricingPojo.getPricing().getIncreased_price() != null && pricingPojo.getPricing().getIncreased_price().length() > 0) {
                                textViewTotalprice.setText(pricingPojo.getError() + " " + pricingPojo.getPricing().getIncreased_price());
                            }  else {
                                // When no listed combination is present, the text is cleared but
                                // the label and price views stay visible.
                                textViewTotalprice.setText("");
                            }
                        } else {
                            // A failed request hides both price views and shows the message as a
                            // toast.
                            textViewPriceLabel.setVisibility(View.GONE);
                            textViewTotalprice.setVisibility(View.GONE);
                            String message = (String) output;
                            ToastUtils.getInstance().showToast(getActivity(), message, Toast.LENGTH_SHORT);
                        }
                    }
                }
        );
    }

    /**
     * Opens a picker that starts on today and allows dates from now up to two years ahead, then
     * writes the choice into the start field.
     */
    private void setCheckInDate(final EditText edtSubletStartDate, final EditText edtSubletEndDate) {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // current year
        int mMonth = c.get(Calendar.MONTH); // current month
        int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        edtSubletStartDate.setText((monthOfYear + 1) + "/"
                                + dayOfMonth + "/" + year);
                        // Stored 1-based to match the displayed month; setCheckOutDate converts it
                        // back.
                        chkInDay = dayOfMonth;
                        chkInMonth = (monthOfYear + 1);
                        chkInYr = year;
                        // The comparison runs only when both fields hold text, so picking a
                        // check-in date first never touches the empty end field.
                        if (!edtSubletStartDate.getText().toString().trim().equals("") && !edtSubletEndDate.getText().toString().trim().equals("")) {
                            // The result is positive when the end date is after the start date and
                            // negative when it is before.
                            long durationDiff = findDiffDays(edtSubletStartDate.getText().toString().trim(), edtSubletEndDate.getText().toString().trim());
                            // end date before the new start date: move it to the day after
                            if (durationDiff < 0) {
                                // The calendar rolls the day over into the next month or year.
                                Calendar next = Calendar.getInstance();
                                // For example, day 31 of month index 0 becomes day 32, which the
                                // lenient calendar resolves to day 1 of month index 1.
                                next.set(year, monthOfYear, dayOfMonth + 1);
                                edtSubletEndDate.setText((next.get(Calendar.MONTH) + 1) + "/" + next.get(Calendar.DAY_OF_MONTH) + "/" + next.get(Calendar.YEAR));
                            }
                        }
                    }
                }, mYear, mMonth, mDay);
        // Uses the current moment, so days before today cannot be picked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());
        // c has already provided the initial date, so it is safe to move it two years ahead here
        // for the upper bound.
        c.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        Log.e("Max", String.valueOf(c.getTimeInMillis()));
        datePickerDialog.show();
    }

    /**
     * Parses both strings as MM/dd/yyyy; single-digit months and days such as "3/5" still parse,
     * since the picker writes them without leading zeros.
     */
    public long findDiffDays(String date1, String date2) {
        SimpleDateFormat myFormat = new SimpleDateFormat("MM/dd/yyyy");
        long diffDays = 0;
        try {
            Date date_1 = myFormat.parse(date1);
            Date date_2 = myFormat.parse(date2);
            long diff = date_2.getTime() - date_1.getTime();
            // Truncates toward zero: a 259,200,000 ms difference gives 3 days, and an end date one
            // day before the start gives -1.
            diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
            Log.e("DiffDate: ", "Days: " + diffDays);
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when either string fails to parse, so the result is 0, the same as for two
        // equal dates.
        return diffDays;
    }

    /**
     * Opens a picker for the end field, starting on the day after the chosen check-in, or on today
     * when no check-in has been picked, and that start day is also the earliest allowed date.
     */
    private void setCheckOutDate(final EditText edtSubletStartDate, final EditText edtSubletEndDate) {
        // calender class's instance and get current date , month and year from calender
        final Calendar c = Calendar.getInstance();
        int mYear;
        int mMonth;
        int mDay;
        // All three fields at zero means setCheckInDate has not run in this fragment instance.
        if (chkInDay == 0 && chkInMonth == 0 && chkInYr == 0) {
            mYear = c.get(Calendar.YEAR);// current year
            mMonth = c.get(Calendar.MONTH);// current month
            mDay = c.get(Calendar.DAY_OF_MONTH);// current day
        } else {
            // day after the chosen check-in date
            mYear = chkInYr;
            mMonth = chkInMonth - 1;
            // For example, a check-in on day 31 gives day 32 here; newDate below resolves this
            // leniently into the next month.
            mDay = chkInDay + 1;
        }
        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        edtSubletEndDate.setText((monthOfYear + 1) + "/"
                                + dayOfMonth + "/" + year);

                    }
                }, mYear, mMonth, mDay);
        // newDate keeps the current time of day, so the minimum is that moment on the computed
        // day.
        Calendar newDate = Calendar.getInstance();
        // Fields are set one by one and resolved together when the time is read, so an
        // out-of-range day rolls over into the following month.
        newDate.set(Calendar.DAY_OF_MONTH, mDay);
        newDate.set(Calendar.MONTH, mMonth);
        newDate.set(Calendar.YEAR, mYear);
        datePickerDialog.getDatePicker().setMinDate(newDate.getTimeInMillis());
        // The upper bound is two years from now, the same as for the check-in picker.
        c.add(Calendar.YEAR, 2);
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }
}
