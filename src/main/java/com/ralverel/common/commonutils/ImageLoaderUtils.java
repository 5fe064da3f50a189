package com.ralverel.common.commonutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralverel.common.R;

/**
 * Glide loads of urls, local paths and resources into ImageViews.
 */
public class ImageLoaderUtils {

    public static void display(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.common_image_placeholder)
                .error(R.drawable.common_image_placeholder)
                .into(imageView);
    }

    public static void display(Context context, ImageView imageView, int resId) {
        Glide.with(context)
                .load(resId)
                .into(imageView);
    }

    /**
     * A round picture, as head images in lists show.
     */
    public static void displayRound(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .circleCrop()
                .into(imageView);
    }

    /**
     * A round head image; without a picture (or when it fails) a round placeholder shows.
     */
    public static void circleImg(Context context, ImageView imageView, String url) {
        Glide.with(context)
                .load(url)
                .circleCrop()
                .placeholder(R.drawable.common_head_placeholder)
                .error(R.drawable.common_head_placeholder)
                .fallback(R.drawable.common_head_placeholder)
                .into(imageView);
    }
}
