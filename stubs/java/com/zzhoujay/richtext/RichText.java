// Stand-in for RichText 3.x (com.zzhoujay.richtext.RichText): shows HTML in a TextView through
// Html.fromHtml, loading its <img> pictures with Glide and showing them when they arrive.
// Written from the app's calls.
package com.zzhoujay.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class RichText {

    private final String html;

    private RichText(String html) {
        this.html = html;
    }

    public static RichText fromHtml(String html) {
        return new RichText(html);
    }

    /**
     * null or empty HTML shows nothing. The TextView keeps its own click handling.
     */
    public void into(final TextView textView) {
        if (TextUtils.isEmpty(html)) {
            textView.setText("");
            return;
        }
        Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                ImageHolder holder = new ImageHolder();
                load(textView, source, holder);
                return holder;
            }
        };
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null));
    }

    private static void load(final TextView textView, String source, final ImageHolder holder) {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        String url = source.startsWith("//") ? "http:" + source : source;
        try {
            Glide.with(textView).load(url).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    int width = resource.getIntrinsicWidth();
                    int height = resource.getIntrinsicHeight();
                    int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                    if (width <= 0 || height <= 0) {
                        return;
                    }
                    if (max > 0 && width > max) {
                        height = height * max / width;
                        width = max;
                    }
                    resource.setBounds(0, 0, width, height);
                    holder.image = resource;
                    holder.setBounds(0, 0, width, height);
                    textView.setText(textView.getText());
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } catch (IllegalArgumentException e) {
            // The screen is already gone; nothing to show the picture in.
        }
    }

    /**
     * Takes the picture's place in the text; empty until the picture has loaded.
     */
    private static class ImageHolder extends Drawable {

        Drawable image;

        @Override
        public void draw(Canvas canvas) {
            if (image != null) {
                image.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
