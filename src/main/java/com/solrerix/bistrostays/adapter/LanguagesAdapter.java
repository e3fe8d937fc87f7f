/*
 * Lists language names as tappable rows and hands the tapped language to a LanguageInterface
 * callback, then removes that language from the list. The list is shared with the caller and
 * shrinks in place, so a chosen language disappears from the rows.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.interfaces.LanguageInterface;
import com.solrerix.bistrostays.model.LanguagesModel;

import java.util.ArrayList;

public class LanguagesAdapter extends RecyclerView.Adapter<LanguagesAdapter.MyViewHolder> {

    private ArrayList<LanguagesModel> arrayList;
    /**
     * Keeps the row most recently inflated; it is only read inside onCreateViewHolder.
     */
    private View view;
    private LanguageInterface languageInterface;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        Context mContext;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(R.id.cl_title);
            mContext = view.getContext();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A holder can be tapped while its row is being removed or laid out, and then
                    // it has no adapter position; such taps are ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The callback runs before removal, so it receives the tapped item while it is
                    // still in the list.
                    languageInterface.languageUpdated(arrayList.get(getAdapterPosition()));
                    arrayList.remove(getAdapterPosition());
                    // Tells RecyclerView that only this row left, so later rows shift up without a
                    // full rebind.
                    notifyItemRemoved(getAdapterPosition());
                }
            });

        }

    }

    public LanguagesAdapter(ArrayList<LanguagesModel> languageList, LanguageInterface languageInterface) {
        this.arrayList = languageList;
        this.languageInterface = languageInterface;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_language, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvTitle.setText((arrayList.get(position)).getName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
}
