/*
 * Lists bookings still awaiting a review, one row per ReviewPendingModel with the user's image,
 * name and listing title, showing "-" when a name or title is empty. Each row's add button opens a
 * dialog with six rating bars and a description field. Submitting it sends an addReview request
 * through ParseJSON with the booking id as reviewId, the row's user and listing ids, the ratings,
 * the text, and the user, language and currency ids from preferences. On success the server
 * message is toasted, the dialog closes and the hosting ReviewsActivity's lastReviewAddEdit is
 * called; on failure only the message is toasted.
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
import com.solrerix.bistrostays.model.ReviewPendingModel;
import com.solrerix.bistrostays.pojo.LYSGetPOJO;
import com.solrerix.bistrostays.utils.PreferencesUtil;
import com.solrerix.bistrostays.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class ReviewPendingAdapter extends RecyclerView.Adapter<ReviewPendingAdapter.ViewHolder> {
    /**
     * Serves inflation, Glide, dialogs, toasts and preferences, and is cast to ReviewsActivity
     * after a successful add.
     */
    private Context context;
    /**
     * The initial empty list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    ArrayList<ReviewPendingModel> arraylistReviewPending = new ArrayList<>();
    ReviewsByFragment reviewsByFragment;

    public ReviewPendingAdapter(Activity activity, ArrayList<ReviewPendingModel> arraylistReviewPending) {
        this.context = activity;
        this.arraylistReviewPending = arraylistReviewPending;
        reviewsByFragment = new ReviewsByFragment();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_review_pending, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Captured as final so the click listener submits for the entry bound here.
        final ReviewPendingModel item = arraylistReviewPending.get(position);
        RequestOptions options = new RequestOptions();
        options.circleCrop();
        options.placeholder(R.drawable.placeholder_card_view);
        options.error(R.drawable.placeholder_card_view);
        // Same placeholder for loading and failure; the URL is trimmed, so a null image value
        // would throw.
        Glide.with(context).setDefaultRequestOptions(options).load(item.getUser_image().trim()).into(holder.imageViewReviewer);



        // The length test needs a non-null name; an empty one is shown as "-".
        if (item.getUser_name().length() > 0) {
            holder.textViewName.setText(item.getUser_name());
        } else {
            holder.textViewName.setText("-");
        }

        if (item.getListing_title().length() > 0) {
            holder.txtPropertyName.setText(item.getListing_title());
        } else {
            holder.txtPropertyName.setText("-");
        }

        holder.buttonAddReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog per click, so each add starts from the layout's default values.
                final Dialog customDialog = new Dialog(context);

                customDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                customDialog.setContentView(R.layout.dialog_review_add_edit);

                Window window = customDialog.getWindow();
                // Set after the content so the dialog fills the width and wraps its height.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.CENTER);

                Button add = customDialog.findViewById(R.id.dialog_review_btn_add);
                Button cancel = customDialog.findViewById(R.id.dialog_review_btn_cancel);
                final EditText editTextDescription = customDialog.findViewById(R.id.dialog_review_edittext_description);
                final RatingBar ratingBarAccuracy = customDialog.findViewById(R.id.dialog_review_accuracy_ratingbar);
                final RatingBar ratingBarLocation = customDialog.findViewById(R.id.dialog_review_location_ratingbar);
                final RatingBar ratingBarCleaness = customDialog.findViewById(R.id.dialog_review_cleanliness_ratingbar);
                final RatingBar ratingBarCommunication = customDialog.findViewById(R.id.dialog_review_communication_ratingbar);
                final RatingBar ratingBarCheckIn = customDialog.findViewById(R.id.dialog_review_checkin_ratingbar);
                final RatingBar ratingBarValue = customDialog.findViewById(R.id.dialog_review_value_ratingbar);

                ratingBarAccuracy.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                    @Override
                    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        customDialog.dismiss();
                    }
                });

                add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Trimmed so a description of only spaces is rejected.
                        String reviewDescription = editTextDescription.getText().toString().trim();
                        // Each rating goes out as float text, e.g. 4 stars becomes "4.0".
                        String accuracy = String.valueOf(ratingBarAccuracy.getRating());
                        String location = String.valueOf(ratingBarLocation.getRating());
                        String cleaness = String.valueOf(ratingBarCleaness.getRating());
                        String communication = String.valueOf(ratingBarCommunication.getRating());
                        String checkIn = String.valueOf(ratingBarCheckIn.getRating());
                        String value = String.valueOf(ratingBarValue.getRating());

                        // Only the description is validated; ratings are sent whatever they are,
                        // and the dialog stays open on the toast.
                        if (reviewDescription.equals("")) {
                            ToastUtils.getInstance().showToast(ReviewPendingAdapter.this.context, R.string.str_please_enter_description, Toast.LENGTH_SHORT);
                        } else {
                            ArrayList<String> keys = new ArrayList<>();
                            ArrayList<String> values = new ArrayList<>();

                            // Paired by index with the values list, 15 entries each; unlike the
                            // edit request, the review text comes after the ratings here.
                            keys.addAll(Arrays.asList("action", "type", "reviewId", "userId", "listingId", "Accuracy_rat", "Location_rat", "Cleanliness_rat", "Communication_rat", "Check_rat", "Value_rat", "reviewText", "current_user_id", "langApiId", "currencyId"));
                            // The booking id fills the reviewId slot, and the preference-based ids
                            // are read at submit time.
                            values.addAll(Arrays.asList("addReview", "app", item.getBooking_id(), item.getUser_id(), item.getListing_id(), accuracy, location, cleaness, communication, checkIn, value, reviewDescription, PreferencesUtil.with(context).readString("userID"), PreferencesUtil.with(context).readString("language_id"), PreferencesUtil.with(context).readString("currency_id")));

                            // On success the payload is read as a LYSGetPOJO, otherwise as a
                            // String message.
                            new ParseJSON(ReviewPendingAdapter.this.context, "https://demo.stays-api.example/app_v4/modules/ajax_review.php", keys, values, LYSGetPOJO.class, new ParseJSON.OnResultListner() {
                                @Override
                                public void onResult(boolean isSuccess, Object serializable) {
                                    if (isSuccess) {
                                        LYSGetPOJO pojo = (LYSGetPOJO) serializable;
                                        ToastUtils.getInstance().showToast(context, pojo.getMessage(), Toast.LENGTH_SHORT);
                                        // Closing the dialog first keeps it from covering the
                                        // refreshed screen after lastReviewAddEdit.
                                        customDialog.dismiss();
                                        ((ReviewsActivity) context).lastReviewAddEdit();
                                    } else {
                                        // The dialog is left open on failure so the entered text
                                        // and ratings can be resent.
                                        String message = (String) serializable;
                                        ToastUtils.getInstance().showToast(context, message, Toast.LENGTH_SHORT);
                                    }
                                }
                            });

                        }
                    }
                });
                customDialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor.
        return arraylistReviewPending.size();
    }

    /**
     * Finds the row's image, name, listing title and add button once, so each bind only fills
     * values and sets the click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewReviewer;
        TextView textViewName, txtPropertyName;
        Button buttonAddReview;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewReviewer = (ImageView) itemView.findViewById(R.id.review_by_pending_imageview);
            textViewName = (TextView) itemView.findViewById(R.id.review_by_pending_reviewer_name);
            txtPropertyName = (TextView) itemView.findViewById(R.id.review_by_pending_property_name);
            buttonAddReview = (Button) itemView.findViewById(R.id.review_by_pending_addbtn);
        }
    }
}
