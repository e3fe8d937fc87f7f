/*
 * Backs a collections filter list of checkbox rows, each showing a collection title with its image
 * hidden. Each row's selection is stored in the FilterCollectionlistModel item. A tap on the row
 * flips that value and rebinds the row, while toggling the checkbox writes the value and recolours
 * the text directly. onBindViewHolder turns the stored value back into checked state and colour.
 * Only the first five items show until setViewAll(true), and the list plus that flag can be
 * written to and restored from a Parcel.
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

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.FilterCollectionlistModel;

import java.util.ArrayList;

public class FilterCollectionlistAdapter extends RecyclerView.Adapter<FilterCollectionlistAdapter.MyViewHolder> implements Parcelable {

    /**
     * The last row inflated by onCreateViewHolder; nothing else reads it.
     */
    private View view;

    private ArrayList<FilterCollectionlistModel> dataSet;

    /**
     * Decides whether getItemCount shows every item or stops at five.
     */
    private boolean isViewAll = false;


    public static final Creator<FilterCollectionlistAdapter> CREATOR = new Creator<FilterCollectionlistAdapter>() {
        @Override
        public FilterCollectionlistAdapter createFromParcel(Parcel in) {
            return new FilterCollectionlistAdapter(in);
        }

        @Override
        public FilterCollectionlistAdapter[] newArray(int size) {
            return new FilterCollectionlistAdapter[size];
        }
    };

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        CheckBox checkbox;

        Context mContext;

        public MyViewHolder(View itemView) {
            super(itemView);

            checkbox = itemView.findViewById(R.id.cfl_checkbox);
            this.image = itemView.findViewById(R.id.cfl_imageview);

            mContext = itemView.getContext();
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Flips the stored selection, then notifyItemChanged triggers onBindViewHolder
                    // for this position, which redraws the checkbox from the model.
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

                    // Runs on user toggles and also on setChecked calls from onBindViewHolder when
                    // the state changes. Either way the model ends up matching the checkbox; gray
                    // text marks unselected and black marks selected.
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
     * The field order must mirror writeToParcel: the typed list first, then the isViewAll byte.
     */
    protected FilterCollectionlistAdapter(Parcel in) {
        dataSet = in.createTypedArrayList(FilterCollectionlistModel.CREATOR);
        isViewAll = in.readByte() != 0;
    }

    /**
     * Starts in the capped mode, with isViewAll false.
     */
    public FilterCollectionlistAdapter(ArrayList<FilterCollectionlistModel> data) {
        this.dataSet = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(dataSet);
        dest.writeByte((byte) (isViewAll ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_filter_layout, parent, false);
        FilterCollectionlistAdapter.MyViewHolder myViewHolder = new FilterCollectionlistAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FilterCollectionlistAdapter.MyViewHolder holder, int listPosition) {

        holder.checkbox.setText(dataSet.get(listPosition).getCollection_title());

        // Every row hides the image view, whatever the item holds.
        holder.image.setVisibility(View.GONE);

        // Sets both colour and checked state in either branch, so a recycled holder never keeps
        // the look of the item it showed before.
        if (!dataSet.get(listPosition).isSelected()) {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorGray));
            holder.checkbox.setChecked(false);
        } else {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorBlack));
            holder.checkbox.setChecked(true);
        }
    }

    /**
     * Changes only the flag; the RecyclerView picks up the new count only after the caller
     * refreshes it.
     */
    public void setViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    public boolean getViewAll() {
        return isViewAll;
    }

    @Override
    public int getItemCount() {

        // For example, 4 items give 4, while 12 items give 5 in capped mode and 12 once isViewAll
        // is true.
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
