/*
 * Backs an amenities filter list of checkbox rows, with each row's selected flag kept in its
 * AmenitiesModel item. Tapping the row flips that flag and asks for the row to be rebound, and
 * onBindViewHolder then sets the checkbox state and text colour from the flag. Changing the
 * checkbox directly writes the flag and recolours the text in place, without a rebind.
 * getItemCount shows at most five rows until setViewAll(true) is called. The adapter can also
 * travel in a Parcel carrying the list and both flags.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.AmenitiesModel;

import java.util.ArrayList;

public class FilterAmenitiesAdapter extends RecyclerView.Adapter<FilterAmenitiesAdapter.MyViewHolder> implements Parcelable {

    /**
     * Holds the most recently inflated row and is only written in onCreateViewHolder.
     */
    private View view;
    private ArrayList<AmenitiesModel> dataSet;
    /**
     * When true, each bound row hides its image view.
     */
    private boolean imageDisable = false;
    /**
     * When true, lifts the five-row cap in getItemCount.
     */
    private boolean isViewAll = false;

    public static final Creator<FilterAmenitiesAdapter> CREATOR = new Creator<FilterAmenitiesAdapter>() {
        @Override
        public FilterAmenitiesAdapter createFromParcel(Parcel in) {
            return new FilterAmenitiesAdapter(in);
        }

        @Override
        public FilterAmenitiesAdapter[] newArray(int size) {
            return new FilterAmenitiesAdapter[size];
        }
    };

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CheckBox checkbox;

        /**
         * Taken from the row view and used to resolve the gray and black colours in both listeners
         * and in onBindViewHolder.
         */
        Context mContext;

        public MyViewHolder(View itemView) {
            super(itemView);

            checkbox = itemView.findViewById(R.id.cfl_checkbox);
            this.image = itemView.findViewById(R.id.cfl_imageview);

            mContext = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Flips the model flag, then notifyItemChanged rebinds this row so the
                    // checkbox and colour catch up with the model.
                    if (dataSet.get(MyViewHolder.this.getAdapterPosition()).isSelected()) {
                        dataSet.get(MyViewHolder.this.getAdapterPosition()).setSelected(false);
                        notifyItemChanged(MyViewHolder.this.getAdapterPosition());
                    } else {
                        dataSet.get(MyViewHolder.this.getAdapterPosition()).setSelected(true);
                        notifyItemChanged(MyViewHolder.this.getAdapterPosition());
                    }
                }
            });

            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Also fires when onBindViewHolder calls setChecked and the state changes,
                    // writing back the same value it just read from the model. Gray marks an
                    // unselected item and black a selected one.
                    dataSet.get(MyViewHolder.this.getAdapterPosition()).setSelected(isChecked);
                    if (!isChecked) {
                        checkbox.setTextColor(ContextCompat.getColor(mContext, R.color.colorGray));
                    } else {
                        checkbox.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                    }
                }
            });
        }
    }

    /**
     * Reads in the same order that writeToParcel writes: the list, then imageDisable, then
     * isViewAll. Reordering one side without the other swaps the two flags.
     */
    protected FilterAmenitiesAdapter(Parcel in) {
        dataSet = in.createTypedArrayList(AmenitiesModel.CREATOR);
        imageDisable = in.readByte() != 0;
        isViewAll = in.readByte() != 0;
    }

    /**
     * isViewAll starts false, so at most five rows show until setViewAll(true) is called.
     */
    public FilterAmenitiesAdapter(ArrayList<AmenitiesModel> data, boolean imageDisable) {
        this.dataSet = data;
        this.imageDisable = imageDisable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dataSet);
        dest.writeByte((byte) (imageDisable ? 1 : 0));
        dest.writeByte((byte) (isViewAll ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_layout, parent, false);
        FilterAmenitiesAdapter.MyViewHolder myViewHolder = new FilterAmenitiesAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FilterAmenitiesAdapter.MyViewHolder holder, int listPosition) {

        holder.checkbox.setText(dataSet.get(listPosition).getTitle());
        if (imageDisable) {
            holder.image.setVisibility(View.GONE);
        }
        // Both branches set colour and checked state, because a recycled holder still carries the
        // previous row's look.
        if (!dataSet.get(listPosition).isSelected()) {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorGray));
            holder.checkbox.setChecked(false);
        } else {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorBlack));
            holder.checkbox.setChecked(true);
        }

        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.ic_launcher_round);
        options.error(R.mipmap.ic_launcher_round);

    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh the list for the new row count
     * to take effect.
     */
    public void setViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    public boolean getViewAll() {
        return isViewAll;
    }

    @Override
    public int getItemCount() {

        // For example, with 8 items this returns 5, or 8 once isViewAll is true; with 3 items it
        // returns 3 either way.
        if (dataSet.size() < 5) {
            return dataSet.size();
        } else {
            if (isViewAll) {
                return dataSet.size();
            } else {
                return 5;
            }
        }
    }

}
