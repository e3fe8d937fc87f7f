/*
 * Shows a month grid of a listing's calendar in which the host can mark single days available
 * (with a price) or unavailable. setEvents must run first: it inflates the layout and builds the
 * grid, and only then wires the month buttons and cell clicks. The month buttons move the shared
 * Calendar cal and request that month's data from the web service. A successful response rebuilds
 * mEvents through addEvent and redraws the grid. Tapping an editable day opens a dialog whose
 * submit sends an update request and, on success, changes that day's EventObjects entry and
 * redraws.
 */
package com.solrerix.bistrostays.utils;

import android.annotation.SuppressLint;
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
import com.solrerix.bistrostays.activity.LYSCalendarActivity;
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

public class CalendarCustomView_Availability extends LinearLayout {

    private static final String TAG = CalendarCustomView_Availability.class.getSimpleName();
    /**
     * Six rows of seven days, enough for any month however its first day falls.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;

    /**
     * Spinner labels, rebuilt on each cell click; index 0 is available and 1 is unavailable,
     * matching the selection set from the event.
     */
    String[] customPriceArray;
    /**
     * One-based month and full year as strings, set only by the month buttons and read by
     * getCalenderdata.
     */
    String calMonth;
    String calYear;

    private GridAdapter mAdapter;
    private ImageView nextButton;
    private ImageView previousButton;
    private TextView currentDate;
    private GridView calendarGridView;
    private Context context;
    private int currentYear;
    private int currentMonth;
    private int displayYear;
    private int displayMonth;

    private DateStateInterface dateStateInterface;
    /**
     * Formats the header text as full month name and year.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);

    /**
     * The displayed month; it starts at the current moment, and every navigation and cell check
     * compares against it.
     */
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Upper bound for the next button; setEvents moves it four years ahead of creation time.
     */
    private Calendar todayCal = Calendar.getInstance(Locale.ENGLISH);
    /**
     * Dates behind the grid cells, shared with GridAdapter; setUpCalendarAdapter only appends
     * while the list is short, so it must be cleared before the cells can change.
     */
    List<Date> dayValueInCells = new ArrayList<>();

    private ArrayMap<Integer, Date> dateArrayMapTemp = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapBook = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapNtAvi = new ArrayMap<>();

    /**
     * Holds the reference passed to setEvents, so addEvent clears and refills that same list
     * object until a later setEvents replaces it.
     */
    private List<EventObjects> mEvents = new ArrayList<>();

    ArrayList<CalenderDataModel> calenderDataModelArrayList =  new ArrayList<>();

    /**
     * Day of month of the last clicked cell; the dialog's listeners and network callbacks read
     * this field, not a copy.
     */
    private int dayValue;
    private String property_id;
    private String user_id;

    private boolean touchEnabled = false;

    /**
     * Leaves context and user_id unset, so initializeUILayout and the requests rely on the two
     * constructors below.
     */
    public CalendarCustomView_Availability(Context context) {
        super(context);
    }

    public CalendarCustomView_Availability(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        user_id = PreferencesUtil.with(context).readString("userID");
    }

    public CalendarCustomView_Availability(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        user_id = PreferencesUtil.with(context).readString("userID");
    }

    /**
     * Load control from xml file
     */
    private void initializeUILayout() {
        // The host context must be LYSCalendarActivity or this cast throws; the id is re-read on
        // every call, before the early return.
        property_id = ((LYSCalendarActivity) context).getPropertyId();
        Log.e("Property ID Custom: ", property_id);
        // Inflating only once keeps repeated setEvents calls from adding a second copy of the
        // layout to this view.
        if (calendarGridView != null) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.calendar_layout, this);

        previousButton = view.findViewById(R.id.previous_month);
        nextButton = view.findViewById(R.id.next_month);
        currentDate = view.findViewById(R.id.display_current_date);
        calendarGridView = view.findViewById(R.id.calendar_grid);
        calendarGridView.setVerticalScrollBarEnabled(false);

    }

    //Measure with an unbounded height so the grid expands instead of scrolling
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the
        // largest size that still fits in the size bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }


    /**
     * Add dates to list
     */
    public void setEvents(List<EventObjects> mEvents) {
        this.mEvents = mEvents;
        // Each call pushes the next-button limit another four years forward.
        todayCal.add(Calendar.YEAR, 4);
        // The views must exist before the adapter is set and the listeners below are attached.
        initializeUILayout();
        setUpCalendarAdapter();
        setPreviousButtonClickEvent();
        setNextButtonClickEvent();
        setGridCellClickEvents();
    }


    /**
     * Assign event handle to Previous Month button
     */
    private void setPreviousButtonClickEvent() {


        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // cal begins at the current moment, so stepping back stops at the current month:
                // the month before it always ends up earlier than now.
                if(cal.getTime().after(Calendar.getInstance().getTime())){
                    cal.add(Calendar.MONTH, -1);
                    // Calendar.MONTH is zero-based, so one is added for the one-based month the
                    // request sends.
                    calMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
                    Log.e("MONTH",":"+calMonth);
                    calYear = String.valueOf(cal.get(Calendar.YEAR));
                    Log.e("YEAR",":"+calYear);
                    // The grid is redrawn only when this request returns non-empty data, through
                    // addEvent.
                    getCalenderdata();
                }
            }
        });
    }

    /**
     * Assign event handle to Next Month button
     */
    private void setNextButtonClickEvent() {

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows stepping forward while the displayed moment is still before todayCal.
                if (cal.getTime().before(todayCal.getTime())) {
                    cal.add(Calendar.MONTH, 1);
                    Log.e("MONTH",":"+cal.get(Calendar.MONTH)+"1");
                    Log.e("YEAR",":"+cal.get(Calendar.YEAR));
                    calMonth = String.valueOf(cal.get(Calendar.MONTH)+1);
                    Log.e("MONTH",":"+calMonth);
                    calYear = String.valueOf(cal.get(Calendar.YEAR));
                    Log.e("YEAR",":"+calYear);
                    getCalenderdata();
                }
            }
        });
    }


    /**
     * Display dialog when click on date cell
     */
    private void setGridCellClickEvents() {



        calendarGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                Date ddh = dayValueInCells.get(position);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(ddh);
                // Leading and trailing cells belong to neighbouring months and open nothing.
                if (calendar.get(Calendar.MONTH) != cal.get(Calendar.MONTH)
                        || calendar.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                    return;
                }

                dayValue = calendar.get(Calendar.DAY_OF_MONTH);

                Log.e("Today Date", ":"+cal.getTime());

                // mEvents is indexed by day of month minus one, so it is assumed to hold one entry
                // per day of the displayed month, in order. Leading or trailing cells from a
                // neighbouring month are ignored above.
                if(cal.getTime().before(mEvents.get(dayValue-1).getDate())){
                    Log.e("Click After",position+"");
                    Log.e("After Date", mEvents.get(dayValue-1).getDate()+"");
                }



                // The dialog is built on every valid click but shown only when the date check at
                // the end passes.
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_calender_data);
                Window window = dialog.getWindow();
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                final ImageView close = dialog.findViewById(R.id.dialog_lys_image_dialog_close);
                final Spinner available = dialog.findViewById(R.id.dialog_spinner_available);
                final Button done = dialog.findViewById(R.id.dialog_submit_button);
                final Button cancel = dialog.findViewById(R.id.dialog_close_button);
                final EditText price = dialog.findViewById(R.id.dialog_edittext_price);
                TextView title = dialog.findViewById(R.id.dialog_lys_title);
                final TextInputLayout mTextInputLayoutAmount = dialog.findViewById(R.id.dialog_textinputlayout_price);

                // Pre-fills the stored price so the host edits rather than retypes it.
                price.setText(mEvents.get(dayValue-1).getPrice());


                Log.e("CHeck Available", ": "+mEvents.get(dayValue-1).isAvailabel());





                customPriceArray = new String[]{context.getString(R.string.available), context.getString(R.string.unavailable)};
                ArrayAdapter adapter1 = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, customPriceArray);
                available.setAdapter(adapter1);


                // Selection order follows customPriceArray: 0 for available, 1 for unavailable.
                if(mEvents.get(dayValue-1).isAvailabel()){
                    available.setSelection(0);
                }else {
                    available.setSelection(1);
                }

                close.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                cancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });


                done.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String mAmountString = price.getText().toString().trim();
                        // The selected label is compared with the string resource, so the check
                        // depends on the spinner holding those same labels.
                        String staDone = available.getSelectedItem().toString();

                        Log.e("Check", ":"+staDone);

                        if(staDone.equals(context.getString(R.string.available))){
                            // Marking a day available needs a price; the error shows on the layout
                            // and the dialog stays open.
                            if (TextUtils.isEmpty(mAmountString)){
                                mTextInputLayoutAmount.setError(context.getString(R.string.please_enter_price));
                            }else {

                                convertStringSendDate(mEvents.get(dayValue-1).getDate().toString());
                                Log.e("Update Date", mEvents.get(dayValue-1).getDate().toString()+"");
                                Log.e("Update Price",price.getText().toString().trim()+"");
                                Log.e("Update Availability",staDone+"");


                                ArrayList<String> keys = new ArrayList<>();
                                ArrayList<String> values = new ArrayList<>();
                                //Request keys and values
                                keys.addAll(Arrays.asList("action", "user_id","listing_id", "dates","availability","price"));
                                // Dates go to the server as year-month-day, produced by reparsing
                                // the Date's default toString text.
                                values.addAll(Arrays.asList("update_calendar_price", user_id,property_id, convertStringSendDate(mEvents.get(dayValue-1).getDate().toString()),"available",mAmountString));

                                new ParseJSON(context, "https://demo.example/webservice/listyourspace.php", keys, values, CalenderModel.class, new ParseJSON.OnResultListner() {
                                    @Override
                                    public void onResult(boolean isDone, Object output) {
                                        if (isDone){
                                                CalenderModel calenderModel = (CalenderModel) output;

                                                // The change is made locally only after the server
                                                // confirms it, then the grid is rebuilt from
                                                // mEvents.
                                                mEvents.get(dayValue-1).setAvailabel(true);

                                            dialog.dismiss();
                                            // dayValueInCells is already full here, so the same
                                            // cells are kept and only the adapter and state maps
                                            // are renewed.
                                            setUpCalendarAdapter();
                                            setStatesForDateArraylist();
                                            mAdapter.notifyDataSetChanged();

                                        }else {

                                            // On failure the output is the error text and the
                                            // dialog stays open for another try.
                                            String error = (String) output;

                                            ToastUtils.getInstance().showToast(context, error,Toast.LENGTH_SHORT);

                                        }
                                    }
                                });

                            }
                        }else {

                            Log.e("Update Date", mEvents.get(dayValue-1).getDate().toString()+"");
                            Log.e("Update Price",price.getText().toString().trim()+"");
                            Log.e("Update Availability",staDone+"");


                            ArrayList<String> keys = new ArrayList<>();
                            ArrayList<String> values = new ArrayList<>();
                            //Request keys and values
                            keys.addAll(Arrays.asList("action", "user_id","listing_id", "dates","availability","price"));
                            // Marking a day unavailable sends the price field as typed, even when
                            // it is empty.
                            values.addAll(Arrays.asList("update_calendar_price", user_id,property_id, convertStringSendDate(mEvents.get(dayValue-1).getDate().toString()),"unavailable",mAmountString));

                        new ParseJSON(context, "https://demo.example/webservice/listyourspace.php", keys, values, CalenderModel.class, new ParseJSON.OnResultListner() {
                            @Override
                            public void onResult(boolean isDone, Object output) {
                                if (isDone){
                                    CalenderModel calenderModel = (CalenderModel) output;



                                    // Mirrors the available branch: the local flag changes only
                                    // after a successful response.
                                    mEvents.get(dayValue-1).setAvailabel(false);

                                    dialog.dismiss();
                                    setUpCalendarAdapter();
                                    setStatesForDateArraylist();
                                        mAdapter.notifyDataSetChanged();

                                }else {

                                    String error = (String) output;

                                    ToastUtils.getInstance().showToast(context, error,Toast.LENGTH_SHORT);

                                }
                            }
                        });
                        }
                    }
                });



                // Only today or future dates can be edited
                if (Calendar.getInstance().getTime().before(mEvents.get(dayValue-1).getDate()) || convertDate(Calendar.getInstance().getTime()).equals(convertDate(mEvents.get(dayValue-1).getDate()))) {
                    // convertDate drops the time of day, so today's date matches even though its
                    // stored time may already be past; earlier days are read-only.
                    Log.e("Click After",position+"");
                    Log.e("After Date", mEvents.get(dayValue-1).getDate()+"");
                    // Temporarily booked days never open the dialog, even in the future.
                    if (!mEvents.get(dayValue-1).isTempBooked()){
                        dialog.show();
                    }

                }
            }
        });
    }

    /**
     * Display calendar in Gridview
     */
    private void setUpCalendarAdapter() {

        // A clone keeps cal on the displayed month while the grid start is computed.
        Calendar monthCalendar = (Calendar) cal.clone();
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = monthCalendar.get(Calendar.DAY_OF_WEEK);
        // Steps back to the Sunday that starts the first week; for a month whose first day is a
        // Wednesday, DAY_OF_WEEK is 4, so three days are subtracted.
        monthCalendar.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));

        // Fills 42 consecutive days from that Sunday, but only when the list is short; addEvent
        // clears it so a new month gets fresh cells.
        while (dayValueInCells.size() < MAX_CALENDAR_COLUMN) {
            dayValueInCells.add(monthCalendar.getTime());
            monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
        }


        Log.d(TAG, "Number of date " + dayValueInCells.size());
        String sDate = formatter.format(cal.getTime());
        currentDate.setText(sDate);

        mAdapter = new GridAdapter(context, dayValueInCells, cal, mEvents, dateStateInterface);
        calendarGridView.setAdapter(mAdapter);

        // Returning true consumes the touch before the GridView handles it, so cell clicks stop
        // while touchEnabled is true; the default false leaves them working.
        calendarGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchEnabled;
            }
        });
    }


    @SuppressLint("SimpleDateFormat")
    private Date convertStringToDate(String st) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        try {
            date = simpleDateFormat.parse(st);
        }catch (ParseException ex){
            ex.printStackTrace();
        }
        return date;
    }

    @SuppressLint("SimpleDateFormat")
    private String convertStringSendDate(String st){
        String selectedDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            selectedDate = sdf.format(simpleDateFormat.parse(st));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        Log.e("CON", ""+selectedDate);
        return selectedDate;
    }

    /**
     * Returns midnight of the given date in the default time zone by formatting to year-month-day
     * and parsing back, so two times on the same day compare equal; null if parsing fails.
     */
    private Date convertDate(Date st) {
        String selectedDate = null;
        Date finalDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            selectedDate = sdf.format(simpleDateFormat.parse(st+""));
            finalDate = sdf.parse(selectedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        Log.e("CON", ""+selectedDate);
        return finalDate;
    }

    /**
     * Needs the grid view from setEvents; the flag is also stored so that a later
     * setUpCalendarAdapter keeps the same behaviour.
     */
    public void setTouchEnabled(final boolean touchEnabled){
        this.touchEnabled = touchEnabled;
        calendarGridView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return touchEnabled;
            }
        });
    }

    public void setListener(DateStateInterface dateStateInterface){
        this.dateStateInterface = dateStateInterface;
    }

    public GridAdapter getAdapter() {
        return mAdapter;
    }


    /**
     * Fetches availability and prices for the month in calMonth and calYear; those are null until
     * a month button sets them.
     */
    private void getCalenderdata(){
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        //Request keys and values
        keys.addAll(Arrays.asList("action","user_id","listing_id","month","year","currencyId"));
        values.addAll(Arrays.asList("lys_get_calender",user_id,property_id,calMonth, calYear,"20"));

        new ParseJSON(context, "https://demo.example/webservice/listyourspace.php", keys, values, CalenderModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isDone, Object output) {
                if (isDone){
                    CalenderModel calenderModel = (CalenderModel) output;
                    // The list is replaced, not merged, so it only ever holds the last month
                    // fetched.
                    calenderDataModelArrayList.clear();
                    calenderDataModelArrayList.addAll(calenderModel.getData());

                    addEvent();

                }else {

                    String error = (String) output;

                    // On failure the output is the error text; the current grid and events stay as
                    // they were.
                    ToastUtils.getInstance().showToast(context, error,Toast.LENGTH_SHORT);

                }
            }
        });
    }


    @SuppressLint("SimpleDateFormat")
    private Date convertStringToDateOld(String st){
        String selectedDate = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            selectedDate = sdf.format(simpleDateFormat.parse(st));
            date = sdf.parse(selectedDate);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        Log.e("Convert F", "B"+selectedDate);

        Log.e("Convert","B"+st);
        Log.e("Convert","A"+date);
        return date;
    }


    private void addEvent(){
        // An empty response leaves mEvents and the grid untouched.
        if(calenderDataModelArrayList.size()>0){
            mEvents.clear();
            for (int i = 0; i < calenderDataModelArrayList.size(); i++) {

                EventObjects infoEvent = new EventObjects();

                infoEvent.setDate(convertStringToDateOld(calenderDataModelArrayList.get(i).getDate()));
                // The id is the event's position in the server list, which is also its index in
                // mEvents.
                infoEvent.setId(i);

                // Only the exact string true sets the flag; any other value keeps the default of
                // EventObjects.
                if(calenderDataModelArrayList.get(i).getIsTempBooked().equals("true")){
                    infoEvent.setTempBooked(true);
                }

                // Availability is set only for exact true or false; any other value keeps the
                // EventObjects default.
                if(calenderDataModelArrayList.get(i).getIsAvailable().equals("true")){
                    infoEvent.setAvailabel(true);
                }

                if(calenderDataModelArrayList.get(i).getIsAvailable().equals("false")){
                    infoEvent.setAvailabel(false);
                }



                infoEvent.setMessage("new message");
                infoEvent.setPrice(calenderDataModelArrayList.get(i).getPrice());


                // Cell clicks index mEvents by day of month minus one, so the server list has to
                // give one entry per day in date order.
                mEvents.add(infoEvent);
            }

            Log.e("Events Size",":"+mEvents.size());

            // Clearing first lets setUpCalendarAdapter rebuild the 42 cells for the month cal now
            // shows.
            dayValueInCells.clear();
            setUpCalendarAdapter();

            setStatesForDateArraylist();

        }
    }

    private void setStatesForDateArraylist(){

        // Fresh maps each call, so states from a previous month or an earlier edit never carry
        // over.
        dateArrayMapTemp = new ArrayMap<>();
        dateArrayMapBook = new ArrayMap<>();
        dateArrayMapNtAvi = new ArrayMap<>();



        for(int j=0; j<mEvents.size(); j++){
            // Each event lands in at most one map, with temporary booking checked before booking
            // and booking before unavailability; keys are mEvents indexes.
            if(mEvents.get(j).isTempBooked()){
                if(dateArrayMapTemp.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    // Computes the day after the last stored date and compares their default
                    // string forms; both outcomes store the current event, so every matching event
                    // is added.
                    calendar.setTime(dateArrayMapTemp.valueAt(dateArrayMapTemp.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date date_two = calendar.getTime();
                    if(date_two.toString().equals(mEvents.get(j).getDate().toString())){
                        dateArrayMapTemp.put(j,mEvents.get(j).getDate());
                    }else {
                        dateArrayMapTemp.put(j,mEvents.get(j).getDate());
                    }
                }else {
                    dateArrayMapTemp.put(j,mEvents.get(j).getDate());
                }

            }else if(mEvents.get(j).isBooked()){

                // Same handling as the temporary-booking branch, applied to booked days.
                if(dateArrayMapBook.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapBook.valueAt(dateArrayMapBook.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date date_two = calendar.getTime();
                    if(date_two.toString().equals(mEvents.get(j).getDate().toString())){
                        dateArrayMapBook.put(j,mEvents.get(j).getDate());
                    }else {
                        dateArrayMapBook.put(j,mEvents.get(j).getDate());
                    }
                }else {
                    dateArrayMapBook.put(j,mEvents.get(j).getDate());
                }
            }else if(!mEvents.get(j).isAvailabel()){
                // Same handling for days that are neither booked nor available.
                if(dateArrayMapNtAvi.size()>0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapNtAvi.valueAt(dateArrayMapNtAvi.size()-1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);
                    Date date_two = calendar.getTime();
                    if(date_two.toString().equals(mEvents.get(j).getDate().toString())){
                        dateArrayMapNtAvi.put(j,mEvents.get(j).getDate());
                    }else {
                        dateArrayMapNtAvi.put(j,mEvents.get(j).getDate());
                    }
                }else {
                    dateArrayMapNtAvi.put(j,mEvents.get(j).getDate());
                }
            }

        }

    }
}
