package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.pojo.EditUserProfilePOJO;

/**
 * Page 1 of the edit-profile pager: plays the user's profile video (video_url) with a play/pause
 * button, or says there is none. The pager calls stopPlay when another page is shown.
 */
public class VideoFragment extends Fragment {

    private View mainView;
    private VideoView videoView;
    private ImageView ivPlayPause;
    private TextView tvNoVideo;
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

        ivPlayPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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

    public void setEditUserProfilePOJO(EditUserProfilePOJO editUserProfilePOJO) {
        this.editUserProfilePOJO = editUserProfilePOJO;
        if (mainView != null) {
            fillViews();
        }
    }

    private void fillViews() {
        String url = editUserProfilePOJO.getData() == null ? null : editUserProfilePOJO.getData().getVideo_url();
        if (url == null || url.isEmpty()) {
            videoView.setVisibility(View.GONE);
            ivPlayPause.setVisibility(View.GONE);
            tvNoVideo.setText(R.string.noVideo);
            tvNoVideo.setVisibility(View.VISIBLE);
        } else {
            tvNoVideo.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            ivPlayPause.setVisibility(View.VISIBLE);
            videoView.setVideoPath(url);
        }
    }

    /**
     * Pauses the video if it is playing; safe to call before the page has been shown.
     */
    public void stopPlay() {
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
        if (ivPlayPause != null && getContext() != null) {
            ivPlayPause.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_arrow_black_24dp));
        }
    }
}
