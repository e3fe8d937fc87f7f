/*
 * Draws a per-month bar chart of three counts for the stored user: views, inquiries and
 * reservations. onCreate styles the BarChart and its axes once, then getGraphData posts the
 * "all_data" action to the graph endpoint. The reply's list fills a month spinner with "month
 * year" labels, and picking an entry passes that month's GraphItems to initGraph. initGraph
 * rescales the left axis and swaps in fresh bar data. The listener keeps the parsed reply so
 * spinner positions can index into it later.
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
import com.github.mikephil.charting.components.YAxis;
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
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class GraphActivity extends AppCompatActivity {

    private BarChart graph;
    private Spinner spMonth;
    private String[] monthArr;
    private String user_id, currency_id, language_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph__line);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");
        // The toolbar's back arrow simply finishes this activity.
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        spMonth = (Spinner) findViewById(R.id.cgl_spMonth);
        graph = findViewById(R.id.cgl_barchart);

        graph.getDescription().setEnabled(false);
        graph.setMaxVisibleValueCount(60);
        graph.setPinchZoom(false);
        graph.setScaleEnabled(false);
        graph.setDrawBarShadow(false);
        graph.setDrawGridBackground(false);

        XAxis xl = graph.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawGridLines(false);
        // A granularity of 1 keeps x labels on whole positions, so the formatter below only sees
        // 0, 1 and 2, the x values the bars are placed at in initGraph.
        xl.setGranularity(1f);
        xl.setLabelCount(3);
        xl.setTextSize(12f);
        xl.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Turns bar positions into names; any other x value gets an empty label, so stray
                // ticks show nothing.
                if (value == 0f) {
                    return getString(R.string.views);
                } else if (value == 1f) {
                    return getString(R.string.inquiries);
                } else if (value == 2f) {
                    return getString(R.string.reservations);
                } else {
                    return "";
                }
            }
        });

        YAxis leftAxis = graph.getAxisLeft();
        leftAxis.setDrawGridLines(false);

        // Only the left axis carries the count scale; initGraph resizes it for each month.
        graph.getAxisRight().setEnabled(false);

        graph.animateXY(1500, 1500);

        Legend legend = graph.getLegend();
        legend.setEnabled(false);

        getGraphData();

    }

    /**
     * Fetches all months for the stored user and, on success, builds the spinner whose selections
     * drive initGraph.
     */
    private void getGraphData() {
        ArrayList<String> paramsName = new ArrayList<>();
        ArrayList<String> paramsValue = new ArrayList<>();

        String url = "https://api.example/webservice/graph.php";
        paramsName.addAll(Arrays.asList("action", "user_id", "langApiId", "currencyId"));
        paramsValue.addAll(Arrays.asList("all_data", user_id , language_id, currency_id));
        new ParseJSON(this, url, paramsName, paramsValue, GraphPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean success, Object object) {
                if (success) {
                    final GraphPOJO resultPojo = (GraphPOJO) object;

                    // One slot per month returned by the server.
                    monthArr = new String[resultPojo.getData().size()];
                    for (int i = 0; i < resultPojo.getData().size(); i++) {
                        // Joins month and year with a space. Spinner position i always matches
                        // getData().get(i), which onItemSelected relies on.
                        monthArr[i] = resultPojo.getData().get(i).getMonth() + " " + resultPojo.getData().get(i).getYear();
                    }
                    Log.e("MONTH ", ": " + Calendar.getInstance().get(Calendar.MONTH));
                    ArrayAdapter<String> aa = new ArrayAdapter<String>(GraphActivity.this, android.R.layout.simple_spinner_item, monthArr);
                    aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spMonth.setAdapter(aa);
                    // The listener is attached after the adapter; Spinner reports its initial
                    // selection once laid out, which draws the month at position 0.
                    spMonth.setSelection(0);
                    spMonth.setPrompt(getString(R.string.select_month));
                    spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The view is the selected row built from simple_spinner_item, and it
                            // is restyled on every selection.
                            TextView textView = (TextView) view;
                            textView.setTextColor(ContextCompat.getColor(GraphActivity.this, R.color.colorBlack));
                            textView.setTextSize(17f);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
                            // Uses the same index as the spinner, so the month shown in the label
                            // is the one charted.
                            initGraph(resultPojo.getData().get(position));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } else {
                    String message = (String) object;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(GraphActivity.this, message, Toast.LENGTH_SHORT);
                }

            }
        });
    }

    /**
     * Rebuilds the chart for one month. Every count arrives as a string and is parsed with
     * Integer.parseInt, so a non-numeric value throws NumberFormatException.
     */
    public void initGraph(GraphItems graphItems) {

        graph.removeAllViews();
        // The forced label count equals the axis span plus one. For example, a max of 4 gives an
        // axis from 0 to 5 with 6 labels at 0, 1, 2, 3, 4 and 5, one per whole number.
        graph.getAxisLeft().setLabelCount(Integer.parseInt(graphItems.getMax_value()) + 2, true);
        graph.getAxisLeft().setAxisMinimum(0);
        // One unit of headroom above the reported maximum keeps the tallest bar below the top
        // edge.
        graph.getAxisLeft().setAxisMaximum(Integer.parseInt(graphItems.getMax_value()) + 1);
        ArrayList<BarEntry> barEntriesArr = new ArrayList<>();
        // The x positions 0, 1 and 2 match the names the axis formatter returns for views,
        // inquiries and reservations.
        barEntriesArr.add(new BarEntry(0f, Integer.parseInt(graphItems.getPage_view())));
        barEntriesArr.add(new BarEntry(1f, Integer.parseInt(graphItems.getInquiries())));
        barEntriesArr.add(new BarEntry(2f, Integer.parseInt(graphItems.getReservations())));

        BarDataSet barDataSet = new BarDataSet(barEntriesArr, "Data Set");
        // The template colours are applied per entry, so the three bars get different colours.
        barDataSet.setColors(ColorTemplate.VORDIPLOM_COLORS);
        barDataSet.setDrawValues(false);
        ArrayList<IBarDataSet> iBarDataSetsArr = new ArrayList<>();
        iBarDataSetsArr.add(barDataSet);

        BarData barData = new BarData(iBarDataSetsArr);
        // Called before setData so the x range is fitted to the loaded bars.
        graph.setFitBars(true);
        // Replaces any previous month's data, and invalidate redraws the chart with the new bars.
        graph.setData(barData);
        graph.invalidate();
        // Set on the freshly created BarData, so it has to be repeated on every call to keep taps
        // from highlighting bars.
        graph.getData().setHighlightEnabled(false);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // On API 24+ the base context is wrapped with the stored "language_abbr" so the axis names
        // and spinner prompt resolve in that language.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
