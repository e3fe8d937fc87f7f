/*
 * Inflates the photos layout and returns it as the fragment's view, with no data loading or
 * listeners of its own.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;

public class PhotosFragment extends Fragment {
    private View mainView;

    public PhotosFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.fragment_photos, container, false);

        return mainView;

    }
}
