/*
 * Shows a listing's availability calendar, lets the host mark it as up to date, and imports or
 * exports its iCal data through one web service. On start, a non-empty property id triggers a
 * fetch of the current month. The returned rows become EventObjects, which are sorted into three
 * index-keyed date maps and handed to CalendarCustomView. When the view reports changed states,
 * the same maps are rebuilt. Import runs as a chain: permission check, document picker, optional
 * download, then a multipart upload. Export stores the generated file name in file_url, which the
 * download actions read later.
 */
package com.solrerix.bistrostays.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.interfaces.DateStateInterface;
import com.solrerix.bistrostays.model.CalenderDataModel;
import com.solrerix.bistrostays.model.CalenderModel;
import com.solrerix.bistrostays.model.EventObjects;
import com.solrerix.bistrostays.model.FileUtilPOJO;
import com.solrerix.bistrostays.model.GenerateICALPojo;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.CalendarCustomView;
import com.solrerix.bistrostays.utils.DownloadAsync;
import com.solrerix.bistrostays.utils.FileUtils;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LYSCalendarActivity extends AppCompatActivity implements DateStateInterface,
        View.OnClickListener {

    /**
     * Every server call posts form fields to this one endpoint, and the "action" field selects the
     * operation.
     */
    private static final String LIST_YOUR_SPACE_URL = "https://demo.example/webservice/listyourspace.php";

    private CalendarCustomView calendarCustomView;
    /**
     * Holds one entry per calendar row, in server order. A list passed to updateDateStates
     * replaces this one.
     */
    private List<EventObjects> mEvents = new ArrayList<>();
    LinearLayout linearLayoutSyncCal, linearLayoutCalImpdata;
    TextView textViewDownloadlink;
    ImageView imageViewSyncArrow;
    CalenderModel resultPojo;
    CheckBox checkBoxCalenderUptoDate;
    Button btnNext, buttonImport, buttonGenerate, buttonDownload;
    ArrayList<CalenderDataModel> calenderDataModelArrayList = new ArrayList<>();
    private String user_id, file_url;
    /**
     * These three maps are keyed by the event's index in mEvents. A date appears in at most one of
     * them: temporarily booked first, then booked, then not available.
     */
    private ArrayMap<Integer, Date> dateArrayMapTemp = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapBook = new ArrayMap<>();
    private ArrayMap<Integer, Date> dateArrayMapNtAvi = new ArrayMap<>();

    /**
     * An empty string means no listing is known yet. Fetching the calendar and the up-to-date call
     * both wait until this is non-empty.
     */
    private String property_id = "";

    /* Current year and month. */
    private Calendar cal;
    /**
     * Request code for the iCal document picker, matched again in onActivityResult.
     */
    private int REQUEST_CODE = 1;
    /**
     * Request code shared by the storage permission request and its result callback.
     */
    public static final int REQUEST_READ_EXTERNAL_STORAGE = 1010;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lys_calendar);
        // Only month and year are read from this Calendar, so fetches always target the month in
        // which the screen opened.
        cal = Calendar.getInstance(Locale.ENGLISH);

        PreferencesUtil.setupActionBarFont(this, getString(R.string.list_your_space_calender), getSupportActionBar(), false);

        user_id = PreferencesUtil.with(this).readString("userID");

        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "broadcast-property-id".
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("broadcast-property-id"));

        calendarCustomView = (CalendarCustomView) findViewById(R.id.custom_calendar);
        checkBoxCalenderUptoDate = (CheckBox) findViewById(R.id.flys_checkbox_cal_uptodate);
        btnNext = (Button) findViewById(R.id.flys_button_cal_next);
        buttonImport = (Button) findViewById(R.id.import_button_ical);
        buttonGenerate = (Button) findViewById(R.id.generate_button_ical);
        buttonDownload = (Button) findViewById(R.id.download_button_ical);
        linearLayoutSyncCal = (LinearLayout) findViewById(R.id.lin_sync_calender);
        linearLayoutCalImpdata = (LinearLayout) findViewById(R.id.lin_export_calender_data);
        textViewDownloadlink = (TextView) findViewById(R.id.download_ical_link);
        imageViewSyncArrow = (ImageView) findViewById(R.id.image_cal_sync_arrow);

        // The launching intent must carry a PROPERTY_ID string extra, because its length is read
        // directly. An empty value leaves property_id empty, and then no calendar is fetched.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = (getIntent().getStringExtra("PROPERTY_ID"));
            Log.i("Property ID", ":" + property_id);
        }

        if (property_id.length() > 0) {
            getCalenderdata();
        }

        calendarCustomView.setListener(this);
        btnNext.setOnClickListener(this);
        buttonImport.setOnClickListener(this);
        buttonGenerate.setOnClickListener(this);
        buttonDownload.setOnClickListener(this);
        textViewDownloadlink.setOnClickListener(this);
        linearLayoutSyncCal.setOnClickListener(this);

        checkBoxCalenderUptoDate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only checking the box does anything; unchecking sends nothing. With no property
                // id yet, a new id is requested first, and that callback then sends the up-to-date
                // call.
                if (isChecked) {
                    if (property_id.length() > 0) {
                        uptoDateCalender();
                    } else {
                        getNewPropertyId();
                    }
                }
            }
        });


    }

    /**
     * Turns the fetched rows into EventObjects, then rebuilds the state maps and pushes the events
     * to the calendar view. Rows are appended to mEvents, so calling this again adds duplicates.
     */
    private void addEvent() {

        if (calenderDataModelArrayList.size() > 0) {
            for (int i = 0; i < calenderDataModelArrayList.size(); i++) {

                EventObjects eventObjects = new EventObjects();
                eventObjects.setDate(convertStringToDate(calenderDataModelArrayList.get(i).getDate()));
                eventObjects.setId(i);
                // Only dates from today onward get state flags. For today, convertDate cuts both
                // sides to midnight, so they compare equal even though the current time is later.
                // Past rows keep every flag false.
                if (Calendar.getInstance().getTime().before(convertStringToDate(calenderDataModelArrayList.get(i).getDate())) || convertDate(Calendar.getInstance().getTime()).equals(convertDate(convertStringToDate(calenderDataModelArrayList.get(i).getDate())))) {

                    Log.e("If Before", ":" + calenderDataModelArrayList.get(i).getDate());

                    if (calenderDataModelArrayList.get(i).getIsTempBooked().equals("true")) {
                        eventObjects.setTempBooked(true);
                    }
                    if (calenderDataModelArrayList.get(i).getIsAvailable().equals("true")) {
                        eventObjects.setAvailabel(true);
                    }
                    // A date counts as booked only when both strings are "false". A row with
                    // isAvailable "true" and isTempBooked "true" gets both the temp-booked and
                    // available flags.
                    if (calenderDataModelArrayList.get(i).getIsAvailable().equals("false") && calenderDataModelArrayList.get(i).getIsTempBooked().equals("false")) {
                        eventObjects.setBooked(true);
                    }
                }

                eventObjects.setMessage("new message");
                eventObjects.setPrice(calenderDataModelArrayList.get(i).getNormal_price());
                mEvents.add(eventObjects);
            }
        }

        Log.e("Size", ":" + mEvents.size());
        // The maps must be rebuilt before the view gets the events, so both reflect the same list.
        setStatesForDateArraylist();
        calendarCustomView.setEvents(mEvents, property_id, false);

    }

    private void getCalenderdata() {

        // Calendar.MONTH is zero-based, so January's 0 is sent as "1".
        String currentMonth = String.valueOf(cal.get(Calendar.MONTH) + 1);
        String selectedYears = String.valueOf(cal.get(Calendar.YEAR));

        ArrayList<String> keyFields = new ArrayList<>();
        ArrayList<String> valueFields = new ArrayList<>();
        keyFields.addAll(Arrays.asList("action", "user_id", "listing_id", "month", "year", "currencyId"));
        valueFields.addAll(Arrays.asList("lys_get_calender", user_id, property_id, currentMonth, selectedYears, "20"));


        final ParseJSON mParseJSON = new ParseJSON(LYSCalendarActivity.this, LIST_YOUR_SPACE_URL, keyFields, valueFields,
                CalenderModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {

                if (isSuccess) {
                    resultPojo = (CalenderModel) result;

                    // Rows are added to what is already in the list, not in place of it. setData
                    // must run before addEvent, because it reads resultPojo.
                    calenderDataModelArrayList.addAll(resultPojo.getData());
                    // If the server reports the calendar as up to date, setData checks the box.
                    // That fires the checkbox listener, which sends the up-to-date call again for
                    // this property.
                    setData();
                    addEvent();

                } else {
                    // On failure the result object is the error message string, not a model.
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Marks the current property_id as up to date on the server. The reply only produces a toast;
     * the calendar is not reloaded.
     */
    private void uptoDateCalender() {

        ArrayList<String> keyFields = new ArrayList<>();
        ArrayList<String> valueFields = new ArrayList<>();
        keyFields.addAll(Arrays.asList("action", "listing_id"));
        valueFields.addAll(Arrays.asList("uptodate_calendar", property_id));


        final ParseJSON mParseJSON = new ParseJSON(LYSCalendarActivity.this, LIST_YOUR_SPACE_URL, keyFields, valueFields,
                CalenderModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {

                if (isSuccess) {
                    CalenderModel response = (CalenderModel) result;
                    Log.e("Message", ":" + response.getMessage());
                    Log.e("Status", ":" + response.getStatus());

                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, response.getMessage(), Toast.LENGTH_SHORT);

                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void setData() {
        // Needs resultPojo from a successful fetch. The box is only ever checked here, never
        // cleared.
        if (resultPojo.getIsCalendarUptodate().equals("true")) {
            checkBoxCalenderUptoDate.setChecked(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_action_home) {
            Intent intent = new Intent(LYSCalendarActivity.this, LYSHomeActivity.class);
            // CLEAR_TOP returns to an existing home activity instead of stacking a new one on top,
            // and finish() then closes this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
            finish();

        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Other screens are sent the current property id before this one closes, so an id created
        // here through getNewPropertyId is not lost.
        if (property_id.length() > 0) {
            LocalBroadcastManager.getInstance(LYSCalendarActivity.this).sendBroadcast(
                    new Intent("broadcast-property-id").putExtra("property_id", property_id));
        }
        super.onBackPressed();
    }

    /**
     * The maps are replaced on every call, so entries from a previous list never survive. Each
     * event goes into the first matching map only. A past date with all flags false fails
     * isAvailabel and lands in dateArrayMapNtAvi under its index.
     */
    private void setStatesForDateArraylist() {

        dateArrayMapTemp = new ArrayMap<>();
        dateArrayMapBook = new ArrayMap<>();
        dateArrayMapNtAvi = new ArrayMap<>();

        for (int i = 0; i < mEvents.size(); i++) {

            if (mEvents.get(i).isTempBooked()) {

                if (dateArrayMapTemp.size() > 0) {

                    // The last stored date is moved forward one day and compared to this event's
                    // date by their toString text. Either result stores the event under its index
                    // i.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapTemp.valueAt(dateArrayMapTemp.size() - 1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())) {

                        dateArrayMapTemp.put(i, mEvents.get(i).getDate());

                    } else {
                        dateArrayMapTemp.put(i, mEvents.get(i).getDate());
                    }

                } else {
                    dateArrayMapTemp.put(i, mEvents.get(i).getDate());
                }


            } else if (mEvents.get(i).isBooked()) {

                if (dateArrayMapBook.size() > 0) {

                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapBook.valueAt(dateArrayMapBook.size() - 1));
                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())) {

                        dateArrayMapBook.put(i, mEvents.get(i).getDate());

                    } else {
                        dateArrayMapBook.put(i, mEvents.get(i).getDate());
                    }
                } else {
                    dateArrayMapBook.put(i, mEvents.get(i).getDate());
                }

            } else if (!mEvents.get(i).isAvailabel()) {

                if (dateArrayMapNtAvi.size() > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(dateArrayMapNtAvi.valueAt(dateArrayMapNtAvi.size() - 1));

                    calendar.add(Calendar.DAY_OF_YEAR, 1);

                    if (calendar.getTime().toString().equals(mEvents.get(i).getDate().toString())) {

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

    /**
     * Parses a yyyy-MM-dd date string via the dd/MM/yyyy format.
     *
     * @return date instance in specific format
     */
    private Date convertStringToDate(String date) {

        // Each parse keeps only the calendar day, so the result is midnight of that day in the
        // default time zone. An unparseable string is logged and yields null.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
        Date outputDate = null;
        String outputText = null;
        try {
            outputText = outputFormat.format(inputFormat.parse(date));
            outputDate = outputFormat.parse(outputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("Convert F", "B" + outputText);
        Log.e("Convert", "B" + date);
        Log.e("Convert", "A" + outputDate);
        return outputDate;
    }

    /**
     * Receives the updated date states from the calendar view.
     *
     * @param events - list of dates
     */
    @Override
    public void updateDateStates(List<EventObjects> events) {
        // The list from the view replaces mEvents itself. The maps are rebuilt, then the view's
        // adapter is told to redraw.
        mEvents = events;
        setStatesForDateArraylist();
        calendarCustomView.getAdapter().notifyDataSetChanged();
    }

    public String getPropertyId() {
        return property_id;
    }

    @Override
    public void onClick(View view) {

        // Separate if statements are used rather than else-if; each checks one view by identity,
        // so at most one action runs per click.
        if (view == btnNext) {
            Intent intent = new Intent(LYSCalendarActivity.this, LYSHomeActivity.class);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
        }

        if (view == buttonImport) {

            // Without the permission, the flow continues in onRequestPermissionsResult. With it,
            // or on Android 13 and newer, the picker opens at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                    && ActivityCompat.checkSelfPermission(LYSCalendarActivity.this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                ActivityCompat.requestPermissions(LYSCalendarActivity.this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_READ_EXTERNAL_STORAGE);
            } else {
                isPermissionGranted(true);
            }

        }

        if (view == buttonGenerate) {
            LYSGenerateIcal();
        }

        if (view == linearLayoutSyncCal) {

            // Collapsing also hides the download link and button. Expanding shows only the data
            // panel, because the link and button appear only after a successful generate.
            if (linearLayoutCalImpdata.getVisibility() == View.VISIBLE) {
                linearLayoutCalImpdata.setVisibility(View.GONE);
                textViewDownloadlink.setVisibility(View.GONE);
                buttonDownload.setVisibility(View.GONE);
                imageViewSyncArrow.setImageResource(R.drawable.ic_expand_more);
            } else {
                linearLayoutCalImpdata.setVisibility(View.VISIBLE);
                imageViewSyncArrow.setImageResource(R.drawable.ic_expand_less_black);
            }
        }

        if (view == buttonDownload) {
            startDownload();
        }

        if (view == textViewDownloadlink) {
            startDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Check Permissions Granted or not
        if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            // An empty result array, as happens when the dialog is cancelled, is treated as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted(true);
            } else {
                isPermissionGranted(false);
            }
        }
    }


    /**
     * True opens the system document picker limited to openable text/calendar files, and the
     * chosen file comes back through onActivityResult. False only shows a toast.
     */
    public void isPermissionGranted(boolean isPermissionGranted) {

        if (isPermissionGranted) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("text/calendar");

            startActivityForResult(intent, REQUEST_CODE);

        } else {
            ToastUtils.getInstance().showToast(this, R.string.permissionNotGranted, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and results for other request codes are ignored, as are results without
        // a data URI.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getData() != null) {

                    Log.e("URI LINK", "" + data.getData());

                    FileUtilPOJO fileUtilPOJO = FileUtils.getPath(LYSCalendarActivity.this, data.getData());

                    // When the file must be fetched first, the path holds comma-separated parts:
                    // the third is parsed as the source Uri and the first two are passed to
                    // DownloadAsync. The upload starts from the download callback with the local
                    // path.
                    if (fileUtilPOJO.isRequiredDownload()) {
                        String valuesReturn[] = fileUtilPOJO.getPath().split(",");

                        DownloadAsync downloadAsync = new DownloadAsync(LYSCalendarActivity.this, Uri.parse(valuesReturn[2]), valuesReturn[0], valuesReturn[1], new DownloadAsync.OnDownloadListener() {
                            @Override
                            public void onResult(String resultPath) {
                                LYSUpdateCal(resultPath);
                            }
                        });
                        downloadAsync.execute();

                    } else {
                        LYSUpdateCal(fileUtilPOJO.getPath());

                    }
                }
            }
        }

    }

    /**
     * Asks the server to build an iCal file for the listing. On success the returned file name is
     * shown as the download link and stored in file_url.
     */
    private void LYSGenerateIcal() {


        ArrayList<String> keyFields = new ArrayList<>();
        ArrayList<String> valueFields = new ArrayList<>();
        keyFields.addAll(Arrays.asList("action", "user_id", "listing_id"));
        valueFields.addAll(Arrays.asList("generate_ical", user_id, property_id));

        final ParseJSON mParseJSON = new ParseJSON(LYSCalendarActivity.this, LIST_YOUR_SPACE_URL, keyFields, valueFields,
                GenerateICALPojo.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object response) {

                if (isSuccess) {

                    GenerateICALPojo response1 = (GenerateICALPojo) response;
                    Log.e("Message", ":" + response1.getMessage());
                    Log.e("Status", ":" + response1.getStatus());
                    Log.e("File", ":" + response1.getFilename());

                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, response1.getMessage(), Toast.LENGTH_SHORT);
                    textViewDownloadlink.setVisibility(View.VISIBLE);
                    buttonDownload.setVisibility(View.VISIBLE);

                    textViewDownloadlink.setText(response1.getFilename());
                    // file_url is set only here, and startDownload relies on it.
                    file_url = response1.getFilename();

                } else {
                    String message = (String) response;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    //----------------------------- METHOD TO UPDATE ICALENDER -------------------------------------------------------------------------------
    private void LYSUpdateCal(String path) {

        ArrayList<String> keyFields = new ArrayList<>();
        ArrayList<String> valueFields = new ArrayList<>();
        ArrayList<String> fileKey = new ArrayList<>();
        ArrayList<File> uploadFile = new ArrayList<>();

        keyFields.addAll(Arrays.asList("action", "listing_id"));
        valueFields.addAll(Arrays.asList("lys_updateIcal", property_id));
        fileKey.add("calendar_file");
        uploadFile.add(new File(path));

        final ParseJSON mParseJSON = new ParseJSON(LYSCalendarActivity.this, LIST_YOUR_SPACE_URL, keyFields, valueFields,
                fileKey, uploadFile, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object response) {

                if (isSuccess) {

                    LYSPOJO response1 = (LYSPOJO) response;

                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, response1.getMessage(), Toast.LENGTH_SHORT);

                } else {
                    String message = (String) response;
                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * The name parts are taken from the last "/" and the last ".". For a URL ending in "/cal.ics",
     * fileName becomes "cal" and extension ".ics", dot included. With no dot in the last path
     * segment, both stay empty.
     */
    private void startDownload() {

        String url = file_url;
        Log.e("Download URL", ":" + file_url);


        String fileName = "";
        String extension = "";

        if (url.lastIndexOf(".") > url.lastIndexOf("/")) {
            extension = url.substring(url.lastIndexOf(".")).trim();
            fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")).trim();
            Log.d("Extension", "is a " + fileName + " " + extension);
        }
        FileUtils.downloadFile(LYSCalendarActivity.this, url, fileName, extension);
    }

    /**
     * Formats the date with the Date.toString layout, parses it back, and keeps only year, month
     * and day. A time of 14:30 therefore becomes midnight of the same day, which lets addEvent
     * compare whole days.
     */
    private Date convertDate(Date date) {

        SimpleDateFormat inputFormat = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date outputDate = null;
        String outputText = null;
        try {
            outputText = outputFormat.format(inputFormat.parse(String.valueOf(date)));
            outputDate = outputFormat.parse(outputText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.e("CON", "" + outputText);
        return outputDate;
    }


    /**
     * Used when the box is checked before any listing exists. The new id is stored before
     * uptoDateCalender runs, because that call reads property_id.
     */
    public void getNewPropertyId() {

        ArrayList<String> keyFields = new ArrayList<>();
        ArrayList<String> valueFields = new ArrayList<>();
        keyFields.addAll(Arrays.asList("action", "user_id"));
        valueFields.addAll(Arrays.asList("lys_getnewpropertyid", user_id));

        final ParseJSON mParseJSON = new ParseJSON(LYSCalendarActivity.this, LIST_YOUR_SPACE_URL, keyFields, valueFields,
                LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {

                if (isSuccess) {
                    LYSPOJO response = (LYSPOJO) result;
                    // The id obtained here also goes to other screens through the broadcast in
                    // onBackPressed.
                    property_id = response.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);

                    uptoDateCalender();

                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSCalendarActivity.this, message, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    // Our handler for received Intents. This will be called whenever an Intent
    // with an action named "broadcast-property-id" is broadcasted.
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N on, the base context is wrapped with the language stored under
        // "language_abbr", so resources load in that language. Older versions keep the context
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(newBase,
                    PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
