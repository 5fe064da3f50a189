/*
 * Takes a list of picture addresses and a start index from the intent built by
 * startImagePagerActivity, then shows them in a ViewPager whose adapter creates one ImageView per
 * page. Glide loads each page's picture into its view, and a page-change listener keeps the
 * indicator text in step with the current page. imgUrls is read once in onCreate and shared by the
 * indicator and the adapter, so it must be set before setAdapter runs.
 */
package com.ralverel.common.imagePager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.ralverel.common.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Full-screen pictures (urls or local paths) paged sideways, with "n/total" below; a tap on a
 * picture closes the screen.
 */
public class BigImagePagerActivity extends AppCompatActivity {

    /**
     * Extra keys: startImagePagerActivity writes them and onCreate reads them back, so both sides
     * must use these same constants.
     */
    private static final String INTENT_IMAGE_URLS = "image_urls";
    private static final String INTENT_POSITION = "image_position";

    private List<String> imgUrls;
    private TextView tvIndicator;

    /**
     * The list is copied into an ArrayList because the intent only carries string lists of that
     * type; a position outside the list is corrected in onCreate, not here.
     */
    public static void startImagePagerActivity(Activity activity, List<String> urls, int position) {
        Intent intent = new Intent(activity, BigImagePagerActivity.class);
        intent.putStringArrayListExtra(INTENT_IMAGE_URLS, new ArrayList<>(urls));
        intent.putExtra(INTENT_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.common_big_image_pager);
        imgUrls = getIntent().getStringArrayListExtra(INTENT_IMAGE_URLS);
        // A launch without the list extra gets an empty list, so the adapter shows no pages and
        // the indicator stays hidden instead of failing on null.
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        int position = getIntent().getIntExtra(INTENT_POSITION, 0);
        ViewPager viewPager = findViewById(R.id.common_vp_big_image);
        tvIndicator = findViewById(R.id.common_tv_big_image_indicator);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // Clamped after the adapter is set: with 5 pictures, a position of 7 or -1 becomes 0 and
        // the indicator reads 1/5.
        if (position < 0 || position >= imgUrls.size()) {
            position = 0;
        }
        viewPager.setCurrentItem(position, false);
        // The indicator is set directly so the starting page shows it even when setCurrentItem
        // changes nothing, as for position 0.
        showIndicator(position);
    }

    private void showIndicator(int position) {
        if (imgUrls.size() > 1) {
            tvIndicator.setVisibility(View.VISIBLE);
            // Positions are zero-based, so page index 2 of 5 shows as 3/5; a fixed locale keeps
            // the digits the same on every device.
            tvIndicator.setText(String.format(Locale.CHINA, "%d/%d", position + 1, imgUrls.size()));
        } else {
            tvIndicator.setVisibility(View.GONE);
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the ImageView itself as the page key, so a page matches its
            // key by identity.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Glide ties the load to this activity; the same drawable is shown while loading and
            // when the load fails.
            Glide.with(BigImagePagerActivity.this)
                    .load(imgUrls.get(position))
                    .placeholder(R.drawable.common_image_placeholder)
                    .error(R.drawable.common_image_placeholder)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added to the container, so pages the ViewPager
            // drops do not pile up.
            container.removeView((View) object);
        }
    }
}
