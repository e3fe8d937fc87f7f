package com.solrerix.bistrostays.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.CalenderDataModel;
import com.solrerix.bistrostays.model.CalenderModel;
import com.solrerix.bistrostays.model.EventObjects;
import com.solrerix.bistrostays.utils.CalendarCustomView;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Read-only availability calendar of one listing, opened from the property detail's "view
 * calendar" link with the extra PROPERTY_ID. It loads the current month from listyourspace.php
 * lys_get_calender and hands the days to CalendarCustomView in read-only mode, which then loads
 * the other months itself when the guest moves between them. (CalendarCustomView_Availability
 * cannot be hosted here: it casts its context to LYSCalendarActivity.)
 */
public class AvalabilityCalander extends BaseActivity {

    private CalendarCustomView calendarView;
    private String propertyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avalability_calander);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.availability), getSupportActionBar(), false);

        calendarView = (CalendarCustomView) findViewById(R.id.aac_calendar_view);

        propertyId = getIntent().getStringExtra("PROPERTY_ID");
        if (propertyId != null && !propertyId.isEmpty()) {
            getCalendarData();
        }
    }

    /**
     * Requests the days of the current month; the month is sent as 1 to 12.
     */
    private void getCalendarData() {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        keys.addAll(Arrays.asList("action", "user_id", "listing_id", "month", "year", "currencyId"));
        values.addAll(Arrays.asList("lys_get_calender", PreferencesUtil.with(this).readString("userID"), propertyId,
                String.valueOf(cal.get(Calendar.MONTH) + 1), String.valueOf(cal.get(Calendar.YEAR)),
                PreferencesUtil.with(this).readString("currency_id")));

        new ParseJSON(this, "https://api.example/bistrostays_v4/webservice-nct/listyourspace.php", keys, values, CalenderModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object result) {
                if (success) {
                    CalenderModel calenderModel = (CalenderModel) result;
                    // The grid reads one entry per day of the month, so it is only built when
                    // the server sent the days.
                    if (calenderModel.getData() != null && !calenderModel.getData().isEmpty()) {
                        calendarView.setEvents(toEvents(calenderModel.getData()), propertyId, true);
                    } else {
                        ToastUtils.getInstance().showToast(AvalabilityCalander.this, calenderModel.getMessage(), Toast.LENGTH_SHORT);
                    }
                } else {
                    String error = (String) result;
                    Log.d("Message", "" + error);
                    ToastUtils.getInstance().showToast(AvalabilityCalander.this, error, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Turns the day rows into calendar events, the same way the calendar view does for the other
     * months: a day is booked when it is neither available nor temporarily booked.
     */
    private List<EventObjects> toEvents(List<CalenderDataModel> days) {
        List<EventObjects> events = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            CalenderDataModel day = days.get(i);
            EventObjects event = new EventObjects();
            event.setDate(parseDate(day.getDate()));
            event.setId(i);
            if ("true".equals(day.getIsTempBooked())) {
                event.setTempBooked(true);
            }
            if ("true".equals(day.getIsAvailable())) {
                event.setAvailabel(true);
            }
            if ("false".equals(day.getIsAvailable()) && "false".equals(day.getIsTempBooked())) {
                event.setBooked(true);
            }
            event.setPrice(day.getNormal_price());
            events.add(event);
        }
        return events;
    }

    /**
     * Parses a "yyyy-MM-dd" day to local midnight; null when it does not parse.
     */
    private Date parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        } catch (ParseException | NullPointerException e) {
            Log.e("AvalabilityCalander", "Bad date: " + date);
            return null;
        }
    }
}
