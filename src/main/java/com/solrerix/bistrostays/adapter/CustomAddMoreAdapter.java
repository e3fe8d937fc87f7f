/*
 * Shows an editable list of text rows, one per AddMorePOJO, where every row except the first has a
 * remove button. Typing writes the text straight into the model at the row's position, so the list
 * returned by getEditTextArrayList holds the current input. A row shows its stored error only
 * while its text fails the email-address pattern.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.pojo.AddMorePOJO;

import java.util.ArrayList;

public class CustomAddMoreAdapter extends RecyclerView.Adapter<CustomAddMoreAdapter.ViewHolder> {

    Context context;
    public ArrayList<AddMorePOJO> pojoArrayList;

    public CustomAddMoreAdapter(Context context, ArrayList<AddMorePOJO> pojoArrayList) {
        this.context = context;
        this.pojoArrayList = pojoArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_layout_add_more, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Hiding the remove button on the first row means the list cannot be emptied from here
        // once it has a row.
        if (position == 0) {
            holder.imgRemove.setVisibility(View.GONE);
        } else {
            holder.imgRemove.setVisibility(View.VISIBLE);
        }

        holder.editText.setText(pojoArrayList.get(position).getData());
        if(!pojoArrayList.get(position).getError().equals("") && !Patterns.EMAIL_ADDRESS.matcher(pojoArrayList.get(position).getData().toString().trim()).matches()){
            holder.editText.setError(pojoArrayList.get(position).getError());
        } else {
            holder.editText.setError(null);
        }

    }

    public ArrayList<AddMorePOJO> getEditTextArrayList() {
        return pojoArrayList;
    }

    @Override
    public int getItemCount() {
        return pojoArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imgRemove;
        public EditText editText;

        public ViewHolder(View itemView) {
            super(itemView);

            imgRemove = itemView.findViewById(R.id.imgRemove);
            editText = itemView.findViewById(R.id.fif_edtemail);

            imgRemove.setVisibility(View.VISIBLE);

            imgRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // NO_POSITION is -1, so without this return the call remove(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    pojoArrayList.remove(getAdapterPosition());
                    notifyItemRemoved(getAdapterPosition());
                    // The full refresh after the removal rebinds every row, so the row that
                    // becomes first loses its remove button.
                    notifyDataSetChanged();
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Each keystroke writes into the model at the holder's current position, so
                    // the text stays with its item after rows above it are removed.
                    AddMorePOJO pojo = pojoArrayList.get(getAdapterPosition());
                    pojo.setData(charSequence + "");

                    pojoArrayList.set(getAdapterPosition(), pojo);
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

        }
    }

}
