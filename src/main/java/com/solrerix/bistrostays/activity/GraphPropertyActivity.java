/*
 * Shows a bar chart of page views, inquiries and reservations for one listing in one month.
 * onCreate sets up the chart and calls getAnalytics, which fills the listing spinner from the
 * server, preselects the listing passed in the "listingId" intent extra and calls getGraphData.
 * getGraphData loads that listing's monthly items, fills the month spinner and hands the chosen
 * item to initGraph. Spinner positions are used directly as indexes into the arrays and lists they
 * were built from. User, language and currency ids read from preferences go with every request.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GraphItems;
import com.solrerix.bistrostays.model.GraphPOJO;
import com.solrerix.bistrostays.pojo.AnalyticsPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class GraphPropertyActivity extends AppCompatActivity {
    /**
     * Set up once in onCreate and redrawn by initGraph each time a month or listing is chosen.
     */
    private BarChart graph;
    private Spinner listingSpinner, spMonth;
    /**
     * listingIDArray and listingNameArray are parallel, so position i in the listing spinner shows
     * listingNameArray[i] and requests listingIDArray[i]; monthArr holds the month spinner labels
     * in the order of the last graph response.
     */
    private String[] listingIDArray, listingNameArray, monthArr;
    /**
     * Read from preferences in onCreate before any request is made, and sent with each one.
     */
    private String user_id, currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_bar);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GraphPropertyActivity.this.finish();
            }
        });
        listingSpinner = (Spinner) findViewById(R.id.cgb_listingSpinner);
        spMonth = (Spinner) findViewById(R.id.cgb_spMonth);
        graph = (BarChart) findViewById(R.id.barchart);
        // The chart is fixed in place: description, pinch zoom and scaling are off, so the only
        // way to change what it shows is through the two spinners.
        graph.getDescription().setEnabled(false);
        graph.setMaxVisibleValueCount(60);
        graph.setPinchZoom(false);
        graph.setScaleEnabled(false);
        graph.setDrawBarShadow(false);
        graph.setDrawGridBackground(false);
        XAxis xAxis = graph.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole numbers, which the formatter below maps to the
        // three bar positions.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(3);
        xAxis.setTextSize(12);
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                // Maps the x positions used by initGraph to labels: 0 is views, 1 inquiries and 2
                // reservations, and any other value gets an empty label.
                if (value == 0)
                    return getString(R.string.views);
                else if (value == 1)
                    return getString(R.string.inquiries);
                else if (value == 2)
                    return getString(R.string.reservations);
                else return "";
            }

        });
        graph.getAxisLeft().setDrawGridLines(false);
        graph.getAxisRight().setEnabled(false);
        graph.animateXY(1500, 1500);
        Legend l = graph.getLegend();
        // There is only one data set, labelled "Data Set", so its legend entry is hidden.
        l.setEnabled(false);
        // getAnalytics fills the listing spinner and requests the first graph itself; the listener
        // below requests the graph again whenever a listing is selected.
        getAnalytics();
        listingSpinner.setPrompt(getString(R.string.selectOption));
        listingSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Restyles the selected view, cast to TextView as android.R.layout.simple_spinner_item
            // provides, and then reloads the graph for the newly chosen listing.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) view).setTextColor(ContextCompat.getColor(GraphPropertyActivity.this, R.color.colorBlack));
                ((TextView) view).setTextSize(17);
                ((TextView) view).setGravity(Gravity.CENTER);
                ((TextView) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                Log.d("NAME IS", listingSpinner.getSelectedItem().toString());
                getGraphData();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

    }

    private void getAnalytics() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // Keys and values are sent as positional pairs, so both lists must keep the same length
        // and order.
        key.addAll(Arrays.asList("user_id", "action", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(user_id, "getanalatics", language_id, currency_id));
        new ParseJSON(GraphPropertyActivity.this, "https://api.example/webservice/user_profile.php", key, value, AnalyticsPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    AnalyticsPOJO analysePOJO = (AnalyticsPOJO) object;
                    Log.e("Size", ":" + analysePOJO.getData().getProperty().size());
                    listingIDArray = new String[analysePOJO.getData().getProperty().size()];
                    listingNameArray = new String[analysePOJO.getData().getProperty().size()];
                    for (int i = 0; i < analysePOJO.getData().getProperty().size(); i++) {
                        listingNameArray[i] = analysePOJO.getData().getProperty().get(i).getListing_title();
                        listingIDArray[i] = analysePOJO.getData().getProperty().get(i).getId();

                    }
                    ArrayAdapter<String> listingAdapter = new ArrayAdapter<String>(GraphPropertyActivity.this, android.R.layout.simple_spinner_item, listingNameArray); // Declaring Adapter With The String Array
                    listingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    listingSpinner.setAdapter(listingAdapter);
                    // Selects the listing whose id equals the "listingId" intent extra. If several
                    // ids match, the last one wins; if none match, the spinner keeps its default
                    // position.
                    for (int i = 0; i < listingIDArray.length; i++)
                        if (listingIDArray[i].equals(getIntent().getExtras().getString("listingId")))
                            listingSpinner.setSelection(i);
                    // Requests the graph for whichever listing is selected now.
                    getGraphData();

                } else {
                    // On failure the object is a message string, which is logged and shown as a
                    // toast.
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(GraphPropertyActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Loads the monthly analytics for the selected listing, with month and year sent empty, and
     * rebuilds the month spinner from the reply.
     */
    private void getGraphData() {
        ArrayList<String> key = new ArrayList<>();
        ArrayList<String> value = new ArrayList<>();
        // A negative position means nothing is selected, for example when the listing adapter is
        // missing or empty, so there is no id to send.
        if (listingSpinner.getSelectedItemPosition() < 0)
            return;
        Log.e("Get Graph LiSTID", "" + listingIDArray[listingSpinner.getSelectedItemPosition()]);
        key.addAll(Arrays.asList("listing_id", "action", "month", "year", "langApiId", "currencyId"));
        value.addAll(Arrays.asList(listingIDArray[listingSpinner.getSelectedItemPosition()], "get_list_analitics", "", "", language_id, currency_id));
        new ParseJSON(GraphPropertyActivity.this, "https://api.example/webservice/listing-overview.php", key, value, GraphPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    final GraphPOJO graphPOJO = (GraphPOJO) object;
                    // The first item, when there is one, is drawn before the month spinner exists.
                    if (!graphPOJO.getData().isEmpty())
                        initGraph(graphPOJO.getData().get(0));
                    // One slot per monthly item, in the same order as the data list.
                    monthArr = new String[graphPOJO.getData().size()];
                    for (int i = 0; i < graphPOJO.getData().size(); i++) {
                        // Each label joins month and year with a space, so month "M" and year "Y"
                        // give "M Y".
                        monthArr[i] = graphPOJO.getData().get(i).getMonth() + " " + graphPOJO.getData().get(i).getYear();
                    }
                    Log.e("MONTH ", ": " + Calendar.getInstance().get(Calendar.MONTH));
                    ArrayAdapter<String> monthAdapter = new ArrayAdapter<String>(GraphPropertyActivity.this, android.R.layout.simple_spinner_item, monthArr); // Declaring Adapter With The String Array
                    monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spMonth.setAdapter(monthAdapter);
                    // Position 0 matches the item initGraph has just drawn.
                    spMonth.setSelection(0);
                    spMonth.setPrompt(getString(R.string.select_month));
                    // Every response sets a new listener, which replaces the old one and captures
                    // this graphPOJO, so month position i always draws item i of the latest reply.
                    spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                            ((TextView) view).setTextColor(ContextCompat.getColor(GraphPropertyActivity.this, R.color.colorBlack));
                            ((TextView) view).setTextSize(17);
                            ((TextView) view).setGravity(Gravity.CENTER);
                            ((TextView) view).setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                            initGraph(graphPOJO.getData().get(i));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> adapterView) {

                        }
                    });
                } else {
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(GraphPropertyActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Redraws the chart from one monthly item. Its max, page view, inquiry and reservation strings
     * must each parse as an int, or Integer.parseInt throws NumberFormatException.
     */
    public void initGraph(GraphItems graphItems) {
        graph.removeAllViews();
        // With the label count forced to max+2 over the range 0..max+1, a label falls on every
        // integer. For example, max_value "4" gives 6 labels at 0 through 5, which leaves one unit
        // of headroom above the tallest bar.
        graph.getAxisLeft().setLabelCount(Integer.parseInt(graphItems.getMax_value()) + 2, true);
        graph.getAxisLeft().setAxisMinimum(0f);
        graph.getAxisLeft().setAxisMaximum(Integer.parseInt(graphItems.getMax_value()) + 1);
        ArrayList<BarEntry> yVals1 = new ArrayList<>();
        // x positions 0, 1 and 2 match the labels chosen by the x-axis formatter.
        yVals1.add(new BarEntry(0, Integer.parseInt(graphItems.getPage_view())));
        yVals1.add(new BarEntry(1, Integer.parseInt(graphItems.getInquiries())));
        yVals1.add(new BarEntry(2, Integer.parseInt(graphItems.getReservations())));
        BarDataSet set1 = new BarDataSet(yVals1, "Data Set");
        // Bars take the library's VORDIPLOM colors in turn, and no values are printed on them.
        set1.setColors(ColorTemplate.VORDIPLOM_COLORS);
        set1.setDrawValues(false);
        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        graph.setFitBars(true);
        graph.setData(data);
        graph.invalidate();
        // Highlighting is turned off on the data just set, so tapping a bar does not mark it.
        graph.getData().setHighlightEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From API 24 the base context is wrapped with the language code stored under
        // "language_abbr"; older versions get the base context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String lang = PreferencesUtil.with(GraphPropertyActivity.this).readString("language_abbr");
            super.attachBaseContext(MyContextWrapper.wrap(newBase, lang));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
