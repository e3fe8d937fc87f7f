/*
 * Shows a scrollable month grid of 42 day cells for one property, where each day carries price and
 * availability data, and lets the host edit a day's price and availability. The host calls
 * setListener, then setEvents: setEvents inflates the layout, builds the grid adapter, wires the
 * previous and next buttons and, unless read-only, the cell click handler. The arrows move the
 * shared cal field by one month and post a month request through ParseJSON. Its reply is turned
 * into EventObjects in mEvents, and the grid and state maps are rebuilt. A submitted day edit
 * posts an update and, on success, changes that day's event in mEvents and redraws.
 */
package com.solrerix.bistrostays.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.GridAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.DateStateInterface;
import com.solrerix.bistrostays.model.CalenderDataModel;
import com.solrerix.bistrostays.model.CalenderModel;
import com.solrerix.bistrostays.model.EventObjects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The view's state is shared across its listeners and server callbacks: cal holds the shown month,
 * mEvents holds one event per day of that month, and dayValueInCells holds the 42 dates the grid
 * draws.
 */
public class CalendarCustomView extends LinearLayout {

    /**
     * Six weeks of seven days, so any month fits whatever weekday its first day falls on.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    private static final String TAG = CalendarCustomView.class.getSimpleName();
    private Context context;

    private ImageView previousButton;
    private ImageView nextButton;
    private TextView currentDate;
    private GridView calendarGridView;
    private int currentMonth;
    private int currentYear;
    private int dayValue;
    private int displayMonth;
    private int displayYear;
    private DateStateInterface dateStateInterface;
    private GridAdapter mAdapter;
    /**
     * Formats the header text as the full English month name followed by the four-digit year.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * The shown month. It starts at the moment the view is created, with its time of day, and the
     * arrow handlers compare that full instant, not just the month.
     */
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Upper bound for the next arrow. setEvents moves it four years ahead each time it runs.
     */
    private Calendar todayCal = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Dates for the 42 grid cells, in order. setUpCalendarAdapter only appends while the list is
     * short, so the list must be cleared before the cells are rebuilt for a new month.
     */
    List<Date> dayValueInCells = new ArrayList<Date>();
    private ArrayMap<Integer, Date> dateArrayMapTemp = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapBook = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapNtAvi = new ArrayMap<>();

    /**
     * Events for the shown month. Click handling reads it by day-of-month minus one, so entry 0
     * must be the 1st.
     */
    private List<EventObjects> mEvents = new ArrayList<>();

    /**
     * Raw rows from the last successful month request. addEvent converts them into mEvents.
     */
    ArrayList<CalenderDataModel> calenderDataModelArrayList = new ArrayList<>();
    /**
     * One-based month and year, kept as strings because they are sent as request values.
     */
    String calMonth, calYear;
    private String property_id, user_id;

    // Price Spinner
    String[] customPriceArray;

    // Calendar
    private boolean touchEnabled = false;


    /**
     * Reads the stored user ID once here. It is sent with every calendar request this view makes.
     */
    public CalendarCustomView(Context context) {
        super(context);
        this.context = context;
        user_id = PreferencesUtil.with(context).readString("userID");
    }

    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        user_id = PreferencesUtil.with(context).readString("userID");
    }

    public CalendarCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * setEvents runs this, so the arrow, header and grid views exist only after setEvents.
     */
    private void initializeUILayout() {
        Log.e("Property ID Custom: ", property_id);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        View view = layoutInflater.inflate(R.layout.calendar_layout, this);

        previousButton = (ImageView)view.findViewById(R.id.previous_month);
        nextButton = (ImageView)view.findViewById(R.id.next_month);
        currentDate = (TextView)view.findViewById(R.id.display_current_date);
        calendarGridView = (GridView)view.findViewById(R.id.calendar_grid);
        calendarGridView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Measures with an AT_MOST height far larger than any screen, so the grid reports its full
     * content height and is not cut to the parent's height.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by two keeps the size inside the bits MeasureSpec keeps for size, since its top
        // two bits hold the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * The entry point that builds the whole view. events must hold one entry per day of the
     * current month, from day 1, because clicks index it by day-of-month minus one.
     */
    public void setEvents(List<EventObjects> events, String property_id, boolean isReadOnly) {

        this.mEvents = events;
        this.property_id = property_id;
        todayCal.add(Calendar.YEAR, 4);
        initializeUILayout();
        setUpCalendarAdapter();
        setPreviousButtonClickEvent();
        setNextButtonClickEvent();
        // Read-only mode still allows month navigation. It only leaves out the cell click
        // listener, so no edit dialog can open.
        if (!isReadOnly){
            setGridCellClickEvents();
        }
    }



    /**
     * Steps back one month and reloads its data from the server.
     */
    private void setPreviousButtonClickEvent(){
        previousButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // Going back is allowed only while cal's instant is later than now. Right after
                // creation cal is slightly earlier than now, so the back arrow does nothing until
                // the next arrow has moved forward at least once.
                if (cal.getTime().after(Calendar.getInstance().getTime())) {
                    cal.add(Calendar.MONTH, -1);

                    // Calendar months are zero-based, so one is added to send one to twelve.
                    calMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
                    Log.e("MONTH", ":" + calMonth);
                    calYear = String.valueOf(cal.get(Calendar.YEAR));
                    Log.e("YEAR", ":" + calYear);
                    getCalenderdata();
                }
            }
        });
    }

    /**
     * Steps forward one month while cal is still before todayCal, then fetches that month as the
     * back arrow does.
     */
    private void setNextButtonClickEvent(){
        nextButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (cal.getTime().before(todayCal.getTime())) {
                    cal.add(Calendar.MONTH, 1);
                    Log.e("MONTH", ":" + cal.get(Calendar.MONTH) + 1);
                    Log.e("YEAR", ":" + cal.get(Calendar.YEAR));
                    calMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
                    Log.e("MONTH", ":" + calMonth);
                    calYear = String.valueOf(cal.get(Calendar.YEAR));
                    Log.e("YEAR", ":" + calYear);
                    getCalenderdata();
                }

            }
        });

    }

    /**
     * Opens the price and availability dialog for a tapped day of the shown month.
     */
    private void setGridCellClickEvents(){

        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Get The Value of Clicked Position
                // Date Number
                Date selectedGridDate = dayValueInCells.get(position);
                // Converts the tapped cell's date so its month, year and day-of-month can be
                // compared with cal.
                Calendar mCal = Calendar.getInstance();
                mCal.setTime(selectedGridDate);
                // The event list is looked up by day-of-month minus one. This assumes mEvents
                // holds one entry per day, starting at day 1 of the shown month. A leading or
                // trailing cell from a neighbouring month is therefore ignored.
                if (mCal.get(Calendar.MONTH) != cal.get(Calendar.MONTH)
                        || mCal.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                    return;
                }
                // This day-of-month picks the event: for example, tapping the 5th reads mEvents
                // index 4.
                dayValue = mCal.get(Calendar.DAY_OF_MONTH);
                // A final copy for the server callbacks, so they update the day the dialog was
                // opened for even if dayValue changes before the reply arrives.
                final int clickedDay = dayValue;
                Log.e("Today Date", ":" + cal.getTime());
                // This comparison only writes log lines. Whether the dialog opens is decided at
                // the end of the handler.
                if (cal.getTime().before(mEvents.get(dayValue-1).getDate())){

                    Log.e("Click After", position + "");
                    Log.e("After Date", mEvents.get(dayValue-1).getDate() + "");

                }

                // Show Dialog
                final Dialog customDialog = new Dialog(context);
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.dialog_calender_data);
                Window dialogWindow = customDialog.getWindow();
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.CENTER);

                ImageView imageViewClose = customDialog.findViewById(R.id.dialog_lys_image_dialog_close);
                Spinner priceSpinner = customDialog.findViewById(R.id.dialog_spinner_available);
                Button buttonSubmit = customDialog.findViewById(R.id.dialog_submit_button);
                Button buttonClose = customDialog.findViewById(R.id.dialog_close_button);
                EditText editTextLYSPrice = customDialog.findViewById(R.id.dialog_edittext_price);
                TextView dialogTitle = customDialog.findViewById(R.id.dialog_lys_title);

                TextInputLayout textInputLayout = customDialog.findViewById(R.id.dialog_textinputlayout_price);

                // The dialog starts from the day's stored price and availability. The spinner's
                // first entry means available and its second means unavailable.
                editTextLYSPrice.setText(mEvents.get(dayValue-1).getPrice());
                Log.e("CHeck Available", ": " + mEvents.get(dayValue-1).isAvailabel());

                customPriceArray = new String[]{
                        context.getString(R.string.available),
                        context.getString(R.string.unavailable)
                };
                ArrayAdapter spinnerAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, customPriceArray);
                priceSpinner.setAdapter(spinnerAdapter);

                if (mEvents.get(dayValue-1).isAvailabel()) {
                    priceSpinner.setSelection(0);
                } else {
                    priceSpinner.setSelection(1);
                }

                imageViewClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });

                buttonClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismiss();
                    }
                });

                // Send Availability Logic
                buttonSubmit.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String price = editTextLYSPrice.getText().toString().trim();

                        final String spinnerValue = priceSpinner.getSelectedItem().toString();
                        Log.e("Check", ":" + spinnerValue);

                        // The choice is found by comparing the selected text with the available
                        // string, so both must come from the same resource.
                        if (spinnerValue.equals(context.getString(R.string.available))) {
                            // Marking a day available needs a price. An empty field shows an error
                            // on the input layout and sends nothing, and the dialog stays open.
                            if (TextUtils.isEmpty(price)) {
                                textInputLayout.setError(context.getString(R.string.please_enter_price));
                            } else {

                                // Call Available Update API
                                convertStringSendDate(mEvents.get(dayValue-1).getDate().toString());
                                Log.e("Update Date", "" + mEvents.get(dayValue-1).getDate().toString());
                                Log.e("Update Price", editTextLYSPrice.getText().toString().trim()+"");
                                Log.e("Update Availability", spinnerValue+"");

                                ArrayList keysList = new ArrayList();
                                ArrayList valuesList = new ArrayList();

                                // Keys and values are matched by position, so both lists must keep
                                // the same order. The dates value is the event date in yyyy-MM-dd
                                // form.
                                keysList.addAll(Arrays.asList("action", "user_id", "listing_id", "dates", "availability", "price"));
                                valuesList.addAll(Arrays.asList("update_calendar_price", user_id, property_id,
                                        convertStringSendDate(mEvents.get(dayValue-1).getDate().toString()),
                                        "available", price));

                                new ParseJSON(context, "https://api.example/bistrostays_v4/webservice-nct/listyourspace.php", keysList, valuesList,
                                        CalenderModel.class, new ParseJSON.OnResultListner() {
                                    @Override
                                    public void onResult(boolean isSuccess, Object object) {
                                        // The callback updates the event of the day this dialog
                                        // was opened for.
                                        if (isSuccess) {
                                            CalenderModel calenderModel = (CalenderModel) object;
                                            // Update Array Values
                                            mEvents.get(clickedDay-1).setAvailabel(true);
                                            mEvents.get(clickedDay-1).setPrice(price);

                                            customDialog.dismiss();
                                            // setUpCalendarAdapter is called here without clearing
                                            // dayValueInCells, so the full list is reused and only
                                            // the adapter is rebuilt over the changed events.
                                            setUpCalendarAdapter();
                                            setStatesForDateArraylist();
                                            mAdapter.notifyDataSetChanged();

                                        } else {
                                            String serverdErrorString = (String) object;
                                            ToastUtils.getInstance().showToast(context, serverdErrorString, Toast.LENGTH_SHORT);
                                        }
                                    }
                                });
                            }
                        } else {
                            // Call Unavailable Update API

                            Log.e("Update Date", "" + mEvents.get(dayValue-1).getDate().toString());
                            Log.e("Update Price", editTextLYSPrice.getText().toString().trim()+"");
                            Log.e("Update Availability", spinnerValue+"");

                            // Marking a day unavailable sends whatever is in the price field, even
                            // if it is empty, and no price check is made.
                            ArrayList keysList = new ArrayList();
                            ArrayList valuesList = new ArrayList();

                            keysList.addAll(Arrays.asList("action", "user_id", "listing_id", "dates", "availability", "price"));
                            valuesList.addAll(Arrays.asList("update_calendar_price", user_id, property_id,
                                    convertStringSendDate(mEvents.get(dayValue-1).getDate().toString()),
                                    "unavailable", price));

                            new ParseJSON(context, "https://api.example/bistrostays_v4/webservice-nct/listyourspace.php", keysList, valuesList,
                                    CalenderModel.class, new ParseJSON.OnResultListner() {
                                @Override
                                public void onResult(boolean isSuccess, Object object) {
                                    if (isSuccess) {
                                        CalenderModel calenderModel = (CalenderModel) object;
                                        // Update Array Values
                                        mEvents.get(clickedDay-1).setAvailabel(false);

                                        customDialog.dismiss();
                                        setUpCalendarAdapter();
                                        setStatesForDateArraylist();
                                        mAdapter.notifyDataSetChanged();

                                    } else {
                                        String serverdErrorString = (String) object;
                                        ToastUtils.getInstance().showToast(context, serverdErrorString, Toast.LENGTH_SHORT);
                                    }
                                }
                            });

                        }
                    }
                });

                // Check dates of present time and after click date for dialogue
                if (Calendar.getInstance().getTime().before(mEvents.get(dayValue-1).getDate())
                        || convertDate(Calendar.getInstance().getTime()).equals(convertDate(mEvents.get(dayValue-1).getDate()))){

                    Log.e("Click After", position + "");
                    Log.e("After Date", mEvents.get(dayValue-1).getDate() + "");

                    // Together with the check around it, the dialog opens only for today or a
                    // later day that is neither temp-booked nor booked. The listeners are wired
                    // before this check, so the dialog is built on every click even when it is not
                    // shown.
                    if (!mEvents.get(dayValue-1).isTempBooked()  && !mEvents.get(dayValue-1).isBooked()) {
                        customDialog.show();
                    }
                }
            }
        });
    }


    // Calendar Adapter
    private void setUpCalendarAdapter() {
        // Logical Procedure
        // Adding Date Values to the ArrayList
        // After Adding Previous Months Day Numbers

        Calendar mCal = (Calendar) cal.clone();
        // Starts from day 1 of the shown month on a copy, so cal itself keeps its day.
        mCal.set(Calendar.DAY_OF_MONTH,1);
        // DAY_OF_WEEK runs from one for Sunday to seven, so this steps back to the Sunday on or
        // before the 1st. For example, if the 1st is a Wednesday (value four), it steps back three
        // days.
        mCal.add(Calendar.DAY_OF_MONTH,-(mCal.get(Calendar.DAY_OF_WEEK) - 1));
        // Fills only up to 42 cells. A list that is already full is left as it is, which is why
        // addEvent clears it before a month change.
        while(dayValueInCells.size() < MAX_CALENDAR_COLUMN) {
            dayValueInCells.add(mCal.getTime());
            mCal.add(Calendar.DAY_OF_MONTH,1);
        }

        Log.d(TAG, "Number of date " + dayValueInCells.size());
        String sDate = formatter.format(cal.getTime());
        currentDate.setText(sDate);
        // Each call makes a new adapter bound to the current list, cal, events and listener. Any
        // adapter reference held from getAdapter goes stale.
        mAdapter = new GridAdapter(context, dayValueInCells, cal, mEvents, dateStateInterface);
        calendarGridView.setAdapter(mAdapter);

        // Returning true consumes the touch before the grid sees it. Returning false lets the grid
        // handle taps and item clicks. Rebuilding the adapter reinstalls this listener from the
        // touchEnabled field, which holds the last setTouchEnabled value.
        calendarGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchEnabled;
            }
        });

    }

    /**
     * Parses a day, short month name and year in English. It returns null if parsing fails and
     * does not throw.
     */
    private Date convertStringToDate(String dateStr){
        // Convert String to Date

        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Turns the text of Date.toString, which has the weekday, month, day, time, zone and year,
     * into the yyyy-MM-dd form the server's dates field takes.
     */
    private String convertStringSendDate(String dateStr){
        // Convert String to Date

        SimpleDateFormat spf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String newDateString = null;

        try {
            // If the text does not match the pattern, the exception is printed and null is
            // returned, so null is then sent as the date value.
            Date newDate= spf.parse(dateStr);
            newDateString = formatter.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("CON", newDateString+"");
        return newDateString;
    }

    /**
     * Sets a date to the start of its day by formatting it through Date.toString and yyyy-MM-dd
     * and parsing it back, so two times on the same calendar day compare equal.
     */
    private Date convertDate(Date date){
        // Strip the time of day from a date

        SimpleDateFormat spf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String newDateString = null;
        Date newDate = null;

        try {
            // The round trip uses the default time zone both ways, so the day kept is the local
            // day.
            newDateString = formatter.format(spf.parse(date+""));
            newDate = formatter.parse(newDateString);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("CON", newDateString+"");
        return newDate;
    }

    /**
     * This replaces the grid's touch listener directly and stores the value in touchEnabled,
     * so the next adapter rebuild keeps it.
     */
    public void setTouchEnabled( final boolean enabled ){
        touchEnabled = enabled;
        calendarGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return enabled;
            }
        });
    }


    /**
     * The adapter is handed this value when it is built, so it must be set before setEvents for
     * the first grid to see it.
     */
    public void setListener(DateStateInterface dateStateInterface) {
        this.dateStateInterface = dateStateInterface;
    }

    /**
     * Returns null until setEvents has run, and returns a new object after every rebuild.
     */
    public GridAdapter getAdapter() {
        return mAdapter;
    }



    /**
     * Asks the server for the month in calMonth and calYear. On success it replaces the stored
     * rows and rebuilds the events and the grid; on failure it shows the error text from the reply
     * as a toast.
     */
    private void getCalenderdata() {
        ArrayList keysList = new ArrayList();
        ArrayList valuesList = new ArrayList();

        keysList.addAll(Arrays.asList("action", "user_id", "listing_id", "month", "year", "currencyId"));
        // The values line up with the keys above by position. The arrow handlers set calMonth and
        // calYear before each call.
        valuesList.addAll(Arrays.asList("lys_get_calender", user_id, property_id, calMonth, calYear, "20"));

        new ParseJSON(context, "https://api.example/bistrostays_v4/webservice-nct/listyourspace.php", keysList, valuesList,
                CalenderModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object object) {
                if (isSuccess) {
                    CalenderModel calenderModel = (CalenderModel) object;

                    // Calender
                    calenderDataModelArrayList.clear();
                    // The list is cleared and refilled rather than replaced, so its reference
                    // stays the same.
                    calenderDataModelArrayList.addAll(calenderModel.getData());
                    addEvent(); /// Add Events for Calender

                } else {
                    String serverdErrorString = (String) object;
                    ToastUtils.getInstance().showToast(context, serverdErrorString, Toast.LENGTH_SHORT);

                }
            }
        });
    }

    /**
     * Reads a server date in yyyy-MM-dd form and gives it back as midnight local time of that day,
     * by way of dd/MM/yyyy. It returns null if parsing fails.
     */
    private Date convertStringToDateOld(String dateStr){
        // Convert String to Date

        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        String newDateString = null;
        Date newDate = null;

        try {
            newDateString = formatter.format(spf.parse(dateStr));
            newDate = formatter.parse(newDateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Convert F", "B" + newDateString);
        Log.e("Convert", "B" + dateStr);
        Log.e("Convert", "A" + newDate);


        return newDate;
    }

    // Add Events
    private void addEvent() {
        // An empty reply leaves mEvents and the grid as they were, so the header and cells can
        // still show the earlier month.
        if (calenderDataModelArrayList.size() > 0){
            mEvents.clear();

            for (int i = 0; i < calenderDataModelArrayList.size(); i++) {
                EventObjects eventObjects = new EventObjects();

                eventObjects.setDate(convertStringToDateOld(calenderDataModelArrayList.get(i).getDate()));
                // The id is the row's position, so ids match the mEvents index only when the
                // server sends days in order from the 1st.
                eventObjects.setId(i);

                if (calenderDataModelArrayList.get(i).getIsTempBooked().equals("true")){
                    eventObjects.setTempBooked(true);
                }

                if (calenderDataModelArrayList.get(i).getIsAvailable().equals("true")){
                    eventObjects.setAvailabel(true);
                }

                // A day is booked only when both flags are exactly false. A day with a temp-booked
                // flag of true is never marked booked.
                if (calenderDataModelArrayList.get(i).getIsAvailable().equals("false")
                        && calenderDataModelArrayList.get(i).getIsTempBooked().equals("false")){
                    eventObjects.setBooked(true);
                }

                // Every event gets this same fixed message.
                eventObjects.setMessage("new message");
                eventObjects.setPrice(calenderDataModelArrayList.get(i).getNormal_price());

                mEvents.add(eventObjects);
            }

            Log.e("Events Size", ":" + mEvents.size());
            // Clearing first lets setUpCalendarAdapter fill the 42 cells for the new month, since
            // it only appends to a short list.
            dayValueInCells.clear();
            setUpCalendarAdapter();
            setStatesForDateArraylist();
        }



    }

    /**
     * Rebuilds three maps from mEvents, keyed by event index, for temp-booked, booked and
     * unavailable days.
     */
    private void setStatesForDateArraylist(){

        // New maps each time, so states from an earlier month or edit never carry over.
        dateArrayMapTemp = new ArrayMap<>();
        dateArrayMapBook = new ArrayMap<>();
        dateArrayMapNtAvi = new ArrayMap<>();

        // The else-if chain puts each day in at most one map: temp-booked first, then booked, then
        // not available. Available days go in none.
        for (int i = 0; i < mEvents.size(); i++) {
            if (mEvents.get(i).isTempBooked()){ // Temp booked events

                // Whether or not the day follows the last stored one, it is put under its index,
                // so every day of that kind is recorded.
                if (dateArrayMapTemp.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapTemp.valueAt(dateArrayMapTemp.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())){
                        dateArrayMapTemp.put(i, mEvents.get(i).getDate());
                    } else {
                        dateArrayMapTemp.put(i, mEvents.get(i).getDate());
                    }
                } else {
                    dateArrayMapTemp.put(i, mEvents.get(i).getDate());
                }
            } else if (mEvents.get(i).isBooked()){ // Booked events

                if (dateArrayMapBook.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapBook.valueAt(dateArrayMapBook.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())){
                        dateArrayMapBook.put(i, mEvents.get(i).getDate());
                    } else {
                        dateArrayMapBook.put(i, mEvents.get(i).getDate());
                    }
                } else {
                    dateArrayMapBook.put(i, mEvents.get(i).getDate());
                }
            } else if (!mEvents.get(i).isAvailabel()){

                if (dateArrayMapNtAvi.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapNtAvi.valueAt(dateArrayMapNtAvi.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())){
                        dateArrayMapNtAvi.put(i, mEvents.get(i).getDate());
                    } else {
                        dateArrayMapNtAvi.put(i, mEvents.get(i).getDate());
                    }
                } else {
                    dateArrayMapNtAvi.put(i, mEvents.get(i).getDate());
                }
            }
        }
    }
}
