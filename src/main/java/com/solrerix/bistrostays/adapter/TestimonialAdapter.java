/*
 * Shows testimonials in custom_add_testimonial_layout rows with the user name, the date, the
 * comment in quotes and the user image. onBindViewHolder hands the index to the holder's bindView,
 * which fills the views from dataSet. The date is parsed from "yyyy-MM-dd HH:mm:ss" and shown as
 * "dd-MM-yyyy". An empty image string falls back to a bundled drawable, while any other value is
 * trimmed and loaded with Glide.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.TestimonialModel;
import com.solrerix.bistrostays.utils.ExpandableTextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TestimonialAdapter extends RecyclerView.Adapter<TestimonialAdapter.MyViewHolder> {

    private ArrayList<TestimonialModel> dataSet;
    /**
     * Overwritten by each onCreateViewHolder call; only the most recently inflated row is held
     * here.
     */
    private View view;

    public TestimonialAdapter(ArrayList<TestimonialModel> data) {
        this.dataSet = data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_add_testimonial_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {
        myViewHolder.bindView(i);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView userImg;
        TextView tvUserName, tvUserEmail;
        ExpandableTextView tvComment;
        /**
         * Taken from the item view so Glide has a context without the adapter needing one in its
         * constructor.
         */
        Context mContext;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            userImg = itemView.findViewById(R.id.catl_img);
            tvUserName = itemView.findViewById(R.id.catl_user_name);
            tvUserEmail = itemView.findViewById(R.id.catl_user_email);
            tvComment = itemView.findViewById(R.id.catl_user_comment);
            mContext = itemView.getContext();
        }

        private void bindView(int i) {
            TestimonialModel itemPosition = dataSet.get(i);
            tvUserName.setText(itemPosition.getUser_name());

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = null;
            // A string not matching the pattern throws ParseException, which is printed, leaving
            // date null.
            try {
                date = sdf.parse(itemPosition.getDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            // When parsing failed the date view is not set, so it keeps whatever text it already
            // had.
            if (date != null) {
                tvUserEmail.setText(formatter.format(date));
            }

            // Wraps the comment in literal double quotes, e.g. Great stay becomes "Great stay".
            String comment = "\"" + itemPosition.getComment() + "\"";
            tvComment.setText(comment);
            // Only an exactly empty string picks the default drawable; getUserImage() must not be
            // null, and a non-empty URL is trimmed before loading.
            if (itemPosition.getUserImage().equals("")) {
                Glide.with(mContext).load(R.drawable.about_me_gray).into(userImg);
            } else {
                String image = itemPosition.getUserImage().trim();
                Glide.with(mContext).load(image).into(userImg);
            }
        }
    }
}
