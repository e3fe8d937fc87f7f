/*
 * Feeds a RecyclerView from a list of ReviewAboutModel, one row per entry, showing six category
 * ratings, the review text, reviewer name, date and a circle-cropped reviewer image loaded with
 * Glide. When the edit flag from the three-argument constructor is true, each row shows an edit
 * icon that opens a dialog prefilled with that row's text and ratings. Submitting the dialog sends
 * an editReview request through ParseJSON. On success it toasts the server message, closes the
 * dialog and calls lastReviewAddEdit on the hosting ReviewsActivity; on failure it only toasts the
 * message.
 */
package com.solrerix.bistrostays.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.activity.ReviewsActivity;
import com.solrerix.bistrostays.asyncTask.ParseJSON;
import com.solrerix.bistrostays.fragments.ReviewsByFragment;
import com.solrerix.bistrostays.model.ReviewAboutModel;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewAboutAdapter extends RecyclerView.Adapter<ReviewAboutAdapter.ViewHolder> {
    /**
     * Used for inflating rows, Glide, dialogs, toasts and preferences; the edit success path casts
     * it to ReviewsActivity, so editing expects the adapter to be built with that activity as its
     * context.
     */
    private Context context;
    /**
     * Held by reference, not copied, so getItemCount and every bind read the caller's current
     * list.
     */
    ArrayList<ReviewAboutModel> arraylistReviewAbout;
    ReviewsByFragment reviewsByFragment;
    /**
     * Stays false when the two-argument constructor is used, which keeps the edit icon hidden on
     * every row.
     */
    boolean editHideShow;

    /**
     * Leaves the edit flag at its default, so rows built through this constructor are read-only.
     */
    public ReviewAboutAdapter(Activity activity, ArrayList<ReviewAboutModel> arraylistReviewAbout) {
        this.context = activity;
        this.arraylistReviewAbout = arraylistReviewAbout;
        reviewsByFragment = new ReviewsByFragment();
    }

    public ReviewAboutAdapter(Context applicationContext, ArrayList<ReviewAboutModel> arraylistReviewAbout,boolean editHideShow) {
        this.context = applicationContext;
        this.arraylistReviewAbout = arraylistReviewAbout;
        this.editHideShow = editHideShow;
        reviewsByFragment = new ReviewsByFragment();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.row_review_about_you, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Ratings arrive as strings and must be numeric: "4.5" becomes 4.5 stars, while a
        // non-numeric string makes Float.parseFloat throw NumberFormatException and a null one
        // throws NullPointerException, failing the bind.
        holder.ratingBarAccuracy.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getAccurancy()));
        holder.ratingBarLocation.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getLocation()));
        holder.ratingBarCleaness.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCleanliness()));
        holder.ratingBarCommunication.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCommunication()));
        holder.ratingBarCheckin.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCheckIn()));
        holder.ratingBarValues.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getValue()));
        holder.textViewReviewText.setText(arraylistReviewAbout.get(position).getReview_text());
        holder.textViewName.setText(arraylistReviewAbout.get(position).getReviewer());
        holder.textViewReviewDate.setText(arraylistReviewAbout.get(position).getDate());

        // The same placeholder drawable is shown while the image loads and when loading fails.
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(R.drawable.placeholder_card_view);
        options.error(R.drawable.placeholder_card_view);

        // Both branches set visibility because holders are recycled; a row that once showed the
        // icon would otherwise keep it.
        if(editHideShow){
            holder.imageViewEdit.setVisibility(View.VISIBLE);
        }else{
            holder.imageViewEdit.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind and captures this bind's position, so the dialog
        // reads and edits the entry at that index in the list.
        holder.imageViewEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click builds a new dialog, so nothing carries over between edits.
                final Dialog customDialog = new Dialog(ReviewAboutAdapter.this.context);

                // The no-title feature has to be requested before setContentView; Android rejects
                // feature requests once content is set.
                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.dialog_review_add_edit);

                Window window = customDialog.getWindow();
                // Applied after the content is set so the dialog spans the full width and only
                // grows as tall as its content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                Button buttonAdd = customDialog.findViewById(R.id.dialog_review_btn_add);
                Button buttonCancel = customDialog.findViewById(R.id.dialog_review_btn_cancel);
                final EditText editTextDescription = customDialog.findViewById(R.id.dialog_review_edittext_description);
                final RatingBar ratingBarAccuracy = customDialog.findViewById(R.id.dialog_review_accuracy_ratingbar);
                final RatingBar ratingBarLocation = customDialog.findViewById(R.id.dialog_review_location_ratingbar);
                final RatingBar ratingBarCleaness = customDialog.findViewById(R.id.dialog_review_cleanliness_ratingbar);
                final RatingBar ratingBarCommunication = customDialog.findViewById(R.id.dialog_review_communication_ratingbar);
                final RatingBar ratingBarCheckIn = customDialog.findViewById(R.id.dialog_review_checkin_ratingbar);
                final RatingBar ratingBarValue = customDialog.findViewById(R.id.dialog_review_value_ratingbar);
                // The add/edit layout is shared with adding a review, so only the button label
                // changes here.
                buttonAdd.setText("Edit");

                // Prefills the dialog from the row's current values; unchanged fields are sent
                // back as they were.
                editTextDescription.setText(arraylistReviewAbout.get(position).getReview_text());
                ratingBarAccuracy.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getAccurancy()));
                ratingBarLocation.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getLocation()));
                ratingBarCleaness.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCleanliness()));
                ratingBarCommunication.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCommunication()));
                ratingBarCheckIn.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getCheckIn()));
                ratingBarValue.setRating(Float.parseFloat(arraylistReviewAbout.get(position).getValue()));

                buttonCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });

                buttonAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimming makes a whitespace-only description count as empty.
                        String reviewDescription = editTextDescription.getText().toString().trim();
                        // Ratings are sent as float text, e.g. 3.5 stars becomes "3.5" and 4 stars
                        // becomes "4.0".
                        String accuracy = String.valueOf(ratingBarAccuracy.getRating());
                        String location = String.valueOf(ratingBarLocation.getRating());
                        String cleaness = String.valueOf(ratingBarCleaness.getRating());
                        String communication = String.valueOf(ratingBarCommunication.getRating());
                        String checkIn = String.valueOf(ratingBarCheckIn.getRating());
                        String value = String.valueOf(ratingBarValue.getRating());

                        // Only the description is checked; on empty the toast shows and the dialog
                        // stays open with its entries intact.
                        if (reviewDescription.equals("")) {
                            ToastUtils.getInstance().showToast(ReviewAboutAdapter.this.context, R.string.str_please_enter_description, Toast.LENGTH_SHORT);
                        } else {
                            ArrayList<String> keys = new ArrayList<>();
                            ArrayList<String> values = new ArrayList<>();

                            // Keys and values are paired by index, 13 of each, so any key added or
                            // moved needs its value at the same place in the second list.
                            keys.addAll(Arrays.asList("action", "type", "review_id", "review_text", "Accuracy_rat", "Location_rat", "Cleanliness_rat", "Communication_rat", "Check_rat", "Value_rat", "current_user_id", "langApiId", "currencyId"));
                            // The review id comes from the row's model; the user, language and
                            // currency ids are read from preferences at submit time.
                            values.addAll(Arrays.asList("editReview", "app", arraylistReviewAbout.get(position).getId(), reviewDescription, accuracy, location, cleaness, communication, checkIn, value, PreferencesUtil.with(ReviewAboutAdapter.this.context).readString("userID"), PreferencesUtil.with(ReviewAboutAdapter.this.context).readString("language_id"), PreferencesUtil.with(ReviewAboutAdapter.this.context).readString("currency_id")));

                            // The listener treats the payload as a LYSGetPOJO when isSuccess is
                            // true and as a String message otherwise.
                            new ParseJSON(ReviewAboutAdapter.this.context, "https://demo.stays-api.example/app_v4/modules/ajax_review.php", keys, values, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                                @Override
                                public void onResult(boolean isSuccess, Object serializable) {
                                    if (isSuccess) {
                                        LYSGetPOJO pojo = (LYSGetPOJO) serializable;
                                        ToastUtils.getInstance().showToast(ReviewAboutAdapter.this.context, pojo.getMessage(), Toast.LENGTH_SHORT);
                                        // The dialog is dismissed before the activity refreshes,
                                        // so it does not stay over the reloaded list.
                                        customDialog.dismiss();
                                        ((ReviewsActivity) ReviewAboutAdapter.this.context).lastReviewAddEdit();
                                    } else {
                                        // On failure the dialog stays open, letting the user
                                        // resubmit without retyping.
                                        String message = (String) serializable;
                                        ToastUtils.getInstance().showToast(ReviewAboutAdapter.this.context, message, Toast.LENGTH_SHORT);
                                    }
                                }
                            });

                        }
                    }
                });
                customDialog.show();
            }
        });

        // The URL is trimmed before loading; a null image value would throw here.
        Glide.with(context).setDefaultRequestOptions(options).load(arraylistReviewAbout.get(position).getReview_image().trim()).into(holder.imageViewReviewer);

    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list directly.
        return arraylistReviewAbout.size();
    }

    /**
     * Looks up the row's views once per holder so rebinding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewReviewer,imageViewEdit;
        TextView textViewReviewText, textViewName, textViewReviewDate;
        RatingBar ratingBarAccuracy, ratingBarLocation, ratingBarCleaness, ratingBarCommunication, ratingBarCheckin, ratingBarValues;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewReviewer = (ImageView) itemView.findViewById(R.id.review_about_imageview);
            imageViewEdit = (ImageView) itemView.findViewById(R.id.review_about_image_edit);
            textViewReviewText = (TextView) itemView.findViewById(R.id.review_about_review_text);
            textViewName = (TextView) itemView.findViewById(R.id.review_about_reviewer_name);
            textViewReviewDate = (TextView) itemView.findViewById(R.id.review_about_review_date);
            ratingBarAccuracy = (RatingBar) itemView.findViewById(R.id.review_about_review_accuracy_ratingbar);
            ratingBarLocation = (RatingBar) itemView.findViewById(R.id.review_about_review_location_ratingbar);
            ratingBarCleaness = (RatingBar) itemView.findViewById(R.id.review_about_review_cleanliness_ratingbar);
            ratingBarCommunication = (RatingBar) itemView.findViewById(R.id.review_about_review_communication_ratingbar);
            ratingBarCheckin = (RatingBar) itemView.findViewById(R.id.review_about_review_checkin_ratingbar);
            ratingBarValues = (RatingBar) itemView.findViewById(R.id.review_about_review_value_ratingbar);
        }
    }
}
