package com.solrerix.bistrostays.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solrerix.bistrostays.R;
import com.solrerix.bistrostays.model.BannerImageDataModel;

import java.util.ArrayList;

/**
 * Photo pager of a listing: one full-size page per image link, loaded with Glide.
 */
public class ImageAdapter extends PagerAdapter {

    private Activity activity;
    private ArrayList<BannerImageDataModel> images;

    public ImageAdapter(Activity activity, ArrayList<BannerImageDataModel> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String link = images.get(position).getImage_link();
        Glide.with(activity)
                .load(link != null ? link.trim() : null)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.placeholder_card_view)
                        .error(R.drawable.placeholder_card_view))
                .into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
