/*
 * Lists amenities, each as a title beside an icon drawn from a glyph code, in one of two modes.
 * When isPropertyView is true, every bound amenity is marked selected and shown in black, and taps
 * do nothing. Otherwise a tap toggles the amenity's selected flag on its model and redraws the
 * list, which shows the amenity in gray when off and in black when on. The selection is kept in
 * the model objects of the list passed in, so the caller reads the choices from there.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.AmenitiesModel;
import com.solrerix.bistrostays.utils.TextAwesome;

import java.util.ArrayList;

public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.MyViewHolder> {

    private ArrayList<AmenitiesModel> dataSet;
    Typeface font;
    private View view;
    /**
     * Fixed at construction, this flag decides both whether taps change selection and whether
     * binding forces selection on.
     */
    private boolean isPropertyView;

    public AmenitiesAdapter(ArrayList<AmenitiesModel> data, boolean isPropertyView) {
        this.dataSet = data;
        this.isPropertyView = isPropertyView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView image;
        TextAwesome fontAwesomeImage;

        Context mContext;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.cfa_title);
            image = itemView.findViewById(R.id.cfa_image);
            fontAwesomeImage = itemView.findViewById(R.id.cfa_awesome_image);
            this.mContext = itemView.getContext();

            font = Typeface.createFromAsset(mContext.getAssets(), "fonts/fontawesome.ttf");

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // NO_POSITION is skipped because the holder can be tapped while its row is
                    // being removed or before layout has placed it.
                    if (!isPropertyView && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        if (dataSet.get(getAdapterPosition()).isSelected()) {
                            dataSet.get(getAdapterPosition()).setSelected(false);
                            notifyDataSetChanged();
                        } else {
                            dataSet.get(getAdapterPosition()).setSelected(true);
                            notifyDataSetChanged();
                        }
                    }
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_fragment_amenities, parent, false);

        MyViewHolder myViewHolder = new MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition) {

        holder.tvTitle.setText(dataSet.get(listPosition).getTitle());

        // Prefixing the stored hex digits with "&#x" forms an HTML numeric character reference.
        // Html.fromHtml turns it into one character, which the icon-font view draws as the icon.
        String str = "&#x" + dataSet.get(listPosition).getApp_icon();
        Log.e("Test", ":" + str);
        holder.fontAwesomeImage.setText(Html.fromHtml(str));
        // Writing selected into the model during bind means that, in property view, the caller's
        // list reports every shown item as selected.
        if (isPropertyView) {
            dataSet.get(listPosition).setSelected(true);
        }

        if (!dataSet.get(listPosition).isSelected()) {
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorGray));
            holder.fontAwesomeImage.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorGray));
        } else {
            holder.tvTitle.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorBlack));
            holder.fontAwesomeImage.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorBlack));
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.ic_launcher_round);
        requestOptions.error(R.mipmap.ic_launcher_round);

    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
