/*
 * Lets the user pick listing search filters: room types, a price range, minimum bedrooms and
 * bathrooms, instant book, super host, and four multi-select lists of amenities, property types,
 * languages and collections that are loaded from the server. onCreate reads the language and
 * currency ids, builds the views, list managers, spinners and price bar, and only then calls
 * getValueFromIntent. getValueFromIntent either reuses adapters the caller passed in or fetches
 * each list through ParseJSON, and it restores earlier choices from a FilterDataClass extra. Apply
 * joins the selected ids and widget values into strings, stores them in a FilterDataClass and
 * returns it with the four adapters. Back and close hand back the adapters received at launch, or
 * just finish when no filter object exists, and Clear All resets everything and drops the filter
 * object.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.adapter.FilterAmenitiesAdapter;
import com.solrerix.bistrostays.adapter.FilterCollectionlistAdapter;
import com.solrerix.bistrostays.adapter.FilterLanguagesAdapter;
import com.solrerix.bistrostays.adapter.FilterPropertyTypesAdapter;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.AmenitiesModel;
import com.solrerix.bistrostays.model.FilterCollectionlistModel;
import com.solrerix.bistrostays.model.FilterPropertyTypeModel;
import com.solrerix.bistrostays.model.LanguagesModel;
import com.solrerix.bistrostays.pojo.AmenitiesPOJO;
import com.solrerix.bistrostays.pojo.FilterCollectionlistPOJO;
import com.solrerix.bistrostays.pojo.FilterDataClass;
import com.solrerix.bistrostays.pojo.FilterPropertyTypePOJO;
import com.solrerix.bistrostays.pojo.LanguagePOJO;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.RangeSeekBar;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * All filter state lives in fields shared by the click listeners, the ParseJSON callbacks and the
 * two result builders. The model lists below are what Apply reads when it collects selections, so
 * every adapter shown must wrap one of them for Apply to see row taps.
 */
public class FilterActivity extends AppCompatActivity {

    private RecyclerView rvAmenities, rvPropertyTypes, rvLanguages, rvCollections;
    /**
     * Backing list for amenity rows, filled by either amenities callback and wrapped by the
     * adapter that callback builds. Selection flags set on these model objects are read back in
     * setObjectsValue and cleared in clearAll.
     */
    private ArrayList<AmenitiesModel> arrayList = new ArrayList<>();
    private ArrayList<FilterPropertyTypeModel> propertyArrayList = new ArrayList<>();
    private ArrayList<LanguagesModel> languagesArrayList = new ArrayList<>();
    private ArrayList<FilterCollectionlistModel> collectionlistArrayList = new ArrayList<>();
    /**
     * In each pair, the plain field is the adapter currently shown and can be replaced when a
     * fetch completes. The Stack field keeps the adapter received through the intent so that back
     * or close can return exactly that one.
     */
    private FilterAmenitiesAdapter filterAmenitiesAdapter, filterAmenitiesAdapterStack;
    private FilterPropertyTypesAdapter filterPropertyTypeAdapter, filterPropertyTypeAdapterStack;
    private FilterLanguagesAdapter filterLanguagesAdapter, filterLanguagesAdapterStack;
    private FilterCollectionlistAdapter filterCollectionsAdapter, filterCollectionsAdapterStack;
    private LinearLayoutManager layoutManagerAmenities, layoutManagerProperty, layoutManagerLanguages, layoutManagerCollections;

    /**
     * Spinner entries: index 0 is the placeholder label and indexes 1 to 8 hold the counts "1" to
     * "8". Saved positions therefore line up with these values.
     */
    private ArrayList<String> bedroomArrayList = new ArrayList<>();
    private ArrayList<String> bathroomArrayList = new ArrayList<>();
    private Spinner bedroomSpinner, bathroomSpinner;
    private CheckBox entireCheckBox, privateCheckBox, sharedCheckBox, instantBookCheckBox, superHostCheckBox;
    private LinearLayout entire_layout, private_layout, shared_layout;
    private RangeSeekBar<Integer> rangeSeekBar;

    private TextView tvViewAllAmenities, tvViewAllPropertyType, tvViewAllLanguages, tvViewAllCollectionlist, tvApply, tvClearAll;
    private ImageView ivClose;
    private ScrollView scrollView;

    /**
     * Read once from preferences in onCreate and sent as langApiId and currencyId with every list
     * request.
     */
    private String currency_id, language_id;
    /**
     * Filter values kept as the strings FilterDataClass stores. They start empty, are overwritten
     * from the intent extra, and are recomputed from the widgets by Apply.
     */
    private String roomtypeData = "", priceminData = "", pricemaxData = "", minbedData = "", minbathData = "";
    private boolean instantbook = false, super_host = false;

    /**
     * Comma-joined ids of the selected rows per list, e.g. "3,7". They are restored from the
     * intent and split again by the setup...1 callbacks to re-mark those rows.
     */
    private String amenitiesData = "", propertytypeData = "", languagesData = "", collectionlistData = "";
    private FilterDataClass filterDataClass;
    private String class_name;

    /**
     * Bounds of the price bar. setupSeekBar and clearAll put both thumbs at these ends.
     */
    private static final int SEEKBAR_MIN_VALUE = 0;
    private static final int SEEKBAR_MAX_VALUE = 15000;

    /**
     * The same keys carry the adapters and the filter object into this screen and back out in the
     * result intent. This means the caller reads and writes the same extras.
     */
    public static final String AMENITIES_ADAPTER_EXTRA = "amenities_adapter_extra";
    public static final String LANGUAGES_ADAPTER_EXTRA = "languages_adapter_extra";
    public static final String PROPERTYTYPE_ADAPTER_EXTRA = "propertytype_adapter_extra";
    public static final String COLLECTIONLIST_ADAPTER_EXTRA = "collectionlist_adapter_extra";
    public static final String FILTER_DATA_CLASS_EXTRA = "filter_data_class_extra";

    /**
     * Boolean extra set to true only by setBackObjectsValue, so the caller can tell a back or
     * close result apart from an applied one.
     */
    public static final String BACK_EXTRA = "back_extra";

    /**
     * While true, the next checked room type replaces roomtypeData. The first write sets it to
     * false, after which further checked types are appended with a comma.
     */
    boolean isRoomType = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filter);

        // Both ids must be read before getValueFromIntent runs, since every request built there
        // sends them.
        currency_id = PreferencesUtil.with(FilterActivity.this).readString("currency_id");
        language_id = PreferencesUtil.with(FilterActivity.this).readString("language_id");

        setupToolBar();

        // Views are bound here before setupSpinner, setupSeekBar and getValueFromIntent, which all
        // set values on them.
        initViews();

        // The lists need their layout managers before any adapter is attached in
        // getValueFromIntent or a fetch callback.
        initRecyclerview();

        setupSpinner();

        // The price bar is created in code, so it must exist before getValueFromIntent moves its
        // thumbs.
        setupSeekBar();

        // Runs last because it writes into the lists, checkboxes, spinners, labels and price bar
        // that the earlier steps built.
        getValueFromIntent();

    }

    /**
     * For each of the four lists, shows the adapter the caller passed if there is one and then
     * refetches the list to re-mark saved ids. Without an adapter it fetches a fresh, unselected
     * list. Afterwards it copies the saved FilterDataClass into the fields and widgets.
     */
    private void getValueFromIntent() {


        filterAmenitiesAdapter = getIntent().getParcelableExtra(AMENITIES_ADAPTER_EXTRA);
        if (filterAmenitiesAdapter != null) {
            // Keep the received adapter aside. The setup...1 callback later replaces
            // filterAmenitiesAdapter with a new one, but back or close must return this one.
            filterAmenitiesAdapterStack = filterAmenitiesAdapter;
            Log.e("Amenities Size", ":" + filterAmenitiesAdapterStack.getItemCount());
            // Shows the received adapter at once, so its rows and view-all state appear before the
            // refetch completes.
            rvAmenities.setAdapter(filterAmenitiesAdapter);
            filterAmenitiesAdapter.notifyDataSetChanged();
            // The refetch marks rows whose ids appear in amenitiesData as it stands when the
            // result arrives. amenitiesData itself is filled from filterDataClass further down
            // this method.
            setupAmenitiesRecyclerview1();
        } else {
            // No adapter was passed, so the list loads with nothing preselected.
            setupAmenitiesRecyclerview();
        }

        filterPropertyTypeAdapter = getIntent().getParcelableExtra(PROPERTYTYPE_ADAPTER_EXTRA);
        if (filterPropertyTypeAdapter != null) {
            // Same pattern as amenities: keep the received adapter for the back path, show it,
            // then refetch and re-mark from propertytypeData.
            filterPropertyTypeAdapterStack = filterPropertyTypeAdapter;
            rvPropertyTypes.setAdapter(filterPropertyTypeAdapter);
            filterPropertyTypeAdapter.notifyDataSetChanged();
            setupPropertyTypeRecyclerview1();
        } else {
            setupPropertyTypeRecyclerview();
        }


        filterLanguagesAdapter = getIntent().getParcelableExtra(LANGUAGES_ADAPTER_EXTRA);
        if (filterLanguagesAdapter != null) {
            // Same pattern for languages, re-marked from languagesData.
            filterLanguagesAdapterStack = filterLanguagesAdapter;
            rvLanguages.setAdapter(filterLanguagesAdapter);
            filterLanguagesAdapter.notifyDataSetChanged();
            setupLanguageRecyclerview1();
        } else {
            setupLanguageRecyclerview();
        }


        filterCollectionsAdapter = getIntent().getParcelableExtra(COLLECTIONLIST_ADAPTER_EXTRA);
        if (filterCollectionsAdapter != null) {
            // Same pattern for collections, re-marked from collectionlistData.
            filterCollectionsAdapterStack = filterCollectionsAdapter;
            rvCollections.setAdapter(filterCollectionsAdapter);
            filterCollectionsAdapter.notifyDataSetChanged();
            setupCollectionRecyclerview1();
        } else {
            setupCollectionRecyclerview();
        }

        // Null on a first open. After Clear All the activity finishes without a result on back or
        // close, so no filter object is sent back.
        filterDataClass = getIntent().getParcelableExtra(FILTER_DATA_CLASS_EXTRA);
        if (filterDataClass != null) {
            // One try covers every restore step. A failure, such as parseInt on a price that is
            // not a whole number, is logged, and every widget after it keeps its default.
            try {
                roomtypeData = filterDataClass.getRoom_type();
                instantbook = filterDataClass.isInstant_book();
                priceminData = filterDataClass.getPrice_min();
                pricemaxData = filterDataClass.getPrice_max();
                minbedData = filterDataClass.getMin_bed();
                minbathData = filterDataClass.getMin_bath();
                super_host = filterDataClass.isSuper_host();
                // A list left unselected comes back null; "" keeps the re-marking callbacks from
                // calling length() on null.
                amenitiesData = filterDataClass.getAmenities() == null ? "" : filterDataClass.getAmenities();
                propertytypeData = filterDataClass.getProperty_type() == null ? "" : filterDataClass.getProperty_type();
                languagesData = filterDataClass.getLangaues() == null ? "" : filterDataClass.getLangaues();
                collectionlistData = filterDataClass.getCollectionlist() == null ? "" : filterDataClass.getCollectionlist();

                // Prices travel as strings. For example, "500" and "4000" place the thumbs at 500
                // and 4000 inside the 0 to 15000 range.
                int min_price = Integer.parseInt(priceminData);
                int max_price = Integer.parseInt(pricemaxData);

                rangeSeekBar.setSelectedMinValue(min_price);
                rangeSeekBar.setSelectedMaxValue(max_price);
                instantBookCheckBox.setChecked(instantbook);

                superHostCheckBox.setChecked(super_host);

                // Positions rather than values are stored, so position 0 restores the placeholder
                // and position 3 restores "3".
                bedroomSpinner.setSelection(filterDataClass.getBed_position());
                bathroomSpinner.setSelection(filterDataClass.getBath_position());

                // Setting these fires the checkbox listeners, so the label colours follow the
                // restored state.
                entireCheckBox.setChecked(filterDataClass.isEntire_home());
                privateCheckBox.setChecked(filterDataClass.isPrivate_home());
                sharedCheckBox.setChecked(filterDataClass.isShared_room());

                // The stored labels bring back each list's "view all" or "view less" text. This
                // matches the expanded flag kept inside the received adapter.
                tvViewAllAmenities.setText(filterDataClass.getView_all_amenities());
                tvViewAllPropertyType.setText(filterDataClass.getView_all_property_type());
                tvViewAllLanguages.setText(filterDataClass.getView_all_languages());
                tvViewAllCollectionlist.setText(filterDataClass.getView_all_collection());
            } catch (Exception e) {
                Log.e("EXCEPTION", e.toString());
            }
        }
    }

    /**
     * Binds the views and wires every listener. The listeners read fields only when tapped, so
     * they work even though the adapters are assigned later.
     */
    private void initViews() {
        scrollView = findViewById(R.id.filter_scrollview);
        tvApply = findViewById(R.id.filter_apply_filter);

        entire_layout = findViewById(R.id.filter_entire_home_layout);
        private_layout = findViewById(R.id.filter_private_room_layout);
        shared_layout = findViewById(R.id.filter_shared_room_layout);

        entireCheckBox = findViewById(R.id.filter_entire_home_checkbox);
        privateCheckBox = findViewById(R.id.filter_private_checkbox);
        sharedCheckBox = findViewById(R.id.filter_shared_room_checkbox);
        instantBookCheckBox = findViewById(R.id.filter_instant_book);

        superHostCheckBox = findViewById(R.id.filter_super_host);

        tvClearAll = findViewById(R.id.filter_clear_all);
        ivClose = findViewById(R.id.filter_close_imageview);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no filter object there is nothing to hand back, so the screen just closes.
                // Otherwise the launch-time adapters and filter are returned as a back result.
                if (filterDataClass == null) {
                    finish();
                } else {
                    setBackObjectsValue();
                }
            }
        });

        tvViewAllAmenities = findViewById(R.id.filter_view_all_amenities);
        tvViewAllAmenities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter is null until its list has loaded or arrived through the intent, so
                // taps before then do nothing.
                if (filterAmenitiesAdapter != null) {
                    // The expanded flag lives in the adapter, so it travels with the adapter when
                    // the adapter is parcelled back to the caller.
                    if (filterAmenitiesAdapter.getViewAll()) {
                        filterAmenitiesAdapter.setViewAll(false);
                        filterAmenitiesAdapter.notifyDataSetChanged();
                        // Posted so the scroll runs after the collapsed list has been laid out
                        // again. It stops 20 pixels above the list's top so a little space shows
                        // above the first row.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, rvAmenities.getTop() - 20);
                            }
                        });
                        tvViewAllAmenities.setText(getString(R.string.view_all_amenities));
                    } else {
                        filterAmenitiesAdapter.setViewAll(true);
                        filterAmenitiesAdapter.notifyDataSetChanged();
                        tvViewAllAmenities.setText(getString(R.string.view_less_amenities));
                    }
                }
            }
        });

        tvViewAllPropertyType = findViewById(R.id.filter_view_all_property_type);
        tvViewAllPropertyType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same collapse and expand toggle as for amenities, applied to the property type
                // list and its label.
                if (filterPropertyTypeAdapter != null) {
                    if (filterPropertyTypeAdapter.getViewAll()) {
                        filterPropertyTypeAdapter.setViewAll(false);
                        filterPropertyTypeAdapter.notifyDataSetChanged();
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, rvPropertyTypes.getTop() - 20);
                            }
                        });
                        tvViewAllPropertyType.setText(getString(R.string.view_all_property_types));
                    } else {
                        filterPropertyTypeAdapter.setViewAll(true);
                        filterPropertyTypeAdapter.notifyDataSetChanged();
                        tvViewAllPropertyType.setText(getString(R.string.view_less_property_type));
                    }
                }
            }
        });

        tvViewAllLanguages = findViewById(R.id.filter_view_all_languages);
        tvViewAllLanguages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for languages; collapsing scrolls back to the languages list.
                if (filterLanguagesAdapter != null) {
                    if (filterLanguagesAdapter.getViewAll()) {
                        filterLanguagesAdapter.setViewAll(false);
                        filterLanguagesAdapter.notifyDataSetChanged();
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, rvLanguages.getTop() - 20);
                            }
                        });
                        tvViewAllLanguages.setText(getString(R.string.view_all_languages));
                    } else {
                        filterLanguagesAdapter.setViewAll(true);
                        filterLanguagesAdapter.notifyDataSetChanged();
                        tvViewAllLanguages.setText(getString(R.string.view_less_languages));
                    }
                }
            }
        });

        tvViewAllCollectionlist = findViewById(R.id.filter_view_all_collectionlist);
        tvViewAllCollectionlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle for collections; collapsing scrolls back to the collections list.
                if (filterCollectionsAdapter != null) {
                    if (filterCollectionsAdapter.getViewAll()) {
                        filterCollectionsAdapter.setViewAll(false);
                        filterCollectionsAdapter.notifyDataSetChanged();
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.smoothScrollTo(0, rvCollections.getTop() - 20);
                            }
                        });
                        tvViewAllCollectionlist.setText(getString(R.string.view_all_collections));
                    } else {
                        filterCollectionsAdapter.setViewAll(true);
                        filterCollectionsAdapter.notifyDataSetChanged();
                        tvViewAllCollectionlist.setText(getString(R.string.view_less_collection));
                    }
                }
            }
        });

        // Tapping anywhere on the row flips the checkbox, which in turn fires the change listener
        // registered below.
        entire_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (entireCheckBox.isChecked()) {
                    entireCheckBox.setChecked(false);
                } else {
                    entireCheckBox.setChecked(true);
                }
            }
        });

        // A checked label turns black and an unchecked one gray. This also runs when the restore
        // step or Clear All sets the state in code.
        entireCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    entireCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorBlack));
                } else {
                    entireCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorGray));
                }
            }
        });

        // Whole-row tap for the private room option, same as the entire home row.
        private_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privateCheckBox.isChecked()) {
                    privateCheckBox.setChecked(false);
                } else {
                    privateCheckBox.setChecked(true);
                }
            }
        });

        privateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    privateCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorBlack));
                } else {
                    privateCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorGray));
                }
            }
        });

        // Whole-row tap for the shared room option.
        shared_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharedCheckBox.isChecked()) {
                    sharedCheckBox.setChecked(false);
                } else {
                    sharedCheckBox.setChecked(true);
                }
            }
        });

        sharedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sharedCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorBlack));
                } else {
                    sharedCheckBox.setTextColor(ContextCompat.getColor(FilterActivity.this, R.color.colorGray));
                }
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply builds the result and closes the screen in one step; nothing is returned
                // before this tap.
                setObjectsValue();
            }
        });

        tvClearAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear All only resets this screen and does not finish it.
                clearAll();
            }
        });
    }

    /**
     * Gathers every filter from the model lists and widgets into filterDataClass, returns it with
     * the current adapters, and closes the screen.
     */
    private void setObjectsValue() {
        // Getting selected amenities from recyclerview
        if (arrayList.size() > 0) {
            // Starts empty, so unticking every row clears the saved choice.
            amenitiesData = "";
            // Marks the first selected id so it replaces the old string and later ones are
            // appended. For example, selected rows with ids 3 and 7 give "3,7".
            boolean ameniBoolean = true;
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).isSelected()) {
                    if (ameniBoolean) {
                        ameniBoolean = false;
                        amenitiesData = arrayList.get(i).getId();
                    } else {
                        amenitiesData += "," + arrayList.get(i).getId();
                    }
                }
            }
        }

        // Getting selected property type from recyclerview
        if (propertyArrayList.size() > 0) {
            propertytypeData = "";
            // Same join for property type ids, read from getPropertyId.
            boolean propertyBoolean = true;
            for (int i = 0; i < propertyArrayList.size(); i++) {
                if (propertyArrayList.get(i).isSelected()) {
                    if (propertyBoolean) {
                        propertyBoolean = false;
                        propertytypeData = propertyArrayList.get(i).getPropertyId();
                    } else {
                        propertytypeData += "," + propertyArrayList.get(i).getPropertyId();
                    }
                }
            }
        }

        // Getting selected languages from recyclerview
        if (languagesArrayList.size() > 0) {
            languagesData = "";
            // Same join for language ids.
            boolean languageBoolean = true;
            for (int i = 0; i < languagesArrayList.size(); i++) {
                if (languagesArrayList.get(i).isSelected()) {
                    if (languageBoolean) {
                        languageBoolean = false;
                        languagesData = languagesArrayList.get(i).getId();
                    } else {
                        languagesData += "," + languagesArrayList.get(i).getId();
                    }
                }
            }
        }

        // Getting selected collection from recyclerview
        if (collectionlistArrayList.size() > 0) {
            collectionlistData = "";
            // Same join for collection ids, read from getCollection_id.
            boolean collectionBoolean = true;
            for (int i = 0; i < collectionlistArrayList.size(); i++) {
                if (collectionlistArrayList.get(i).isSelected()) {
                    if (collectionBoolean) {
                        collectionBoolean = false;
                        collectionlistData = collectionlistArrayList.get(i).getCollection_id();
                    } else {
                        collectionlistData += "," + collectionlistArrayList.get(i).getCollection_id();
                    }
                }
            }
        }

        // Getting data for roomtypes (starts empty, so unticking all three clears the saved choice)
        roomtypeData = "";
        if(entireCheckBox.isChecked()){
            if(isRoomType){
                isRoomType = false;
                // These fixed labels are what reaches the caller, whatever language the screen is
                // shown in.
                roomtypeData = "Entire Home/apt";
            }else{
                roomtypeData += ","+"Entire Home/apt";
            }
        }

        if(sharedCheckBox.isChecked()){
            if(isRoomType){
                isRoomType = false;
                roomtypeData = "Shared Room";
            }else{
                roomtypeData += ","+"Shared Room";
            }
        }

        if(privateCheckBox.isChecked()){
            if(isRoomType){
                isRoomType = false;
                roomtypeData = "Private Room";
            }else{
                roomtypeData += ","+"Private Room";
            }
        }

        // Getting instant book status from checkbox
        instantbook = instantBookCheckBox.isChecked();
        // The selected thumb values are turned into strings; a bar left at its ends gives "0" and
        // "15000".
        priceminData = String.valueOf(rangeSeekBar.getSelectedMinValue());
        pricemaxData = String.valueOf(rangeSeekBar.getSelectedMaxValue());
        super_host = superHostCheckBox.isChecked();

        // Getting minimum bedroom from spinner
        minbedData = bedroomSpinner.getSelectedItem().toString().equals(getString(R.string.bedrooms)) ? "" : bedroomSpinner.getSelectedItem().toString();

        // Getting minimum bathroom from spinner
        minbathData = bathroomSpinner.getSelectedItem().toString().equals(getString(R.string.bathrooms)) ? "" : bathroomSpinner.getSelectedItem().toString();

        // A first apply without an incoming filter, or one after Clear All set it to null, starts
        // a fresh object.
        if (filterDataClass == null) {
            Log.e("FILTER CLASS STATUS", " WHY IS NULL");
            filterDataClass = new FilterDataClass();
        }

        filterDataClass.setRoom_type(roomtypeData);
        filterDataClass.setInstant_book(instantbook);
        filterDataClass.setPrice_min(priceminData);
        filterDataClass.setPrice_max(pricemaxData);
        filterDataClass.setMin_bed(minbedData);
        filterDataClass.setMin_bath(minbathData);
        filterDataClass.setSuper_host(super_host);
        filterDataClass.setAmenities(amenitiesData);
        filterDataClass.setProperty_type(propertytypeData);
        filterDataClass.setLangaues(languagesData);
        filterDataClass.setCollectionlist(collectionlistData);
        // Positions, checkbox states and toggle labels are stored alongside the joined strings, so
        // getValueFromIntent can rebuild the widgets on the next open.
        filterDataClass.setBed_position(bedroomSpinner.getSelectedItemPosition());
        filterDataClass.setBath_position(bathroomSpinner.getSelectedItemPosition());
        filterDataClass.setEntire_home(entireCheckBox.isChecked());
        filterDataClass.setPrivate_home(privateCheckBox.isChecked());
        filterDataClass.setShared_room(sharedCheckBox.isChecked());
        filterDataClass.setView_all_amenities(tvViewAllAmenities.getText().toString());
        filterDataClass.setView_all_property_type(tvViewAllPropertyType.getText().toString());
        filterDataClass.setView_all_languages(tvViewAllLanguages.getText().toString());
        filterDataClass.setView_all_collection(tvViewAllCollectionlist.getText().toString());


        Intent intent = new Intent();
        // Returns the live adapters with their selection and view-all state, so the caller can
        // pass them back in on the next open.
        intent.putExtra(AMENITIES_ADAPTER_EXTRA, filterAmenitiesAdapter);
        intent.putExtra(PROPERTYTYPE_ADAPTER_EXTRA, filterPropertyTypeAdapter);
        intent.putExtra(LANGUAGES_ADAPTER_EXTRA, filterLanguagesAdapter);
        intent.putExtra(COLLECTIONLIST_ADAPTER_EXTRA, filterCollectionsAdapter);

        intent.putExtra(FILTER_DATA_CLASS_EXTRA, filterDataClass);
        // Apply returns result code 111, which differs from the RESULT_OK that the back path uses.
        setResult(111, intent);
        finish();
    }

    /**
     * Builds the back result from what the screen received: the Stack adapters and the incoming
     * filterDataClass, which only Apply changes.
     */
    private void setBackObjectsValue() {
        Intent intent = new Intent();
        // A Stack field is null for any list that did not arrive through the intent, and that null
        // is put into the result as is.
        intent.putExtra(AMENITIES_ADAPTER_EXTRA, filterAmenitiesAdapterStack);
        intent.putExtra(PROPERTYTYPE_ADAPTER_EXTRA, filterPropertyTypeAdapterStack);
        intent.putExtra(LANGUAGES_ADAPTER_EXTRA, filterLanguagesAdapterStack);
        intent.putExtra(COLLECTIONLIST_ADAPTER_EXTRA, filterCollectionsAdapterStack);

        intent.putExtra(FILTER_DATA_CLASS_EXTRA, filterDataClass);

        intent.putExtra(BACK_EXTRA, true);

        // RESULT_OK together with BACK_EXTRA true lets the caller restore its previous state
        // instead of applying a new filter.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Swaps in a fade for the transition as the screen leaves the foreground.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The range bar is not in the layout. It is built here to span 0 to 15000 with both thumbs at
     * the ends, then added to the placeholder layout.
     */
    private void setupSeekBar() {
        rangeSeekBar = new RangeSeekBar<>(this);
        rangeSeekBar.setRangeValues(SEEKBAR_MIN_VALUE, SEEKBAR_MAX_VALUE);
        rangeSeekBar.setSelectedMinValue(SEEKBAR_MIN_VALUE);
        Log.d("Min", "" + String.valueOf(rangeSeekBar.getSelectedMinValue()));
        Log.d("Max", "" + String.valueOf(rangeSeekBar.getSelectedMaxValue()));
        rangeSeekBar.setSelectedMaxValue(SEEKBAR_MAX_VALUE);
        LinearLayout seekbarLayout = findViewById(R.id.filter_seekbar_layout);
        seekbarLayout.addView(rangeSeekBar);
    }

    private void setupSpinner() {

        bedroomSpinner = findViewById(R.id.filter_bedrooms_spinner);
        bathroomSpinner = findViewById(R.id.filter_bathrooms_spinner);

        // The placeholder goes first so position 0 means no choice, followed by 1 through 8.
        bedroomArrayList.add(getString(R.string.bedrooms));
        for (int i = 1; i <= 8; i++) {
            bedroomArrayList.add(String.valueOf(i));
        }

        // Both spinners use the custom row layout and show plain strings from their lists.
        ArrayAdapter adapter = new ArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, bedroomArrayList);
        bedroomSpinner.setAdapter(adapter);

        bathroomArrayList.add(getString(R.string.bathrooms));
        for (int i = 1; i <= 8; i++) {
            bathroomArrayList.add(String.valueOf(i));
        }

        ArrayAdapter adapter1 = new ArrayAdapter(getApplicationContext(), R.layout.custom_spinner_layout, bathroomArrayList);
        bathroomSpinner.setAdapter(adapter1);
    }

    /**
     * Fetches amenities and shows them unselected. The callback replaces both the list contents
     * and the adapter.
     */
    private void setupAmenitiesRecyclerview() {
        final ArrayList<String> paramsKeys = new ArrayList<>();
        final ArrayList<String> paramsValues = new ArrayList<>();
        // Keys and values are parallel lists: each key is sent with the value at the same index.
        paramsKeys.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList("get_amenities", language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/list_amenities.php",
                paramsKeys,
                paramsValues,
                AmenitiesPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            // Cleared first so a repeated result does not add duplicate rows.
                            arrayList.clear();
                            AmenitiesPOJO response = (AmenitiesPOJO) object;
                            arrayList.addAll(response.getAmenitiesModelArrayList());
                            filterAmenitiesAdapter = new FilterAmenitiesAdapter(arrayList, false);
                            rvAmenities.setAdapter(filterAmenitiesAdapter);
                            filterAmenitiesAdapter.notifyDataSetChanged();
                        } else {
                            // On failure ParseJSON passes a message string instead of a parsed
                            // object; it is logged and shown as a short toast.
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Sends the same request as above, but before building the adapter it marks the rows whose id
     * appears in the saved amenitiesData.
     */
    private void setupAmenitiesRecyclerview1() {
        final ArrayList<String> paramsKeys = new ArrayList<>();
        final ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList("get_amenities", language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/list_amenities.php",
                paramsKeys,
                paramsValues,
                AmenitiesPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            arrayList.clear();
                            AmenitiesPOJO response = (AmenitiesPOJO) object;
                            arrayList.addAll(response.getAmenitiesModelArrayList());
                            // Each saved id is compared with every row. For example, amenitiesData
                            // "3,7" selects the rows with ids "3" and "7", and saved ids missing
                            // from the response are ignored.
                            if (amenitiesData.length() > 0) {
                                List<String> amenitiesList = Arrays.asList(amenitiesData.split(","));
                                if (amenitiesList.size() > 0) {
                                    for (int i = 0; i < amenitiesList.size(); i++) {
                                        for (int j = 0; j < arrayList.size(); j++) {
                                            if (arrayList.get(j).getId().equals(amenitiesList.get(i))) {
                                                arrayList.get(j).setSelected(true);
                                                Log.e("ID", "" + arrayList.get(j).getId());
                                                Log.e("TRUE", "" + arrayList.get(j).isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                            // This new adapter replaces the one received through the intent, while
                            // filterAmenitiesAdapterStack still holds the received one.
                            boolean viewAll = filterAmenitiesAdapter != null && filterAmenitiesAdapter.getViewAll();
                            filterAmenitiesAdapter = new FilterAmenitiesAdapter(arrayList, false);
                            filterAmenitiesAdapter.setViewAll(viewAll);
                            rvAmenities.setAdapter(filterAmenitiesAdapter);
                            filterAmenitiesAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Fetches property types without any selection. Unlike the amenities version it appends to
     * propertyArrayList without clearing it, and it is only called from getValueFromIntent.
     */
    private void setupPropertyTypeRecyclerview() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        // This request sends no action key, only language and currency.
        paramsKeys.addAll(Arrays.asList("langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList(language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/property_types.php",
                paramsKeys,
                paramsValues,
                FilterPropertyTypePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            FilterPropertyTypePOJO response = (FilterPropertyTypePOJO) object;
                            propertyArrayList.addAll(response.getData());
                            rvPropertyTypes.setHasFixedSize(true);
                            filterPropertyTypeAdapter = new FilterPropertyTypesAdapter(propertyArrayList);
                            rvPropertyTypes.setAdapter(filterPropertyTypeAdapter);
                            filterPropertyTypeAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Refetch that clears the list, then marks the property types listed in propertytypeData by
     * comparing property ids.
     */
    private void setupPropertyTypeRecyclerview1() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList(language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/property_types.php",
                paramsKeys,
                paramsValues,
                FilterPropertyTypePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            propertyArrayList.clear();
                            FilterPropertyTypePOJO response = (FilterPropertyTypePOJO) object;
                            propertyArrayList.addAll(response.getData());
                            rvPropertyTypes.setHasFixedSize(true);
                            // Matching is exact string equality, so saved ids must be joined
                            // without spaces, as setObjectsValue joins them.
                            if (propertytypeData.length() > 0) {
                                List<String> propertyList = Arrays.asList(propertytypeData.split(","));
                                if (propertyList.size() > 0) {
                                    for (int i = 0; i < propertyList.size(); i++) {
                                        for (int j = 0; j < propertyArrayList.size(); j++) {
                                            if (propertyArrayList.get(j).getPropertyId().equals(propertyList.get(i))) {
                                                propertyArrayList.get(j).setSelected(true);
                                                Log.e("ID", "" + propertyArrayList.get(j).getPropertyId());
                                                Log.e("TRUE", "" + propertyArrayList.get(j).isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                            // This replaces the received adapter; filterPropertyTypeAdapterStack
                            // keeps the received one for the back path.
                            boolean viewAll = filterPropertyTypeAdapter != null && filterPropertyTypeAdapter.getViewAll();
                            filterPropertyTypeAdapter = new FilterPropertyTypesAdapter(propertyArrayList);
                            filterPropertyTypeAdapter.setViewAll(viewAll);
                            rvPropertyTypes.setAdapter(filterPropertyTypeAdapter);
                            filterPropertyTypeAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Fetches languages with action languageList and shows them unselected, appending to
     * languagesArrayList.
     */
    private void setupLanguageRecyclerview() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList("languageList", language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/user_profile.php",
                paramsKeys,
                paramsValues,
                LanguagePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            LanguagePOJO response = (LanguagePOJO) object;
                            languagesArrayList.addAll(response.getLanguages());
                            filterLanguagesAdapter = new FilterLanguagesAdapter(languagesArrayList);
                            rvLanguages.setAdapter(filterLanguagesAdapter);
                            filterLanguagesAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Refetch that clears the list and marks the languages whose id occurs in languagesData.
     */
    private void setupLanguageRecyclerview1() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("action", "langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList("languageList", language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/user_profile.php",
                paramsKeys,
                paramsValues,
                LanguagePOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            languagesArrayList.clear();
                            LanguagePOJO response = (LanguagePOJO) object;
                            languagesArrayList.addAll(response.getLanguages());
                            if (languagesData.length() > 0) {
                                List<String> languageList = Arrays.asList(languagesData.split(","));
                                if (languageList.size() > 0) {
                                    for (int i = 0; i < languageList.size(); i++) {
                                        for (int j = 0; j < languagesArrayList.size(); j++) {
                                            if (languagesArrayList.get(j).getId().equals(languageList.get(i))) {
                                                languagesArrayList.get(j).setSelected(true);
                                                Log.e("ID", "" + languagesArrayList.get(j).getId());
                                                Log.e("TRUE", "" + languagesArrayList.get(j).isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                            // The new adapter wraps languagesArrayList, so later row taps are seen
                            // by setObjectsValue.
                            boolean viewAll = filterLanguagesAdapter != null && filterLanguagesAdapter.getViewAll();
                            filterLanguagesAdapter = new FilterLanguagesAdapter(languagesArrayList);
                            filterLanguagesAdapter.setViewAll(viewAll);
                            rvLanguages.setAdapter(filterLanguagesAdapter);
                            filterLanguagesAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Fetches collections without selection, appending to collectionlistArrayList.
     */
    private void setupCollectionRecyclerview() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList(language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/collectionlist.php",
                paramsKeys,
                paramsValues,
                FilterCollectionlistPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            FilterCollectionlistPOJO response = (FilterCollectionlistPOJO) object;
                            collectionlistArrayList.addAll(response.getData());
                            filterCollectionsAdapter = new FilterCollectionlistAdapter(collectionlistArrayList);
                            rvCollections.setAdapter(filterCollectionsAdapter);
                            filterCollectionsAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Refetch that clears the list and marks the collections whose getCollection_id occurs in
     * collectionlistData.
     */
    private void setupCollectionRecyclerview1() {
        ArrayList<String> paramsKeys = new ArrayList<>();
        ArrayList<String> paramsValues = new ArrayList<>();
        paramsKeys.addAll(Arrays.asList("langApiId", "currencyId"));
        paramsValues.addAll(Arrays.asList(language_id, currency_id));
        new ParseJSON(this,
                "https://demo.example/bistrostays_v4/webservice-nct/collectionlist.php",
                paramsKeys,
                paramsValues,
                FilterCollectionlistPOJO.class,
                new ParseJSON.OnResultListner() {
                    @Override
                    public void onResult(boolean isSuccess, Object object) {
                        if (isSuccess) {
                            collectionlistArrayList.clear();
                            FilterCollectionlistPOJO response = (FilterCollectionlistPOJO) object;
                            collectionlistArrayList.addAll(response.getData());
                            if (collectionlistData.length() > 0) {
                                List<String> collectionList = Arrays.asList(collectionlistData.split(","));
                                if (collectionList.size() > 0) {
                                    for (int i = 0; i < collectionList.size(); i++) {
                                        for (int j = 0; j < collectionlistArrayList.size(); j++) {
                                            if (collectionlistArrayList.get(j).getCollection_id().equals(collectionList.get(i))) {
                                                collectionlistArrayList.get(j).setSelected(true);
                                                Log.e("ID", "" + collectionlistArrayList.get(j).getCollection_id());
                                                Log.e("TRUE", "" + collectionlistArrayList.get(j).isSelected());
                                            }
                                        }
                                    }
                                }
                            }
                            // This replaces the received adapter; filterCollectionsAdapterStack
                            // keeps the received one.
                            boolean viewAll = filterCollectionsAdapter != null && filterCollectionsAdapter.getViewAll();
                            filterCollectionsAdapter = new FilterCollectionlistAdapter(collectionlistArrayList);
                            filterCollectionsAdapter.setViewAll(viewAll);
                            rvCollections.setAdapter(filterCollectionsAdapter);
                            filterCollectionsAdapter.notifyDataSetChanged();
                        } else {
                            String message = (String) object;
                            Log.d("Message", message);
                            ToastUtils.getInstance().showToast(FilterActivity.this, message, Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * Gives each list a vertical LinearLayoutManager with fixed size set. Nested scrolling is
     * turned off so the lists move with the surrounding ScrollView rather than scrolling on their
     * own.
     */
    private void initRecyclerview() {
        rvAmenities = findViewById(R.id.filter_amenities_recyclerview);
        rvAmenities.setHasFixedSize(true);
        layoutManagerAmenities = new LinearLayoutManager(FilterActivity.this);
        rvAmenities.setLayoutManager(layoutManagerAmenities);

        rvPropertyTypes = findViewById(R.id.filter_property_types_recyclerview);
        rvPropertyTypes.setHasFixedSize(true);
        layoutManagerProperty = new LinearLayoutManager(FilterActivity.this);
        rvPropertyTypes.setLayoutManager(layoutManagerProperty);

        rvLanguages = findViewById(R.id.filter_languages_recyclerview);
        rvLanguages.setHasFixedSize(true);
        layoutManagerLanguages = new LinearLayoutManager(FilterActivity.this);
        rvLanguages.setLayoutManager(layoutManagerLanguages);

        rvCollections = findViewById(R.id.filter_collections_recyclerview);
        rvCollections.setHasFixedSize(true);
        layoutManagerCollections = new LinearLayoutManager(FilterActivity.this);
        rvCollections.setLayoutManager(layoutManagerCollections);

        rvAmenities.setNestedScrollingEnabled(false);
        rvLanguages.setNestedScrollingEnabled(false);
        rvPropertyTypes.setNestedScrollingEnabled(false);
        rvCollections.setNestedScrollingEnabled(false);
    }

    private void setupToolBar() {
        // The light status bar flag exists from API 23 and draws dark status icons for a light
        // background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = this.getWindow().getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Resets every widget to its default, deselects every row and collapses each list, then drops
     * filterDataClass so close and back finish without a result. A list whose adapter is still
     * null, because it has not loaded or arrived through the intent, is skipped.
     */
    private void clearAll() {
        entireCheckBox.setChecked(false);
        privateCheckBox.setChecked(false);
        sharedCheckBox.setChecked(false);
        instantBookCheckBox.setChecked(false);
        // Back to the full range of 0 to 15000.
        rangeSeekBar.setSelectedMinValue(SEEKBAR_MIN_VALUE);
        rangeSeekBar.setSelectedMaxValue(SEEKBAR_MAX_VALUE);
        // Index 0 is the placeholder, meaning no minimum.
        bedroomSpinner.setSelection(0);
        bathroomSpinner.setSelection(0);
        superHostCheckBox.setChecked(false);

        // The languages adapter is collapsed here and again below together with its label.
        if (filterLanguagesAdapter != null) {
            filterLanguagesAdapter.setViewAll(false);
            filterLanguagesAdapter.notifyDataSetChanged();
        }

        Log.e("Amenities", ":" + arrayList.size());
        // Deselects through the shared model list, then refreshes the adapter that wraps it.
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).setSelected(false);
        }
        if (filterAmenitiesAdapter != null) {
            filterAmenitiesAdapter.notifyDataSetChanged();
            filterAmenitiesAdapter.setViewAll(false);
        }
        tvViewAllAmenities.setText(getString(R.string.view_all_amenities));

        Log.e("Property Size", ":" + propertyArrayList.size());
        for (int i = 0; i < propertyArrayList.size(); i++) {
            propertyArrayList.get(i).setSelected(false);
        }
        if (filterPropertyTypeAdapter != null) {
            filterPropertyTypeAdapter.notifyDataSetChanged();
            filterPropertyTypeAdapter.setViewAll(false);
        }
        tvViewAllPropertyType.setText(getString(R.string.view_all_property_types));

        Log.e("Language Size", ":" + languagesArrayList.size());
        for (int i = 0; i < languagesArrayList.size(); i++) {
            languagesArrayList.get(i).setSelected(false);
        }
        if (filterLanguagesAdapter != null) {
            filterLanguagesAdapter.notifyDataSetChanged();
            filterLanguagesAdapter.setViewAll(false);
        }
        tvViewAllLanguages.setText(getString(R.string.view_all_languages));

        Log.e("Collection Size", ":" + collectionlistArrayList.size());
        for (int i = 0; i < collectionlistArrayList.size(); i++) {
            collectionlistArrayList.get(i).setSelected(false);
        }
        if (filterCollectionsAdapter != null) {
            filterCollectionsAdapter.notifyDataSetChanged();
            filterCollectionsAdapter.setViewAll(false);
        }
        tvViewAllCollectionlist.setText(getString(R.string.view_all_collections));

        // With this null, close and back just finish, and a later Apply builds a new filter
        // object.
        filterDataClass = null;

        // Only the joined-id strings and roomtypeData are emptied here. Price, bed, bath and the
        // booleans are recomputed from the widgets on Apply.
        collectionlistData = "";
        languagesData = "";
        amenitiesData = "";
        propertytypeData = "";
        roomtypeData = "";

        Log.e("Filter Collection", ":" + collectionlistData);
        Log.e("Filter language", ":" + languagesData);
        Log.e("Filter Amenities", ":" + amenitiesData);
        Log.e("Filter Property", ":" + propertytypeData);

    }

    /**
     * Mirrors the close button: with no filter object this is a plain back, otherwise the
     * launch-time state is returned as a back result.
     */
    @Override
    public void onBackPressed() {
        if (filterDataClass == null) {
            super.onBackPressed();
        } else {
            setBackObjectsValue();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // From API 24 the base context is wrapped with the stored language abbreviation, so string
        // resources such as the spinner placeholders load in that language.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(MyContextWrapper.wrap(base, PreferencesUtil.with(FilterActivity.this).readString("language_abbr")));
        } else {
            super.attachBaseContext(base);
        }
    }
}
