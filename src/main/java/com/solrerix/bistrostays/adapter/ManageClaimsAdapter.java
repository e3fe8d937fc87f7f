/*
 * Renders a list of claims or transactions, filling each row's text fields from a ManageClaimItem
 * and loading its banner image with Glide. The status label's background color is picked from a
 * separate status code rather than from the displayed status text. The holder caches every view
 * lookup once per inflated row, so binding only assigns values.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.ManageClaimItem;

import java.util.ArrayList;

public class ManageClaimsAdapter extends RecyclerView.Adapter<ManageClaimsAdapter.MyViewHolder> {

    private ArrayList<ManageClaimItem> arrayList;
    /**
     * Keeps the row most recently inflated; it is only read inside onCreateViewHolder.
     */
    private View view;
    /**
     * Used to resolve color resources and as the Glide context.
     */
    private Context mContext;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivBannerIMG;
        private TextView tvTitle;
        private TextView tvLocation;
        private TextView tvDate;
        private TextView tvTransactionId;
        private TextView tvPrice;
        private TextView tvStatus;
        private TextView tvUserAs;
        private TextView tvMethod;
        private TextView tvType;

        public MyViewHolder(View view) {
            super(view);

            ivBannerIMG = (ImageView) view.findViewById(R.id.cmcl_ivBannerIMG);
            tvTitle = (TextView) view.findViewById(R.id.cmcl_tvTitle);
            tvLocation = (TextView) view.findViewById(R.id.cmcl_tvLocation);
            tvDate = (TextView) view.findViewById(R.id.cmcl_tvDateValue);
            tvTransactionId = (TextView) view.findViewById(R.id.cmcl_tvTransactionIdValue);
            tvPrice = (TextView) view.findViewById(R.id.cmcl_tvPrice);
            tvStatus = (TextView) view.findViewById(R.id.cmcl_tvStatus);
            tvUserAs = (TextView) view.findViewById(R.id.cmcl_tvUserAsValue);
            tvMethod = (TextView) view.findViewById(R.id.cmcl_tvMethodValue);
            tvType = (TextView) view.findViewById(R.id.cmcl_tvTypeValue);

        }

    }

    public ManageClaimsAdapter(Context context, ArrayList<ManageClaimItem> claimList) {
        this.mContext = context;
        this.arrayList = claimList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_manage_claim_layout, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // The item is read once and reused for every field below.
        ManageClaimItem item = arrayList.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvLocation.setText(item.getLocation());
        holder.tvDate.setText(item.getTransactionDate());
        holder.tvTransactionId.setText(item.getTransactionId());
        holder.tvPrice.setText(item.getPrice());
        holder.tvStatus.setText(item.getClaimStatus());
        holder.tvUserAs.setText(item.getUserAs());
        holder.tvMethod.setText(item.getPaymentMethod());
        holder.tvType.setText(item.getClaimReasonType());

        // Colors by code: se_claim is light blue; paid_claim, com_trip and paid are green;
        // pen_claim, pen and the empty string are orange; c is red. Any other code leaves the
        // background unchanged, so a recycled row keeps the color of the item it last showed. A
        // null code throws here.
        if (item.getClaimStatusVal().equals("se_claim")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorLightBlue));
        } else if (item.getClaimStatusVal().equals("paid_claim")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        } else if (item.getClaimStatusVal().equals("pen_claim")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorOrange));
        } else if (item.getClaimStatusVal().equals("com_trip")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        } else if (item.getClaimStatusVal().equals("paid")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGreen));
        } else if (item.getClaimStatusVal().equals("pen")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorOrange));
        } else if (item.getClaimStatusVal().equals("c")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRed));
        } else if (item.getClaimStatusVal().equals("")) {
            holder.tvStatus.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorOrange));
        }

        // The image string is trimmed before loading, so leading or trailing spaces do not break
        // the URL. A null image would throw on trim, and the launcher icon shows both while
        // loading and on error.
        Glide.with(mContext).setDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.ic_launcher_round).error(R.mipmap.ic_launcher_round)).load(item.getImage().trim()).into(holder.ivBannerIMG);

    }
}
