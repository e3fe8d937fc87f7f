/*
 * Shows each InviteAllDataModel in a row inflated from custom_invite_all_layout, with its email
 * id, type and amount as plain text. The list passed in is shown as given, and this adapter has no
 * method of its own to change it.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.InviteAllDataModel;

import java.util.ArrayList;

public class InviteAllAdapter extends RecyclerView.Adapter<InviteAllAdapter.ViewHolder> {
    private Context context;
    private ArrayList<InviteAllDataModel> arrayList;

    public InviteAllAdapter(Context context, ArrayList<InviteAllDataModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public InviteAllAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.custom_invite_all_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InviteAllAdapter.ViewHolder holder, int position) {
        // Each bind sets all three texts, so a recycled row never keeps the previous entry's
        // values.
        holder.tvFriend.setText(arrayList.get(position).getEmail_id());
        holder.tvType.setText(arrayList.get(position).getType());
        holder.tvAmount.setText(arrayList.get(position).getAmmount());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tvAmount, tvType, tvFriend;

        public ViewHolder(View itemView) {
            super(itemView);

            // These ids must exist in custom_invite_all_layout, since onBindViewHolder writes to
            // all three views without a null check.
            tvAmount = itemView.findViewById(R.id.cia_tvAmount);
            tvType = itemView.findViewById(R.id.cia_tvType);
            tvFriend = itemView.findViewById(R.id.cia_tvFriend);
        }
    }
}
