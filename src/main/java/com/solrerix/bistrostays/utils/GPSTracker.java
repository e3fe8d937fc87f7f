package com.solrerix.bistrostays.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.solrerix.bistrostays.R;

/**
 * One-shot device position for the "my location" buttons. On creation it notes which location
 * providers are switched on, takes the last known fix of the enabled ones and asks them for a
 * fresh fix (listening stops after the first one, or when the caller calls stopUpdates(), since a
 * fix may never come). canGetLocation() is true when the location
 * permission is granted; the caller then checks isGPSEnabled / isNetworkEnabled and offers
 * showSettingsAlert() when both are off.
 */
public class GPSTracker implements LocationListener {

    private final Context context;
    private LocationManager locationManager;
    private Location location;
    private boolean canGetLocation = false;

    public boolean isGPSEnabled = false;
    public boolean isNetworkEnabled = false;

    public GPSTracker(Context context) {
        this.context = context;
        getLocation();
    }

    @SuppressLint("MissingPermission")
    private void getLocation() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return;
        }
        canGetLocation = true;

        // The network fix comes first; a GPS fix, which is more precise, replaces it.
        if (isNetworkEnabled) {
            useIfPresent(locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this, Looper.getMainLooper());
        }
        if (isGPSEnabled && fine) {
            useIfPresent(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this, Looper.getMainLooper());
        }
    }

    private void useIfPresent(Location fix) {
        if (fix != null) {
            location = fix;
        }
    }

    /**
     * Stops asking for a fresh fix; callers do this before they make a new tracker and when they
     * are destroyed.
     */
    public void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    /**
     * Latitude of the latest fix, or 0 when there is none yet.
     */
    public double getLatitude() {
        return location != null ? location.getLatitude() : 0.0;
    }

    /**
     * Longitude of the latest fix, or 0 when there is none yet.
     */
    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /**
     * Asks the user to switch location on, and opens the location settings on "yes".
     */
    public void showSettingsAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.location_is_off);
        builder.setMessage(R.string.turn_on_location_in_settings);
        builder.setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onLocationChanged(Location fix) {
        location = fix;
        stopUpdates();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
