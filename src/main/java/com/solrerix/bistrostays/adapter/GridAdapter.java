/*
 * Fills a month grid of day cells from monthlyDates and colours each cell from the matching entry
 * in allEvents. getView hides cells whose month and year differ from currentDate. It shows a price
 * on today or later days that are available or temporarily booked, and it picks text and
 * background colours from the booked, temporarily booked and unavailable flags. setDatesBooked
 * toggles the availability of a tapped day in the same allEvents list, records the first and last
 * tapped dates, and hands the whole list to dateStateInterface. Both methods sort allEvents with
 * an EventObjects instance as the comparator.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.interfaces.DateStateInterface;
import com.solrerix.bistrostays.model.EventObjects;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GridAdapter extends ArrayAdapter {
    private static final String TAG = GridAdapter.class.getSimpleName();
    /**
     * One date per grid cell. getCount, getItem and getPosition read this list instead of the
     * ArrayAdapter's own storage, which the constructor leaves empty.
     */
    private List<Date> monthlyDates;
    private Calendar currentDate;
    private List<EventObjects> allEvents;
    private TextView cellNumber, tvDatePrice;
    private Context context;
    private Calendar eventCalendar;
    private LayoutInflater mInflater;
    private LinearLayout layout;
    private DateStateInterface dateStateInterface;
    /**
     * Ends of the tapped range, written only by setDatesBooked; nothing in this class resets them,
     * so they carry over from one call to the next.
     */
    private Date first_date, last_date;
    /**
     * Scratch values rewritten at the top of every getView call for the cell being drawn.
     */
    private int dayValue, currentMonth, currentYear, displayMonth, displayYear;


    public GridAdapter(Context context, List<Date> monthlyDates, Calendar currentDate, List<EventObjects> allEvents,
                       DateStateInterface dateStateInterface) {
        super(context, R.layout.single_cell_layout);
        this.monthlyDates  = monthlyDates;
        this.currentDate  = currentDate;
        this.allEvents  = allEvents;
        mInflater = LayoutInflater.from(context);

        this.dateStateInterface = dateStateInterface;
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Date mDate = monthlyDates.get(position);
        Calendar dateCal = Calendar.getInstance();
        dateCal.setTime(mDate);


        dayValue = dateCal.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, so one is added on both sides; only the comparison
        // between the two pairs matters.
        displayMonth = dateCal.get(Calendar.MONTH) + 1;
        displayYear = dateCal.get(Calendar.YEAR);
        currentMonth = currentDate.get(Calendar.MONTH) + 1;
        currentYear = currentDate.get(Calendar.YEAR);


        // A null view means there is no recycled cell to reuse. Every text, colour and visibility
        // below is set again because a reused cell may still hold another day's state.
        if (view == null) {
            view = mInflater.inflate(R.layout.single_cell_layout, parent, false);
        }

        cellNumber = (TextView)view.findViewById(R.id.calendar_date_id);
        tvDatePrice = (TextView) view.findViewById(R.id.calendar_price_id);
        tvDatePrice.setText("");
        cellNumber.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorBlack));
        tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorLightBlue));

        // Cells from neighbouring months stay in the grid but are set to GONE, so only days of
        // currentDate's month and year are seen.
        if(displayMonth == currentMonth && displayYear == currentYear){
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            Log.e("Event Size", ":"+allEvents.size());
            // The price lookup takes index dayValue - 1, so allEvents must hold one event per day
            // of the shown month in date order, with day 1 at index 0; for the 15th it reads index
            // 14.
            Log.e("Price Size", ":"+allEvents.get(dayValue-1).getPrice());

            // Show the price only for today or future dates that can still be booked
            if(Calendar.getInstance().getTime().before(allEvents.get(dayValue - 1).getDate()) || convertDate(Calendar.getInstance().getTime()).equals(convertDate(allEvents.get(dayValue - 1).getDate()))) {
                // This is reached for a later day, or for today. For today, both sides went
                // through convertDate, so the time of day plays no part. A booked or unavailable
                // day keeps the empty price set above.
                if ((allEvents.get(dayValue - 1).isAvailabel() || allEvents.get(dayValue - 1).isTempBooked())){
                    tvDatePrice.setText(allEvents.get(dayValue - 1).getPrice());
                }
            }
        }else{
            // A recycled view that was hidden here is set back to VISIBLE when it is reused for
            // a visible cell.
            view.setVisibility(View.GONE);
        }


        context = parent.getContext();
        // The sort runs on every bind, after the price lookup above has already used the list's
        // current order.
        Collections.sort(allEvents, new EventObjects());
        cellNumber.setText(String.valueOf(dayValue));
        layout = (LinearLayout)view.findViewById(R.id.main_layout);
        // Clears a colour left by a recycled cell; the event loop below sets it again for booked,
        // temporarily booked or unavailable days.
        layout.setBackgroundColor(Color.TRANSPARENT);

        View weekIndicator = view.findViewById(R.id.calendar_top_line);
        weekIndicator.setVisibility(View.VISIBLE);
        // Hides the top line for positions 0 to 6, the first row of seven cells. Position 3 hides
        // it, and position 10 keeps it.
        for (int i = 0; i < 7; i++) { //Days in week
            if (i == position) {
                weekIndicator.setVisibility(View.GONE);
            }
        }
        eventCalendar = Calendar.getInstance();

        //Saturday or Sunday
        if(dateCal.get(Calendar.DAY_OF_WEEK) == 7 || dateCal.get(Calendar.DAY_OF_WEEK) == 1){
            cellNumber.setTextColor(Color.parseColor("#BCBCBC"));
        }

        // An event applies when its day, month and year equal the cell's. The checks run booked,
        // then temporarily booked, then unavailable, so a booked event is pink whatever its other
        // flags say. An available event restores the default colours, with weekend numbers grey.
        for(EventObjects event:allEvents){
            eventCalendar.setTime(event.getDate());
            if (dayValue == eventCalendar.get(Calendar.DAY_OF_MONTH) && displayMonth == eventCalendar.get(Calendar.MONTH) + 1 && displayYear == eventCalendar.get(Calendar.YEAR)){
                if(event.isBooked()) {
                    cellNumber.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                    tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                    layout.setBackgroundColor(context.getResources().getColor(R.color.colorLightPink));
                }else{
                    if (event.isTempBooked()) {
                        cellNumber.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                        tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                        layout.setBackgroundColor(context.getResources().getColor(R.color.colorLightOrange));
                    } else {
                        if (!event.isAvailabel()) {
                            cellNumber.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                            tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorWhite));
                            layout.setBackgroundColor(context.getResources().getColor(R.color.colorGray));
                        } else {
                            //Saturday or Sunday
                            if (dateCal.get(Calendar.DAY_OF_WEEK) == 7 || dateCal.get(Calendar.DAY_OF_WEEK) == 1) {
                                cellNumber.setTextColor(Color.parseColor("#BCBCBC"));
                                tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorLightBlue));
                            } else {
                                cellNumber.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorBlack));
                                tvDatePrice.setTextColor(ContextCompat.getColor(parent.getContext(), R.color.colorLightBlue));
                            }
                        }
                    }
                }
            }
        }
        return view;
    }

    /**
     * first_date holds the earliest tap. An earlier date moves the old first_date into last_date,
     * and a later or equal date becomes last_date. Tapping the 10th and then the 5th gives first
     * 5th, last 10th; tapping the 12th next gives last 12th.
     */
    public void setDatesBooked(Date date){
        eventCalendar = Calendar.getInstance();
        eventCalendar.setTime(date);

        if(first_date == null){
            first_date = date;
        }else{
            if(date.before(first_date)){
                last_date = first_date;
                first_date = date;
            }else{
                last_date = date;
                Log.e("LAST DATE", ""+last_date);
            }
        }
        Log.e("RANGE DATE", "FIRST "+first_date + " LAST " + last_date);


        boolean isFound = false;
        for(int i = 0;i < allEvents.size();i++){
            // The match uses the calendar day, so the time of day of an event is ignored.
            Calendar storedCalendar = Calendar.getInstance();
            storedCalendar.setTime(allEvents.get(i).getDate());
            if(storedCalendar.get(Calendar.YEAR) == eventCalendar.get(Calendar.YEAR) && storedCalendar.get(Calendar.DAY_OF_YEAR) == eventCalendar.get(Calendar.DAY_OF_YEAR)){
                isFound = true;
                Log.e("ALL MATCH","asd");
                // An available day becomes unavailable and an unavailable one available again, so
                // tapping the same day twice undoes the first tap.
                if(allEvents.get(i).isAvailabel()){
                    allEvents.get(i).setAvailabel(false);
                }else{
                    allEvents.get(i).setAvailabel(true);
                }
                // Only the first event found on that day is toggled.
                break;
            }
        }
        // A day with no event gets a new one marked unavailable, and the list is sorted again so
        // the new entry takes its place in the comparator's order.
        if (!isFound){
            EventObjects eventObjects = new EventObjects();
            eventObjects.setDate(date);
            eventObjects.setAvailabel(false);
            allEvents.add(eventObjects);
            Collections.sort(allEvents, new EventObjects());
        }
        // The listener gets the whole list after every call, whether an event was toggled or
        // added.
        dateStateInterface.updateDateStates(allEvents);
    }



    @Override
    public int getCount() {
        return monthlyDates.size();
    }

    @Override
    public Object getItem(int position) {
        return monthlyDates.get(position);
    }

    @Override
    public int getPosition(Object item) {
        return monthlyDates.indexOf(item);
    }

    // Drops the time of day, keeping only the calendar date
    private Date convertDate(Date currentDate) {
        // String.valueOf gives the Date.toString text, which this English pattern reads back.
        // Formatting that result as yyyy-MM-dd and parsing it again gives midnight of the same
        // day, so a 3:30 pm time becomes 00:00. A parse failure leaves the result null.
        SimpleDateFormat parser = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        String stringCurrent = String.valueOf(currentDate);
        String stringCurrentDate = null;
        Date returnDate = null;
        try {
            stringCurrentDate = formatter.format(parser.parse(stringCurrent));
            returnDate = formatter.parse(stringCurrentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.e("CON", ""+stringCurrentDate);
        return returnDate;
    }
}
