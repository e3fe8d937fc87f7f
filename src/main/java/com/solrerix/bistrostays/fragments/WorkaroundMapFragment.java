package com.solrerix.bistrostays.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/**
 * Map fragment for maps placed inside a ScrollView. It reports every touch that goes down or
 * moves on the map to its listener, which then stops the ScrollView from taking the gesture, so
 * the map can be panned and zoomed.
 */
public class WorkaroundMapFragment extends SupportMapFragment {

    private OnTouchListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mapView = super.onCreateView(inflater, container, savedInstanceState);
        TouchableWrapper wrapper = new TouchableWrapper(getActivity());
        wrapper.addView(mapView);
        return wrapper;
    }

    public void setListener(OnTouchListener listener) {
        this.listener = listener;
    }

    /**
     * Told when a finger goes down or moves on the map.
     */
    public interface OnTouchListener {
        void onTouch();
    }

    /**
     * Frame around the map view that sees each touch before the map does.
     */
    private class TouchableWrapper extends FrameLayout {

        TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) && listener != null) {
                listener.onTouch();
            }
            return super.dispatchTouchEvent(event);
        }
    }
}
