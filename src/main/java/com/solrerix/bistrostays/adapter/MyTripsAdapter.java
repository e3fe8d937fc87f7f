/*
 * Shows the user's booked trips as cards in a RecyclerView and handles the actions on each card.
 * onCreateViewHolder inflates a card, and its ViewHolder looks up the card's views once;
 * onBindViewHolder fills them from the TripsDataModel at that position, colours the status by its
 * code, loads the host and banner images and wires a popup menu. Menu choices open the chat or
 * booking detail screens, or hand the invoice URL to the OnTripEventsListener. Cancelling needs a
 * confirm dialog first, then sends a request through ParseJSON, whose result goes back to the same
 * listener and is shown as a toast. The list, context and listener are held as passed to the
 * constructor, so the caller owns and updates the list.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingDetailActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.GeneralPOJO;
import com.solrerix.bistrostays.model.TripsDataModel;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class MyTripsAdapter extends RecyclerView.Adapter<MyTripsAdapter.ViewHolder> {

    /**
     * Used to inflate rows, build dialogs, load images and start activities; intents are started
     * on it without FLAG_ACTIVITY_NEW_TASK, so it is expected to be an Activity context.
     */
    private Context context;
    /**
     * The caller's own list, not a copy; it is read at bind time, on banner clicks and in
     * getItemCount, so the caller must notify the adapter after changing it.
     */
    private ArrayList<TripsDataModel> arrayList;
    /**
     * The same text goes into every row's details view, whatever the item.
     */
    private String user;
    /**
     * Called for cancel results and invoice downloads without a null check, so it must be set
     * before those menu actions run.
     */
    private OnTripEventsListener listener;

    public MyTripsAdapter(Context activity, ArrayList<TripsDataModel> arrayList, String user, OnTripEventsListener on){
        this.context=activity;
        this.arrayList=arrayList;
        this.user=user;
        this.listener=on;
    }




    /**
     * attachToRoot is false because RecyclerView attaches the row itself, while passing parent
     * still gives the row the right layout params.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view= LayoutInflater.from(context).inflate(R.layout.custom_my_trips_layout,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Get current position item
        // Set the data in the views
        final TripsDataModel item=arrayList.get(position);

        holder.tvTitle.setText(item.getTitle());
        holder.tvLocation.setText(item.getLocaton());
        holder.tvRoomType.setText(item.getRoomType());
        holder.tvDate.setText(item.getDate());
        holder.tvPrice.setText(item.getPrice());
        holder.tvBStatus.setText(item.getStatus());
        holder.tvUName.setText(item.getHostName());
        holder.tvAddress.setText(item.getHostLocation());
        holder.tvBID.setText(item.getBookingId());
        holder.tvDetails.setText(user);

        // Maps the status code to a colour, e.g. "p" orange, "a" dark blue, "c" red, "com" light
        // blue, "b" green, "r" and "auto" dark gray; any other code sets no colour, so the view
        // keeps the background it already had; equals is called on the code, so it must not be
        // null.
        if (item.getBookingStatusVal().equals("p")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorOrange));
        } else if (item.getBookingStatusVal().equals("a")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorDarkBlue));
        } else if (item.getBookingStatusVal().equals("c")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorRed));
        } else if (item.getBookingStatusVal().equals("com")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorLightBlue));
        } else if (item.getBookingStatusVal().equals("b")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorGreen));
        } else if (item.getBookingStatusVal().equals("r")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorDarkGray));
        } else if (item.getBookingStatusVal().equals("auto")) {
            holder.tvBStatus.setBackgroundColor(ContextCompat.getColor(context,R.color.colorDarkGray));
        }

        //// hide or show tick mark
        if (item.getIsSuperHost()) {
            holder.isSuperHostIMG.setVisibility(View.VISIBLE);
        } else {
            holder.isSuperHostIMG.setVisibility(View.GONE);
        }

        if (item.getIsInstantBook()) {
            holder.ivInstantBook.setVisibility(View.VISIBLE);
        } else {
            holder.ivInstantBook.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and captures the final item, so the menu acts on the
        // trip bound at that time.
        holder.menuIMG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu=new PopupMenu(context,v);
                // Only an exact "y" picks the menu with the cancel option; any other value gets
                // the plain menu, and a null value throws here.
                if(item.getCancelTrip().equals("y"))
                {
                    // Show cancel trip menu
                    popupMenu.inflate(R.menu.trips_menu2);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item1) {
                            // Separate ifs, but only one id can match a click; returning true
                            // marks the click as handled.
                            if(item1.getItemId()==R.id.sendMSG)
                            {
                                // Call chat
                                Intent i = new Intent(context, ChatActivity.class);
                                // The chat screen is given the booking's id under "CONVERSION_ID",
                                // the same id the detail screen gets as "BookingID".
                                i.putExtra("CONVERSION_ID", item.getId());
                                context.startActivity(i);
                            }
                            if(item1.getItemId()==R.id.viewDetail)
                            {
                                Intent i = new Intent(context, BookingDetailActivity.class);
                                i.putExtra("BookingID", item.getId());
                                context.startActivity(i);
                            }
                            if(item1.getItemId()==R.id.downloadInvoice)
                            {
                                // The adapter does not download anything itself; the listener gets
                                // the URL and decides.
                                listener.onDownloadInvoice(item.getDownload_url());
                            }
                            if(item1.getItemId()==R.id.cancelTrip)
                            {
                                // The cancel request is only sent from the positive button; the
                                // negative button just closes the dialog.
                                final AlertDialog dialog=new AlertDialog.Builder(context).create();
                                dialog.setTitle(context.getString(R.string.cancel_trip));
                                dialog.setMessage(context.getString(R.string.sure_cancel_trip));
                                dialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The dialog closes at once; the outcome arrives later in
                                        // callCancelTrip's result callback.
                                        callCancelTrip(item.getId());

                                    }
                                });
                                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();

                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
                else
                {
                    // Show usual list
                    popupMenu.inflate(R.menu.trips_menu);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item1) {
                            if(item1.getItemId()==R.id.sendMSG) {
                                // Call chat
                                Intent i = new Intent(context, ChatActivity.class);
                                i.putExtra("CONVERSION_ID", item.getId());
                                context.startActivity(i);
                            }
                            if(item1.getItemId()==R.id.viewDetail) {
                                Intent i = new Intent(context, BookingDetailActivity.class);
                                i.putExtra("BookingID", item.getId());
                                context.startActivity(i);
                            }
                            if(item1.getItemId()==R.id.downloadInvoice) {
                                listener.onDownloadInvoice(item.getDownload_url());
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            }
        });

        // Host photo is cropped to a circle, with the placeholder shown while loading and if
        // loading fails.
        RequestOptions options = new RequestOptions().circleCrop().placeholder(R.drawable.placeholder_card_view).error(R.drawable.placeholder_card_view);
        Glide.with(context).load(item.getHostImage()).apply(options).into(holder.userIMG);

// load the image using glide
        RequestOptions requestOptions=new RequestOptions();
        requestOptions.error(R.drawable.placeholder_card_view);
        requestOptions.placeholder(R.drawable.placeholder_card_view);

        Glide.with(context).load(item.getImage()).apply(requestOptions).into(holder.bannerIMG);



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * An inner, non-static class so the banner click can reach the adapter's context and list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        // Define the data elements in the custom items layout
        private ImageView bannerIMG,menuIMG,isSuperHostIMG,userIMG,ivInstantBook;
        private TextView tvTitle,tvLocation,tvRoomType,tvDate,tvPrice,tvBStatus,tvUName,tvAddress,tvBID,tvDetails;



        public ViewHolder(View itemView) {
            super(itemView);

            bannerIMG=(ImageView)itemView.findViewById(R.id.cmtl_bannerIMG);
            menuIMG=(ImageView)itemView.findViewById(R.id.cmtl_imgMenu);
            isSuperHostIMG=(ImageView)itemView.findViewById(R.id.cmtl_isSuperHostIMG);
            userIMG=(ImageView)itemView.findViewById(R.id.cmtl_userIMG);

            tvTitle=(TextView)itemView.findViewById(R.id.cmtl_tvtitle);
            tvLocation=(TextView)itemView.findViewById(R.id.cmtl_tvLocation);
            tvRoomType=(TextView)itemView.findViewById(R.id.cmtl_tvRoomType);
            tvDate=(TextView)itemView.findViewById(R.id.cmtl_tvDate_value);
            tvBID=(TextView)itemView.findViewById(R.id.cmtl_tvBID_value);
            tvPrice=(TextView)itemView.findViewById(R.id.cmtl_tvPrice);
            tvBStatus=(TextView)itemView.findViewById(R.id.cmtl_tvBStatus);
            tvDetails=(TextView)itemView.findViewById(R.id.cmtl_tvDetails);
            tvUName=(TextView)itemView.findViewById(R.id.cmtl_tvUName);
            tvAddress=(TextView)itemView.findViewById(R.id.cmtl_tvAddress);

            ivInstantBook=(ImageView)itemView.findViewById(R.id.cmtl_instantbook);

            // Set once per holder; getAdapterPosition is read at click time, so the click opens
            // the property of whatever trip the holder now shows.
            bannerIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open property detail screen
                    Intent propertyDetail=new Intent(context, PropertyDetailActivity.class);
                    propertyDetail.putExtra("PROPERTY_ID",arrayList.get(getAdapterPosition()).getPropertyId());
                    context.startActivity(propertyDetail);
                }
            });

        }
    }

    /**
     * key and values are parallel lists: the entry at index i of one is paired with index i of the
     * other, so both must keep the same order and length.
     */
    private void callCancelTrip(String bookingId)
    {
        ArrayList<String> key=new ArrayList<>();
        ArrayList<String> values=new ArrayList<>();

        key.addAll(Arrays.asList("user_id","action","booking_id"));
        // The user id comes from stored preferences under "userID", e.g. pairs user_id=<that id>,
        // action=cancel_trip, booking_id=<bookingId>.
        values.addAll(Arrays.asList(PreferencesUtil.with(context).readString("userID"),"cancel_trip",bookingId));

        // ParseJSON sends the pairs to the service and reports back through OnResultListner,
        // parsing a success reply as GeneralPOJO.
        new ParseJSON(context, "https://demo.example/bistrostays_v4/webservice-nct/my_trips.php", key,
                values, GeneralPOJO.class, new ParseJSON.OnResultListner() {
            @Override
            public void onResult(boolean isSuccess, Object result) {
                // On success the result is a GeneralPOJO and the listener is told, so the host can
                // reload the trips; on failure the result is cast to String, so ParseJSON must
                // pass an error message there.
                if (isSuccess) {
                    GeneralPOJO cancelTRIP = (GeneralPOJO) result;

                    listener.onTripCancel();
                    ToastUtils.getInstance().showToast(context, cancelTRIP.getMessage(), Toast.LENGTH_SHORT);
                } else {
                    String msg = (String) result;
                    ToastUtils.getInstance().showToast(context, msg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Implemented by the screen that hosts the list, which handles cancel results and invoice
     * downloads.
     */
    public interface OnTripEventsListener
    {
        void onTripCancel();
        void onDownloadInvoice(String url);

    }
}
