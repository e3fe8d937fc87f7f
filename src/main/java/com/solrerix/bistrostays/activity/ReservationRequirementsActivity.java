/*
 * Shows which items are required for a reservation. Each of three notices (phone number, profile
 * photo, trip description) becomes visible only when its key appears in the "list" string array
 * passed with the intent. Unknown keys are logged and ignored, and a repeated key just sets the
 * same view visible again.
 */
package com.solrerix.bistrostays.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.utils.MyContextWrapper;
import com.solrerix.bistrostays.utils.PreferencesUtil;

import java.util.ArrayList;

public class ReservationRequirementsActivity extends BaseActivity {

    private TextView tvPhone,tvProfile,tvTrips;
    ArrayList<String>reservation=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_requirements);
        PreferencesUtil.setupActionBarFont(this,getString(R.string.reservation_requirements),getSupportActionBar(),false);
        // The list is null when the extras hold no "list" entry; the null check below then leaves
        // all three views as the layout defines them.
        reservation=getIntent().getExtras().getStringArrayList("list");
        tvPhone=findViewById(R.id.arr_phone);
        tvProfile=findViewById(R.id.arr_profile);
        tvTrips=findViewById(R.id.arr_trips);

        if (reservation!=null)
        {
            for (int i=0;i<reservation.size();i++)
            {
                Log.e("DATA",reservation.get(i));
                // Exact, case-sensitive match; e.g. ["reservation_phone_number",
                // "reservation_profile_photo"] reveals phone and profile but not trips.
                if (reservation.get(i).equals("reservation_phone_number"))
                {
                    tvPhone.setVisibility(View.VISIBLE);
                }
                else if (reservation.get(i).equals("reservation_trip_description"))
                {
                    tvTrips.setVisibility(View.VISIBLE);
                }
                else if (reservation.get(i).equals("reservation_profile_photo"))
                {
                    tvProfile.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Applies the saved "language_abbr" to this activity's resources from N on; older
            // versions use the base context as is.
            super.attachBaseContext(MyContextWrapper.wrap(newBase, PreferencesUtil.with(this).readString("language_abbr")));
        } else {
            super.attachBaseContext(newBase);
        }
    }
}
