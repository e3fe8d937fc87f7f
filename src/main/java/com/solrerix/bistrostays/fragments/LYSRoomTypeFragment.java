/*
 * Lets the user pick one of three room types while listing a space, then passes the choice to the
 * next page of the host pager. The three rows share this fragment as their click listener. onClick
 * records a display name and an id string for the tapped row and calls setRoomtype, which
 * highlights that row with black text and a fully opaque image and dims the other two. The Next
 * button writes the current name and id to preferences and moves the host activity's pager forward
 * one page, so the fields hold whichever row was tapped last.
 */
package com.solrerix.bistrostays.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ListYourSpaceBeforeLoginActivity;
import com.solrerix.bistrostays.utils.PreferencesUtil;

public class LYSRoomTypeFragment extends Fragment implements View.OnClickListener {
    private View mainView;
    /**
     * These defaults match the entire-home row that initViews highlights, so pressing Next without
     * tapping any row stores this name with id "1".
     */
    String RoomType = "Entire Home/Apt",RoomId="1";
    private Button btnNext;
    LinearLayout linearLayoutHome, linearLayoutPRoom, linearLayoutSRoom;
    TextView textViewHome, textViewPRoom, textViewSRoom;
    ImageView imageViewHome, imageViewPRoom, imageViewSRoom;

    public LYSRoomTypeFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mainView = inflater.inflate(R.layout.fragment_lys_room_type, container, false);
        // Must run after inflation, since every lookup in initViews reads from mainView.
        initViews();
        return mainView;
    }

    private void initViews() {
        btnNext=mainView.findViewById(R.id.flysrt_next_button);
        linearLayoutHome = mainView.findViewById(R.id.flysrt_entire_home_layout);
        linearLayoutPRoom = mainView.findViewById(R.id.flysrt_private_room_layout);
        linearLayoutSRoom = mainView.findViewById(R.id.flysrt_shared_room_layout);

        textViewHome = mainView.findViewById(R.id.flysrt_entire_home_text);
        textViewPRoom = mainView.findViewById(R.id.flysrt_private_room_text);
        textViewSRoom = mainView.findViewById(R.id.flysrt_shared_room_text);

        imageViewHome = mainView.findViewById(R.id.flysrt_entire_home_image);
        imageViewPRoom = mainView.findViewById(R.id.flysrt_private_room_image);
        imageViewSRoom = mainView.findViewById(R.id.flysrt_shared_room_image);

        linearLayoutHome.setOnClickListener(this);
        linearLayoutPRoom.setOnClickListener(this);
        linearLayoutSRoom.setOnClickListener(this);
        // Gives the same starting look as setRoomtype(0), so the highlighted row agrees with the
        // default RoomType and RoomId fields.
        textViewHome.setTextColor(getResources().getColor(R.color.colorBlack));
        textViewPRoom.setTextColor(getResources().getColor(R.color.colorGray));
        textViewSRoom.setTextColor(getResources().getColor(R.color.colorGray));
        // Alpha 255 is fully opaque, while 50 out of 255 leaves the dimmed images at about 20
        // percent opacity.
        imageViewHome.setImageAlpha(255);
        imageViewPRoom.setImageAlpha(50);
        imageViewSRoom.setImageAlpha(50);
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are written before the page changes, so they are already in
                // preferences when the next page shows.
                PreferencesUtil.with(getActivity()).write("preroomtype_name", RoomType);
                PreferencesUtil.with(getActivity()).write("preroomtype_id", RoomId);
                // The casts require the host to be ListYourSpaceBeforeLoginActivity, and any other
                // host throws ClassCastException here. For example, from page 2 this moves the
                // pager to page 3.
                int position=((ListYourSpaceBeforeLoginActivity)getActivity()) .getCustomViewPager().getCurrentItem();
                ((ListYourSpaceBeforeLoginActivity)getActivity()) .getCustomViewPager().setCurrentItem(position+1);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the stored layouts. A tap sets the pair Entire
        // Home/Apt and 1, Private Room and 2, or Shared Room and 3, and any other view changes
        // nothing.
        if (v == linearLayoutHome) {
            setRoomtype(0);
            RoomType="Entire Home/Apt";
            RoomId = "1";
        }
        if (v == linearLayoutPRoom) {
            setRoomtype(1);
            RoomType="Private Room";
            RoomId = "2";
        }
        if (v == linearLayoutSRoom) {
            setRoomtype(2);
            RoomType="Shared Room";
            RoomId = "3";
        }
    }

    /**
     * Type 0, 1 or 2 highlights the entire-home, private or shared row, and any other value leaves
     * every view as it was.
     */
    private void setRoomtype(int type) {
        if (type == 0) {
            textViewHome.setTextColor(getResources().getColor(R.color.colorBlack));
            textViewPRoom.setTextColor(getResources().getColor(R.color.colorGray));
            textViewSRoom.setTextColor(getResources().getColor(R.color.colorGray));
            imageViewHome.setImageAlpha(255);
            imageViewPRoom.setImageAlpha(50);
            imageViewSRoom.setImageAlpha(50);
        }
        if (type == 1) {
            textViewHome.setTextColor(getResources().getColor(R.color.colorGray));
            textViewPRoom.setTextColor(getResources().getColor(R.color.colorBlack));
            textViewSRoom.setTextColor(getResources().getColor(R.color.colorGray));
            imageViewHome.setImageAlpha(50);
            imageViewPRoom.setImageAlpha(255);
            imageViewSRoom.setImageAlpha(50);
        }
        if (type == 2) {
            textViewHome.setTextColor(getResources().getColor(R.color.colorGray));
            textViewPRoom.setTextColor(getResources().getColor(R.color.colorGray));
            textViewSRoom.setTextColor(getResources().getColor(R.color.colorBlack));
            imageViewHome.setImageAlpha(50);
            imageViewPRoom.setImageAlpha(50);
            imageViewSRoom.setImageAlpha(255);
        }
    }
}
