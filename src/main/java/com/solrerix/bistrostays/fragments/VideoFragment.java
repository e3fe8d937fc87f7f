/*
 * Holds two inputs that can arrive in either order: the inflated views and the profile.
 * setEditUserProfilePOJO fills the views at once if mainView exists, otherwise onCreateView fills
 * them after inflating. fillViews switches between the player with its play/pause icon and the
 * no-video text, depending on video_url. Save checks the typed URL and posts it through ParseJSON
 * together with the user, language and currency ids read from preferences. On success it shows the
 * server message and finishes the host activity; on failure it shows the error text.
 */
package com.solrerix.bistrostays.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.pojo.AuthenticationPOJO;
import com.solrerix.bistrostays.pojo.EditUserProfilePOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Page 1 of the edit-profile pager: plays the user's profile video (video_url) with a play/pause
 * button, or says there is none, and saves a new video address (or none) with user_profile.php
 * editprofile, closing the screen with RESULT_OK as the other pages do. The pager calls stopPlay
 * when another page is shown.
 */
public class VideoFragment extends Fragment {

    /**
     * Non-null only after onCreateView has run; setEditUserProfilePOJO uses this to decide whether
     * the views can be filled yet.
     */
    private View mainView;
    private VideoView videoView;
    private ImageView ivPlayPause;
    private TextView tvNoVideo;
    private EditText etVideoUrl;
    /**
     * Null until the pager supplies it; fillViews reads it and must not run before it is set.
     */
    private EditUserProfilePOJO editUserProfilePOJO;

    public VideoFragment() {
        // Required empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_video, container, false);

        videoView = (VideoView) mainView.findViewById(R.id.fv_videoView);
        ivPlayPause = (ImageView) mainView.findViewById(R.id.fv_imgPlayPause);
        tvNoVideo = (TextView) mainView.findViewById(R.id.fv_txtNoVideo);
        etVideoUrl = (EditText) mainView.findViewById(R.id.fv_edtVideoUrl);
        Button btnSave = (Button) mainView.findViewById(R.id.fv_btnSave);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = etVideoUrl.getText().toString().trim();
                // An empty field is accepted and saved as an empty video_url, which clears the
                // video; non-empty text must match Patterns.WEB_URL, otherwise the field shows an
                // error and no request is sent.
                if (!url.isEmpty() && !Patterns.WEB_URL.matcher(url).matches()) {
                    etVideoUrl.setError(getString(R.string.error_url));
                } else {
                    saveVideo(url);
                }
            }
        });

        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The player's current state decides the action: pause through stopPlay, or start
                // and switch the icon to pause.
                if (videoView.isPlaying()) {
                    stopPlay();
                } else {
                    videoView.start();
                    ivPlayPause.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_pause_black_24dp));
                }
            }
        });

        // The profile may arrive before or after the views exist.
        if (editUserProfilePOJO != null) {
            fillViews();
        }
        return mainView;
    }

    /**
     * Stores the profile and fills the views only if they already exist; otherwise onCreateView
     * fills them after inflating.
     */
    public void setEditUserProfilePOJO(EditUserProfilePOJO editUserProfilePOJO) {
        this.editUserProfilePOJO = editUserProfilePOJO;
        if (mainView != null) {
            fillViews();
        }
    }

    private void fillViews() {
        // A profile with null data is treated the same as one without a video.
        String url = editUserProfilePOJO.getData() == null ? null : editUserProfilePOJO.getData().getVideo_url();
        // setText(null) leaves the field empty, so the no-video case shows a blank URL box.
        etVideoUrl.setText(url);
        if (url == null || url.isEmpty()) {
            videoView.setVisibility(View.GONE);
            ivPlayPause.setVisibility(View.GONE);
            tvNoVideo.setText(R.string.noVideo);
            tvNoVideo.setVisibility(View.VISIBLE);
        } else {
            tvNoVideo.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            ivPlayPause.setVisibility(View.VISIBLE);
            // Only loads the source; playback waits for a tap on the play/pause icon.
            videoView.setVideoPath(url);
        }
    }

    private void saveVideo(String url) {
        // keys and values are parallel lists matched by index, so "video_url" pairs with url; both
        // lists must keep the same order and length.
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("action", "user_id", "video_url", "langApiId", "currencyId"));
        ArrayList<String> values = new ArrayList<>(Arrays.asList("editprofile",
                PreferencesUtil.with(getActivity()).readString("userID"), url,
                PreferencesUtil.with(getActivity()).readString("language_id"),
                PreferencesUtil.with(getActivity()).readString("currency_id")));
        // ParseJSON delivers an AuthenticationPOJO when isSuccess is true and an error String when
        // it is false; the casts below depend on that.
        new ParseJSON(getActivity(), "https://api.example/webservice/user_profile.php", keys, values, AuthenticationPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                if (isSuccess) {
                    ToastUtils.getInstance().showToast(getActivity(), ((AuthenticationPOJO) result).getMessage(), Toast.LENGTH_SHORT);
                    // The reply can arrive after the fragment has detached, and then getActivity
                    // is null.
                    if (getActivity() != null) {
                        getActivity().setResult(Activity.RESULT_OK, new Intent());
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.getInstance().showToast(getActivity(), (String) result, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Pauses the video if it is playing; safe to call before the page has been shown.
     */
    public void stopPlay() {
        // Both null checks let the pager call this before onCreateView has created the views.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        // The icon is reset to play even when nothing was playing; getContext is null once the
        // fragment detaches.
        if (ivPlayPause != null && getContext() != null) {
            ivPlayPause.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_arrow_black_24dp));
        }
    }
}
