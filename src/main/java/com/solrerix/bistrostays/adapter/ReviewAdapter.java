/*
 * Shows a list of ReviewModel entries in a RecyclerView, each row with the user name, review text,
 * a "posted" label followed by the review time, a single star rating and a circle-cropped user
 * image loaded with Glide. onBindViewHolder stores the position in the holder and then calls
 * bindView, which reads that entry from the shared dataSet.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.ReviewModel;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.MyViewHolder> {

    /**
     * Kept by reference; getItemCount and bindView both read it directly.
     */
    private ArrayList<ReviewModel> dataSet;
    /**
     * Holds only the most recently inflated row and is overwritten on each create.
     */
    private View view;

    public ReviewAdapter(ArrayList<ReviewModel> mDataSet) {
        this.dataSet = mDataSet;
    }

    @Override
    public ReviewAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_review_layout, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReviewAdapter.MyViewHolder myViewHolder, int position) {
        // Must be set before bindView, which reads it for every field.
        myViewHolder.boundPosition = position;
        myViewHolder.bindView();
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserName, tvReviewDesc, tvTimestemp;
        RatingBar ratingBar;
        Context mContext;
        ImageView user_image;
        int boundPosition;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvUserName = itemView.findViewById(R.id.crl_name);
            tvReviewDesc = itemView.findViewById(R.id.crl_review_text);
            user_image = itemView.findViewById(R.id.crl_imageview);
            tvTimestemp = itemView.findViewById(R.id.crl_review_date);
            ratingBar = itemView.findViewById(R.id.crl_ratingbar);
            // Taken from the row view so bindView can resolve strings and start Glide without the
            // adapter holding a context.
            mContext = itemView.getContext();
        }

        private void bindView() {
            // Binding uses the position passed to onBindViewHolder, since getAdapterPosition can
            // return NO_POSITION (-1) during layout changes.
            tvUserName.setText(dataSet.get(boundPosition).getUser_name());
            tvReviewDesc.setText(dataSet.get(boundPosition).getReview_description());
            // Joins the localized label and the time with one space, e.g. label "Posted" and time
            // "2 days ago" give "Posted 2 days ago".
            tvTimestemp.setText(mContext.getString(R.string.posted) + " " + dataSet.get(boundPosition).getReview_time());
            // The rating string must be numeric; "3.5" shows three and a half stars, other text
            // makes parseFloat throw.
            ratingBar.setRating(Float.parseFloat(dataSet.get(boundPosition).getRatings()));

            RequestOptions options = new RequestOptions();
            options.circleCrop();
            options.placeholder(R.drawable.placeholder_card_view);
            options.error(R.drawable.placeholder_card_view);

            // The image URL is trimmed first; the same placeholder covers loading and failure.
            Glide.with(mContext).setDefaultRequestOptions(options).load(dataSet.get(boundPosition).getImg().trim()).into(user_image);
        }
    }
}
