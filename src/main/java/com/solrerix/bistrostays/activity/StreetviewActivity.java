package com.solrerix.bistrostays.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.io.Serializable;
import java.util.Locale;

/**
 * Street view screen of a listing, opened from the property detail with the extras LATTITUDE and
 * LONGITUDE (Double objects, missing before the details have loaded). The street-view imagery
 * service is not available to this build, so the screen shows the place's coordinates instead.
 */
public class StreetviewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streetview);
        PreferencesUtil.setupActionBarFont(this, getString(R.string.street_view), getSupportActionBar(), false);

        TextView tvMessage = (TextView) findViewById(R.id.asv_tvMessage);
        TextView tvCoordinates = (TextView) findViewById(R.id.asv_tvCoordinates);
        tvMessage.setText(R.string.street_view_not_available);

        Double latitude = toDouble(getIntent().getSerializableExtra("LATTITUDE"));
        Double longitude = toDouble(getIntent().getSerializableExtra("LONGITUDE"));
        if (latitude != null && longitude != null) {
            tvCoordinates.setText(String.format(Locale.ENGLISH, "%.6f, %.6f", latitude, longitude));
        } else {
            tvCoordinates.setText(R.string.location_not_available);
        }
    }

    private Double toDouble(Serializable value) {
        return value instanceof Double ? (Double) value : null;
    }
}
