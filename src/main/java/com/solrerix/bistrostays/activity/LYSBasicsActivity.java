/*
 * Collects the basic facts of a listing (bedroom, bathroom and guest counts plus property and room
 * type) through five spinners and saves them to the list-your-space web service. On creation it
 * reads the user, currency and language ids from preferences, takes the PROPERTY_ID extra, fills
 * the count spinners with 1 to 9 and requests the property and room types; when an id is already
 * known it also loads the stored values and the completion percentage. Both Next and Save post the
 * selections, first asking the service for a new property id when none is known, and Next then
 * opens the description step. The property id is passed to other screens through a local broadcast
 * and intent extras.
 */
package com.solrerix.bistrostays.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.LYPMoreModel;
import com.solrerix.bistrostays.model.MorePropertyDataModel;
import com.solrerix.bistrostays.model.RoomTypeItem;
import com.solrerix.bistrostays.model.RoomTypePOJO;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.pojo.LYSPOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LYSBasicsActivity extends AppCompatActivity {

    private Spinner spinnerBedrooms, spinnerBathrooms, spinnerPropertytype, spinnerRoomtype, spinnerAccommodates;
    private Button next;
    private TextView tvSave;
    private View mainView;
    ProgressBar progressBar;
    /**
     * Read from preferences in onCreate before any request is built; every ParseJSON call below
     * sends them as user_id, langApiId and currencyId.
     */
    private String user_id, currency_id, language_id;

    /**
     * Each of these is rebuilt with the values 1 to 9 in setupSpinners, so spinner position p
     * always holds the string p+1.
     */
    private ArrayList<String> bedroomArrayList = new ArrayList<>();
    private ArrayList<String> bathroomArrayList = new ArrayList<>();
    private ArrayList<String> bedsArrayList = new ArrayList<>();
    private ArrayList<String> accommodatesArrayList = new ArrayList<>();
    private ArrayList<String> bedTypeArrayList = new ArrayList<>();

    /**
     * Index i of this list matches position i of the property type spinner, which is how the
     * selection listener turns a position into property_type_id.
     */
    ArrayList<MorePropertyDataModel> propertyDataModelArrayList = new ArrayList<>();
    ArrayList<RoomTypeItem> listRoomType = new ArrayList<>();

    /**
     * Empty means no listing exists yet; the Next and Save handlers then call getNewPropertyId
     * before saving, and onBackPressed only broadcasts a non-empty value.
     */
    private String property_id = "";
    /**
     * Set to "next" or "save" by the two buttons just before saving; the save listener reads it to
     * decide whether to move on to the description screen.
     */
    String nextActivity = "save";
    ArrayAdapter<String> adapterMorePropety;
    ArrayAdapter<String> adapterRoomType;

    /**
     * Both ids start empty and are filled only by the type spinners' selection listeners, so a
     * save before any selection event sends empty strings.
     */
    String property_type_id = "";
    String room_type_id = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lysbasics);

        user_id = PreferencesUtil.with(this).readString("userID");
        currency_id = PreferencesUtil.with(this).readString("currency_id");
        language_id = PreferencesUtil.with(this).readString("language_id");

        // The same action is sent by onBackPressed, so this receiver updates property_id whenever
        // a property id is broadcast under that name.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, new IntentFilter("broadcast-property-id"));

        PreferencesUtil.setupActionBarFont(
                this, getString(R.string.list_your_space_basic),
                getSupportActionBar(), false
        );

        // The extra must be assigned before intiViews runs, because intiViews checks property_id
        // to decide whether to load existing data.
        if (getIntent().getStringExtra("PROPERTY_ID").length() > 0) {
            property_id = getIntent().getStringExtra("PROPERTY_ID");
            Log.i("Property ID", ":" + property_id);
        }

        // Views and the type requests come first; setupSpinners then attaches the fixed 1 to 9
        // adapters to the three count spinners.
        intiViews();
        setupSpinners();

    }


    private void intiViews() {

        spinnerBedrooms = (Spinner) findViewById(R.id.flysb_bedrooms);
        spinnerBathrooms = (Spinner) findViewById(R.id.flysb_bathrooms);
        spinnerPropertytype = (Spinner) findViewById(R.id.flysb_property_type);
        spinnerRoomtype = (Spinner) findViewById(R.id.flysb_room_type);
        spinnerAccommodates = (Spinner) findViewById(R.id.flysb_accommodates);
        next = (Button) findViewById(R.id.flysb_next);
        tvSave = (TextView) findViewById(R.id.flysb_save);

        progressBar = (ProgressBar) findViewById(R.id.activity_basic_progressbar);

        // The progress drawable's layers are addressed by index: layer 0 is tinted white as the
        // track and layer 2 green as the filled part.
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable backgroundDrawable = progressDrawable.getDrawable(0);
        Drawable secondaryDrawable = progressDrawable.getDrawable(1);
        Drawable progressDrawabled = progressDrawable.getDrawable(2);
        progressDrawabled.setColorFilter(ContextCompat.getColor(this, R.color.colorGreen), PorterDuff.Mode.SRC_IN);
        backgroundDrawable.setColorFilter(ContextCompat.getColor(this, R.color.colorWhite), PorterDuff.Mode.SRC_IN);
        // Doubles the bar's height on screen without changing its layout size.
        progressBar.setScaleY(2f);

        // Both type lists are requested on every open, while saved details and completion are
        // fetched only for an existing listing.
        getMoreProperty();

        getRooms();

        if (property_id.length() > 0) {
            getBasicData();
            getCompleted();
        }

        // Each count spinner listener strips padding from the selected item view; any exception is
        // logged and swallowed so a selection never stops the screen.
        spinnerBedrooms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("BasicFragment", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerBathrooms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("BasicFragment", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Copies the id of the chosen entry, so picking position 1 sets property_type_id to "2"
        // for the built-in house entry.
        spinnerPropertytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    view.setPadding(0, 0, 0, 0);
                    Log.e("Property type ID", ":" + propertyDataModelArrayList.get(position).getProperty_id());
                    property_type_id = propertyDataModelArrayList.get(position).getProperty_id();
                    Log.e("Property type Title", ":" + propertyDataModelArrayList.get(position).getProperty_title());
                } catch (Exception e) {
                    Log.e("BasicFragment", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerRoomtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The room type id is derived from the position, not from listRoomType: the
                    // first entry gives "1", the third gives "3".
                    room_type_id = String.valueOf(position+1);
                    Log.e("Room type ID", ":" + room_type_id);
                    view.setPadding(0, 0, 0, 0);

                } catch (Exception e) {
                    Log.e("BasicFragment", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerAccommodates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    view.setPadding(0, 0, 0, 0);
                } catch (Exception e) {
                    Log.e("BasicFragment", e.toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both buttons share one path: with a known id the data is saved directly, otherwise
        // getNewPropertyId fetches an id and then saves.
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextActivity = "next";
                if (property_id.length() > 0) {

                    saveBasicData();
                } else {
                    getNewPropertyId();
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("Property ID", ":" + property_id);
                Log.e("BASIC PID", "PID" + property_id);
                nextActivity = "save";
                if (property_id.length() > 0) {
                    saveBasicData();
                } else {
                    getNewPropertyId();
                }
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_your_space_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns to the listing home screen, clearing activities above it and carrying the
        // current property id, then closes this screen.
        if (item.getItemId() == R.id.menu_action_home) {
            Intent intent = new Intent(this, LYSHomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PROPERTY_ID", property_id);
            startActivity(intent);
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Stores whatever property id arrives on the "broadcast-property-id" action, replacing the
     * current value, including one sent by this activity itself.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            property_id = intent.getStringExtra("property_id");
            Log.d("receiver", "Got message: " + property_id);
        }
    };

    @Override
    public void onBackPressed() {
        // Broadcasts the id only when one exists, so other screens learn the id created here
        // before this screen closes.
        if (this.property_id.length() > 0) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("broadcast-property-id").putExtra("property_id", property_id));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }

    private void setupSpinners() {
        bedroomArrayList = new ArrayList<>();
        bathroomArrayList = new ArrayList<>();
        bedsArrayList = new ArrayList<>();
        accommodatesArrayList = new ArrayList<>();

        // Produces the strings "1" to "9"; getBasicData depends on this order to turn a stored
        // count n into position n-1.
        for (int i = 1; i <= 9; i++) {
            bedroomArrayList.add(String.valueOf(i));
            bathroomArrayList.add(String.valueOf(i));
            bedsArrayList.add(String.valueOf(i));
            accommodatesArrayList.add(String.valueOf(i));
        }

        ArrayAdapter<String> bedroomsDataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_layout, bedroomArrayList);
        spinnerBedrooms.setAdapter(bedroomsDataAdapter);

        ArrayAdapter<String> bathroomsDataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_layout, bathroomArrayList);
        spinnerBathrooms.setAdapter(bathroomsDataAdapter);

        ArrayAdapter<String> accomodationsDataAdapter = new ArrayAdapter<String>(this, R.layout.custom_spinner_layout, accommodatesArrayList);
        spinnerAccommodates.setAdapter(accomodationsDataAdapter);
        spinnerAccommodates.setAdapter(accomodationsDataAdapter);

    }

    /**
     * Posts the current selections as the lys_savebasic action; the listener updates the progress
     * bar and, for Next, opens LYSDescriptionActivity.
     */
    private void saveBasicData() {
        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();

        String bedrooms = (String) spinnerBedrooms.getSelectedItem();
        String bathrooms = (String) spinnerBathrooms.getSelectedItem();
        String accomodates = (String) spinnerAccommodates.getSelectedItem();

        Log.e("BedRooms", ":" + bedrooms);
        Log.e("Bathroom", ":" + bathrooms);
        Log.e("Accomodates", ":" + accomodates);
        Log.e("property_type_id", ":" + property_type_id);
        Log.e("room_type_id", ":" + room_type_id);

        // The key and value lists are parallel: the key at index i is sent with the value at index
        // i, as the numbered markers show, so both must change together.
        keyList.addAll(Arrays.asList(
                        /*0*/"action",
                        /*1*/"user_id",
                        /*2*/"bedrooms",
                        /*3*/"bathrooms",
                        /*4*/"hosting_property_type_id",
                        /*5*/"hosting_room_type",
                        /*6*/"guests",
                        /*7*/"listing_id",
                        /*8*/"langApiId",
                        /*9*/"currencyId"));

        valueList.addAll(Arrays.asList(
                /*0*/"lys_savebasic",
                /*1*/user_id,
                /*2*/bedrooms,
                /*3*/bathrooms,
                /*4*/property_type_id,
                /*5*/room_type_id,
                /*6*/accomodates,
                /*7*/property_id,
                /*8*/language_id,
                /*9*/currency_id));

        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", keyList, valueList, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                // When the flag is true the result is cast to LYSPOJO; otherwise the result is
                // treated as a String message and shown as a toast.
                if (isSuccess == true) {
                    LYSPOJO pojo = ((LYSPOJO) result);
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, pojo.getMessage(), 0);
                    // The service returns the listing's completion percentage, which is shown
                    // directly as the bar's progress.
                    progressBar.setProgress(pojo.getData().getCompletedPer());
                    // Only the Next button sets "next", so Save stays on this screen after a
                    // successful post.
                    if (nextActivity.equals("next")) {
                        Intent intent=new Intent(LYSBasicsActivity.this,LYSDescriptionActivity.class);
                        intent.putExtra("PROPERTY_ID", property_id);
                        startActivity(intent);
                    }
                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);

                }
            }

        });
    }

    /**
     * Fetches the stored basics for property_id and moves each spinner to the matching entry.
     */
    private void getBasicData() {
        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();

        keyList.addAll(Arrays.asList(/*0*/"action", /*1*/"user_id", /*2*/"listing_id", /*3*/"langApiId", /*4*/"currencyId"));

        valueList.addAll(Arrays.asList(/*0*/"lys_get_basic_details", /*1*/user_id, /*2*/property_id, /*3*/language_id, /*4*/currency_id));

        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", keyList, valueList, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess == true) {
                    LYSGetPOJO pojo = ((LYSGetPOJO) result);

                    // Converts stored counts to spinner positions, for example bedrooms "3" gives
                    // position 2, matching the "1" to "9" list built in setupSpinners.
                    int selectedPositionBedroom = Integer.parseInt(pojo.getData().getBedrooms())-1;
                    int selectedPositionBath = Integer.parseInt(pojo.getData().getBathrooms())-1;
                    int selectedPositionAccomodates = Integer.parseInt(pojo.getData().getGuests()) - 1;

                    spinnerBedrooms.setSelection(selectedPositionBedroom);
                    spinnerBathrooms.setSelection(selectedPositionBath);
                    spinnerAccommodates.setSelection(selectedPositionAccomodates);

                    // Property and room types are matched by title through the adapters'
                    // getPosition, so adapterMorePropety and adapterRoomType must already have
                    // been assigned by the type listeners before this runs.
                    if (pojo.getData().getPropertyTypeName() != null) {
                        int position = adapterMorePropety.getPosition(pojo.getData().getPropertyTypeName());
                        spinnerPropertytype.setSelection(position);
                    }

                    if (pojo.getData().getRoomType()!= null) {
                        int position = adapterRoomType.getPosition(pojo.getData().getRoomType());
                        spinnerRoomtype.setSelection(position);
                    }
                } else {
                    String message = (String) result;
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);

                }
            }

        });
    }

    /**
     * Requests only the completion status so the progress bar reflects the listing's state when
     * the screen opens.
     */
    private void getCompleted() {

        List<String> keyList = new ArrayList<>();
        List<String> valueList = new ArrayList<>();

        keyList.addAll(Arrays.asList(/*0*/"action", /*1*/"user_id", /*2*/"listing_id", /*3*/"langApiId", /*4*/"currencyId"));

        valueList.addAll(Arrays.asList(/*0*/"lys_getcompletion_status", /*1*/user_id, /*2*/property_id, /*3*/language_id, /*4*/currency_id));

        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", keyList, valueList, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess == true) {
                    LYSPOJO pojo = ((LYSPOJO) result);
                    progressBar.setProgress(pojo.getData().getCompletedPer());


                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);

                }
            }

        });

    }

    /**
     * Starts with three built-in types, ids "1" to "3", then appends the types returned by the
     * service and builds the property type spinner from all titles.
     */
    private void getMoreProperty() {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();
        // Clearing first keeps the built-in entries from repeating if this runs again, keeping
        // list indices equal to spinner positions.
        propertyDataModelArrayList.clear();

        MorePropertyDataModel aparment = new MorePropertyDataModel();
        aparment.setProperty_id("1");
        aparment.setProperty_title(getString(R.string.apartment));

        MorePropertyDataModel house = new MorePropertyDataModel();
        house.setProperty_id("2");
        house.setProperty_title(getString(R.string.house));

        MorePropertyDataModel bnb = new MorePropertyDataModel();
        bnb.setProperty_id("3");
        bnb.setProperty_title(getString(R.string.bedNBreakfast));

        propertyDataModelArrayList.add(aparment);
        propertyDataModelArrayList.add(house);
        propertyDataModelArrayList.add(bnb);

        // The request sends no parameters; both key and value lists stay empty.
        new ParseJSON(this, "https://demo.example/webservice/property_types.php", keyList, valueList, LYPMoreModel.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isErrorFree, Object result) {
                if (isErrorFree) {

                    LYPMoreModel lypMoreModel = (LYPMoreModel) result;

                    // Server types are appended after the three built-in ones, so the first server
                    // type sits at position 3.
                    propertyDataModelArrayList.addAll(lypMoreModel.getPropertyDataModels());
                    ArrayList<String> spinnerValues = new ArrayList<>();
                    for (int i = 0; i < propertyDataModelArrayList.size(); i++) {
                        spinnerValues.add(propertyDataModelArrayList.get(i).getProperty_title());
                    }

                    // The adapter is rebuilt from titles in list order, which keeps spinner
                    // positions and propertyDataModelArrayList indices aligned.
                    adapterMorePropety = new ArrayAdapter<>(LYSBasicsActivity.this, R.layout.custom_spinner_layout, spinnerValues);
                    spinnerPropertytype.setAdapter(adapterMorePropety);
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);

                }
            }
        });
    }

    /**
     * Loads the room type titles for the current language and currency and shows them in the room
     * type spinner.
     */
    private void getRooms() {
        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();

        keyList.add("langApiId");
        valueList.add(language_id);

        keyList.add("currencyId");
        valueList.add(currency_id);

        new ParseJSON(this, "https://demo.example/webservice/room_type.php", keyList, valueList, RoomTypePOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isErrorFree, Object result) {
                if (isErrorFree) {

                    RoomTypePOJO roomTypePOJO = (RoomTypePOJO) result;
                    // Appends to listRoomType without clearing it first; the spinner titles are
                    // then taken from the whole list in order.
                    listRoomType.addAll(roomTypePOJO.getData());
                    ArrayList<String> spinnerValues = new ArrayList<>();
                    for (int i = 0; i < listRoomType.size(); i++) {
                        spinnerValues.add(listRoomType.get(i).getRoomTitle());
                    }

                    adapterRoomType = new ArrayAdapter<>(LYSBasicsActivity.this, R.layout.custom_spinner_layout, spinnerValues);
                    spinnerRoomtype.setAdapter(adapterRoomType);
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);

                }
            }
        });
    }

    /**
     * Asks the service for a new property id for this user, stores it in property_id and then
     * saves the basics under that id.
     */
    public void getNewPropertyId() {

        ArrayList<String> keyList = new ArrayList<>();
        ArrayList<String> valueList = new ArrayList<>();

        keyList.addAll(Arrays.asList(
                /*0*/"action",
                /*1*/"langApiId",
                /*2*/"currencyId",
                /*3*/"user_id"));

        valueList.addAll(Arrays.asList(
                /*0*/"lys_getnewpropertyid",
                /*1*/language_id,
                /*2*/currency_id,
                /*3*/user_id));
        new ParseJSON(this, "https://demo.example/webservice/listyourspace.php", keyList, valueList, LYSPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isErrorFree, Object result) {
                if (isErrorFree) {
                    LYSPOJO pojo = (LYSPOJO) result;
                    property_id = pojo.getProperty_id();
                    Log.e("ACTIVITY PID", "PID" + property_id);
                    // Saving happens only after the new id is stored, so the lys_savebasic request
                    // carries it as listing_id.
                    saveBasicData();
                } else {
                    String message = (String) result;
                    Log.d("Message", message);
                    ToastUtils.getInstance().showToast(LYSBasicsActivity.this, message, 0);
                }

            }
        });
    }

    /**
     * Applies the language chosen in preferences to this activity's context on Android N and
     * later; older versions use the context unchanged.
     */
    @Override
    protected void attachBaseContext(Context con) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(con, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(con);
        }
    }
}
