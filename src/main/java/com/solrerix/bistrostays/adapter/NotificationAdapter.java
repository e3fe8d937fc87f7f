/*
 * Shows a list of notification models as rows, each with a colored bell icon, a time, and a
 * message whose wording and tappable phrases depend on the notification's additional type. Each
 * bind first fills the message from the server's HTML. For the known types it then replaces that
 * text with a sentence built from string resources and styled clickable phrases, whose taps open a
 * screen chosen by the row's type. The row's delete icon sends a delete request through ParseJSON,
 * and on success it removes the entry from the shared list and tells the RecyclerView. The context
 * is captured in onCreateViewHolder before the holder is built, and the holder's constructor and
 * every later bind depend on it.
 */
package com.solrerix.bistrostays.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.BookingDetailActivity;
import com.solrerix.bistrostays.activity.ChatActivity;
import com.solrerix.bistrostays.activity.FinancialActivity;
import com.solrerix.bistrostays.activity.HomeActivity;
import com.solrerix.bistrostays.activity.PropertyDetailActivity;
import com.solrerix.bistrostays.activity.ReferralsActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.model.NotificationModel;
import com.solrerix.bistrostays.pojo.NotificationPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Adapter over a list it does not own: the constructor keeps the caller's list object itself, so
 * removals made here also change the caller's list, and changes the caller makes are seen here.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    /**
     * Set from the parent view in onCreateViewHolder and null before that; the holder constructor,
     * the binds, the span taps and the delete flow all use it.
     */
    private Context context;

    /**
     * Adapter positions are indexes into this list, so any change to it must be followed by a
     * matching notify call, as removeNotification does.
     */
    private ArrayList<NotificationModel> arrayList;
    public NotificationAdapter(ArrayList<NotificationModel> arrayList) {
        this.arrayList = arrayList;
    }
    /**
     * These spans are fields, so each bind overwrites them. Each span reads its row's current
     * position from the holder when tapped, and the builders use them right away. Earlier rows keep their own span
     * objects inside their text.
     */
    ClickableSpan booking,listing,clickhere,username,sitename;
    /**
     * Inflates one row without attaching it, because RecyclerView attaches rows itself. The
     * context is stored before the ViewHolder is built because the constructor uses it to load the
     * bell animation.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context=parent.getContext();
        View view= LayoutInflater.from(context)
                .inflate(R.layout.custom_notificaton_layout,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        return viewHolder;
    }

    /**
     * Fills one row in three steps: the bell icon chosen from the color string, the time, and the
     * message. Only the four color values listed are matched. For any other value no branch runs
     * and the view keeps whatever drawable it had, which on a recycled holder is the previous
     * row's bell. The color getter must not return null, because equals is called on its result.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        /*bell icon changer*/
        if (arrayList.get(position).getNotification_type_color().equals("green-note")){
            holder.bellIMG.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bell_green_straight));
        }else if(arrayList.get(position).getNotification_type_color().equals("orange-note")){
            holder.bellIMG.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bell_orange_straight));
        }else if(arrayList.get(position).getNotification_type_color().equals("red-note")){
            holder.bellIMG.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bell_red_straight));
        } else if(arrayList.get(position).getNotification_type_color().equals("gray-note")){
            holder.bellIMG.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bell_gray_straight));
        }
        // String.valueOf turns the time value into display text whatever its declared type.
        holder.tvNDate.setText(String.valueOf(arrayList.get(position).getNotificationTime()));
        // On API 24 and above it uses the overload with FROM_HTML_MODE_COMPACT, and below that the
        // older one-argument form. This HTML text stays only when the type matches none of the
        // branches further down, because each matching branch overwrites it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.tvText.setText(Html.fromHtml(arrayList.get(position).getNotificationMessage(),Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.tvText.setText(Html.fromHtml(arrayList.get(position).getNotificationMessage()));
        }
        // Opens booking details for the listed booking-related types. For any other type the tap
        // does nothing. The position is read from the holder when tapped, so it follows earlier
        // removals.
        booking=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int position=holder.getAdapterPosition();
                if (position==RecyclerView.NO_POSITION) return;

                // Logs the booking id at error level on every tap of the phrase, even when the
                // type list below does not match.
                Log.e("Click",":booking text"+arrayList.get(position).getNotification_detail().getBooking_id());
                // Eight types open booking details with the booking id under the extra key
                // "BookingID". For example, a "request_received" row shows the booking phrase, and
                // tapping it goes to BookingDetailActivity.
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_received") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_guest") ||
                        arrayList.get(position).getNotification_detail().getAdditional_type().equals("security_deposit_refunded") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_accepted") ||
                        arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_rejected") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("payment_received") ||
                        arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_host") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("cancellation_amount_refunded") ) {
                            Intent intent=new Intent(context, BookingDetailActivity.class);
                            intent.putExtra("BookingID",arrayList.get(position).getNotification_detail().getBooking_id());
                            context.startActivity(intent);
                }
            }

            // super applies the default link drawing, and the underline it adds is then switched
            // off. The same override appears in all five spans.
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
            // Opens the property screen with the listing id under "PROPERTY_ID" for six types.
            // "request_received" is not among them, and its sentence has no listing phrase anyway.
            listing=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int position=holder.getAdapterPosition();
                if (position==RecyclerView.NO_POSITION) return;
                if ( arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_via_instant_book") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_guest") ||arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_accepted") ||
                        arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_rejected") || arrayList.get(position).getNotification_detail().getAdditional_type().equals("payment_received") ||
                        arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_host")) {
                    Intent intent=new Intent(context, PropertyDetailActivity.class);
                    intent.putExtra("PROPERTY_ID",arrayList.get(position).getNotification_detail().getListing_id());
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
             // Separate ifs rather than else-if, but each compares the same type string against a
             // different literal, so at most one fires per tap. The refund types open
             // FinancialActivity, message and accepted types open ChatActivity, and rejected and
             // host-cancel types open HomeActivity. Every type whose sentence contains the "click
             // here" phrase has a branch here.
             clickhere=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int position=holder.getAdapterPosition();
                if (position==RecyclerView.NO_POSITION) return;
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("security_deposit_refunded")){
                    Intent intent=new Intent(context, FinancialActivity.class);
                    context.startActivity(intent);
                }
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("new_message_received")){
                    Intent intent=new Intent(context, ChatActivity.class);
                    // The booking id is passed under the key "CONVERSION_ID"; the request_accepted
                    // branch below does the same.
                    intent.putExtra("CONVERSION_ID",arrayList.get(position).getNotification_detail().getBooking_id());
                    context.startActivity(intent);
                }
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_accepted")){
                    Intent intent=new Intent(context, ChatActivity.class);
                    intent.putExtra("CONVERSION_ID",arrayList.get(position).getNotification_detail().getBooking_id());
                    context.startActivity(intent);
                }
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_rejected")){
                    Intent intent=new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                }
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_host")){
                    Intent intent=new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                }
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("cancellation_amount_refunded")){
                    Intent intent=new Intent(context, FinancialActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Only a "refferal_join" row opens ReferralsActivity, and that is the only sentence that
        // includes the user name phrase.
        username=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int position=holder.getAdapterPosition();
                if (position==RecyclerView.NO_POSITION) return;
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("refferal_join")){
                    Intent intent=new Intent(context, ReferralsActivity.class);
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
              // For "refferal_join", tapping the site name opens HomeActivity; for other types the
              // tap does nothing.
              sitename=new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                int position=holder.getAdapterPosition();
                if (position==RecyclerView.NO_POSITION) return;
                if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("refferal_join")){
                    Intent intent=new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        // Five separate bold spans, one per phrase. Setting a span object that is already in a
        // Spannable only moves its range, so a shared span would leave just one phrase bold once
        // several pieces are appended into the same builder, as in request_accepted.
        StyleSpan boldSpan=new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan2=new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan3=new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan4=new StyleSpan(Typeface.BOLD);
        StyleSpan boldSpan5=new StyleSpan(Typeface.BOLD);

        // Each phrase gets three spans covering its whole length, from 0 to the resource string's
        // length: the click span, black text, and bold. The resource is looked up again for each
        // length, so the two always match.
        SpannableString booking_spannableString=new SpannableString(context.getResources().getString(R.string.str_noti_booking));
        booking_spannableString.setSpan(booking,0,context.getResources().getString(R.string.str_noti_booking).length(),0);
        booking_spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlack)),0,context.getResources().getString(R.string.str_noti_booking).length(),0);
        booking_spannableString.setSpan(boldSpan,0,context.getResources().getString(R.string.str_noti_booking).length(),0);

        SpannableString listing_spannableString=new SpannableString(context.getResources().getString(R.string.str_noti_listing));
        listing_spannableString.setSpan(listing,0,context.getResources().getString(R.string.str_noti_listing).length(),0);
        listing_spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlack)),0,context.getResources().getString(R.string.str_noti_listing).length(),0);
        listing_spannableString.setSpan(boldSpan2,0,context.getResources().getString(R.string.str_noti_listing).length(),0);

        SpannableString chick_spannableString=new SpannableString(context.getResources().getString(R.string.str_noti_click_here));
        chick_spannableString.setSpan(clickhere,0,context.getResources().getString(R.string.str_noti_click_here).length(),0);
        chick_spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlack)),0,context.getResources().getString(R.string.str_noti_click_here).length(),0);
        chick_spannableString.setSpan(boldSpan3,0,context.getResources().getString(R.string.str_noti_click_here).length(),0);

        // The user name and site name pieces are built for every row, not only referral rows. Both
        // getters must therefore return non-null for every notification, or the constructor and
        // the length calls fail before any branch is reached.
        SpannableString user_spannableString=new SpannableString(arrayList.get(position).getNotification_detail().getUser_name());
        user_spannableString.setSpan(username,0,arrayList.get(position).getNotification_detail().getUser_name().length(),0);
        user_spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlack)),0,arrayList.get(position).getNotification_detail().getUser_name().length(),0);
        user_spannableString.setSpan(boldSpan4,0,arrayList.get(position).getNotification_detail().getUser_name().length(),0);

        SpannableString site_spannableString=new SpannableString(arrayList.get(position).getNotification_detail().getSite_name());
        site_spannableString.setSpan(sitename,0,arrayList.get(position).getNotification_detail().getSite_name().length(),0);
        site_spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorBlack)),0,arrayList.get(position).getNotification_detail().getSite_name().length(),0);
        site_spannableString.setSpan(boldSpan5,0,arrayList.get(position).getNotification_detail().getSite_name().length(),0);

       // Each branch below builds its sentence by joining resource text, a space resource and
       // styled phrases, then sets it on the TextView. LinkMovementMethod is what routes taps to
       // the ClickableSpans; without it the phrases would look bold but do nothing. Here the
       // sentence is first text, booking phrase, second text.
       if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_received")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_1_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_1_s_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Builds three links: booking opens booking details, listing opens the property, and
        // "click here" opens ChatActivity with the booking id.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_accepted")) {
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_2_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_2_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(listing_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_2_t_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_2_fo_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Same layout as request_accepted, but here "click here" opens HomeActivity.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("request_rejected")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_3_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_3_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append( listing_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_3_t_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append( chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_3_fo_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // The sentence ends on the listing phrase and has no "click here" part.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("payment_received")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_4_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_4_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(listing_spannableString);
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Four text parts around booking, listing and "click here"; the last of these opens
        // HomeActivity for this type.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_host")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_5_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_5_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(listing_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_5_t_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_5_fo_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Booking and listing links only. Both span type lists include "booking_cancel_guest", so
        // both phrases open their screens.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_cancel_guest")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_6_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_6_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(listing_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_6_t_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Uses the user name and site name phrases instead of booking and listing; they open
        // referrals and home respectively.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("refferal_join")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_7_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(user_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_7_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(site_spannableString);
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
       // Booking link plus "click here", which opens FinancialActivity for this type.
       if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("security_deposit_refunded")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_10_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_10_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_10_t_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
       // Same pattern as the deposit refund, also routed to FinancialActivity by the "click here"
       // span.
       if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("cancellation_amount_refunded")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_11_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(booking_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_11_s_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append( chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_11_t_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
        // Only the listing phrase appears, and its span includes this type, so the tap opens the
        // property screen.
        if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("booking_via_instant_book")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_12_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(listing_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_12_s_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
       // Only "click here" appears; it opens ChatActivity with the booking id as "CONVERSION_ID".
       if (arrayList.get(position).getNotification_detail().getAdditional_type().equals("new_message_received")){
            SpannableStringBuilder str0=new SpannableStringBuilder();
            str0.append(context.getResources().getString(R.string.str_noti_type_15_f_text));
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(chick_spannableString);
            str0.append(context.getResources().getString(R.string.str_space));
            str0.append(context.getResources().getString(R.string.str_noti_type_15_s_text));
            holder.tvText.setText(str0);
            holder.tvText.setMovementMethod(LinkMovementMethod.getInstance());
            holder.tvText.setSelected(true);
        }
    }

    /**
     * Reads the live list size, so a removal made in removeNotification shrinks the count at the
     * same time notifyItemRemoved is sent.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * An inner, non-static class, so it reaches the adapter's list, its context and
     * notifyItemRemoved directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * delIMG is the per-row delete icon; bellIMG shows the color-coded bell set during bind.
         */
        ImageView bellIMG,delIMG;
        TextView tvNDate,tvText;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvText=itemView.findViewById(R.id.cnl_tvNTExt);
            bellIMG=itemView.findViewById(R.id.cnl_bellIMG);
            delIMG=itemView.findViewById(R.id.cnl_delIMG);
            tvNDate=itemView.findViewById(R.id.cnl_tvNDate);
            delIMG.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read when the click happens, so it reflects earlier
                    // removals. It returns NO_POSITION (-1) while the holder is detached or a
                    // layout is pending, and the click is ignored then.
                    int position=getAdapterPosition();
                    if (position==RecyclerView.NO_POSITION) return;
                    removeNotification(position,arrayList.get(position).getNotificationId());
                }
            });
            // The animation starts once, when the holder is created. Binding a recycled holder
            // does not restart it.
            Animation animation= AnimationUtils.loadAnimation(context,R.anim.notification_anination);
            bellIMG.startAnimation(animation);

        }

        /**
         * Sends a delete request for one notification id on behalf of the stored user id. The row
         * is removed locally only after the server reports success. The entry is looked up again
         * when the reply arrives.
         */
        private void removeNotification(final int position, String notificationId) {
            // Keeps the model object rather than the index, so the reply can find it again with
            // indexOf, which compares using equals, even if positions have shifted since.
            final NotificationModel item=arrayList.get(position);

            ArrayList<String> listKeys=new ArrayList<String>();
            ArrayList<String> listKeyValues=new ArrayList<>();

            // Keys and values are matched by index: action, notification id, and the user id read
            // from preferences under "userID". The two lists must stay in the same order.
            listKeys.addAll(Arrays.asList("action","notification_id","user_id"));
            listKeyValues.addAll(Arrays.asList("deletenotification",notificationId, PreferencesUtil.with(context).readString("userID")));

            // The callback expects a NotificationPOJO as the result when status is true and a
            // String message when it is false, as the two casts below assume.
            new ParseJSON(context, "https://demo.example/webservice-nct/notifications.php", listKeys, listKeyValues, NotificationPOJO.class, new ParseJSON.OnResultListner() {
                @Override
                public void onResult(boolean status, Object result) {
                    if (status){
                        // Looks the entry up again, since other rows may have been removed
                        // while this one was in flight.
                        // notifyItemRemoved keeps the RecyclerView in step with the list.
                        int index=arrayList.indexOf(item);
                        // An index of -1 means the entry is no longer in the list, for example
                        // after the list was cleared. Nothing is removed then, but the success
                        // toast still shows.
                        if (index!=-1){
                            arrayList.remove(index);
                            notifyItemRemoved(index);
                        }
                        // Shows the message text from the parsed server reply.
                        NotificationPOJO notificationPOJO=(NotificationPOJO)result;
                        ToastUtils.getInstance().showToast(context,notificationPOJO.getMessage(),Toast.LENGTH_SHORT);
                    }else{
                        // On failure the result is treated as a plain text message, logged at
                        // debug level and shown; the row stays in the list.
                        String string=(String) result;
                        Log.d("Message",string);
                        ToastUtils.getInstance().showToast(context,string,Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }
}
