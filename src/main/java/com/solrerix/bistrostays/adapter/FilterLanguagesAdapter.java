/*
 * Backs a languages filter list of checkbox rows, each showing a language name with its image
 * hidden. Whether a language is selected lives in its LanguagesModel item. Tapping a row toggles
 * that value and rebinds the row, and a checkbox change writes the value and recolours the label
 * on the spot. Binding rebuilds checked state and colour from the model. getItemCount caps the
 * list at five rows unless setViewAll(true) was called, and the list with that flag can be
 * parcelled and recreated.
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
import com.solrerix.bistrostays.model.LanguagesModel;

import java.util.ArrayList;

public class FilterLanguagesAdapter extends RecyclerView.Adapter<FilterLanguagesAdapter.MyViewHolder> implements Parcelable {

    /**
     * Set to each newly inflated row in onCreateViewHolder and not read elsewhere.
     */
    private View view;

    private ArrayList<LanguagesModel> dataSet;


    /**
     * Off by default, which keeps getItemCount at five rows or fewer.
     */
    private boolean isViewAll = false;

    public static final Creator<FilterLanguagesAdapter> CREATOR = new Creator<FilterLanguagesAdapter>() {
        @Override
        public FilterLanguagesAdapter createFromParcel(Parcel in) {
            return new FilterLanguagesAdapter(in);
        }

        @Override
        public FilterLanguagesAdapter[] newArray(int size) {
            return new FilterLanguagesAdapter[size];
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

                    // Inverts the item's selection and requests a rebind of this position, so
                    // onBindViewHolder redraws the checkbox from the updated model.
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

                    // setChecked in onBindViewHolder can trigger this too, storing the value it
                    // was given from the model. The text turns gray when unchecked and black when
                    // checked.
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
     * Must read in writeToParcel's order: the list, then one byte for isViewAll.
     */
    protected FilterLanguagesAdapter(Parcel in) {
        dataSet = in.createTypedArrayList(LanguagesModel.CREATOR);
        isViewAll = in.readByte() != 0;
    }

    /**
     * The list is kept as passed, and the capped mode applies until setViewAll(true).
     */
    public FilterLanguagesAdapter(ArrayList<LanguagesModel> data) {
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
        FilterLanguagesAdapter.MyViewHolder myViewHolder = new FilterLanguagesAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(FilterLanguagesAdapter.MyViewHolder holder, int listPosition) {

        holder.checkbox.setText(dataSet.get(listPosition).getName());

        // The image is always hidden for language rows.
        holder.image.setVisibility(View.GONE);


        // Resets colour and checked state on every bind, because the holder may have shown another
        // item before.
        if (!dataSet.get(listPosition).isSelected()) {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorGray));
            holder.checkbox.setChecked(false);
        } else {
            holder.checkbox.setTextColor(ContextCompat.getColor(holder.mContext, R.color.colorBlack));
            holder.checkbox.setChecked(true);
        }
    }

    /**
     * Does not notify the RecyclerView, so the new count appears only after the caller refreshes
     * the list.
     */
    public void setViewAll(boolean viewAll) {
        this.isViewAll = viewAll;
    }

    public boolean getViewAll() {
        return isViewAll;
    }

    @Override
    public int getItemCount() {

        // For example, 2 items give 2; 9 items give 5, or 9 once isViewAll is true.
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
