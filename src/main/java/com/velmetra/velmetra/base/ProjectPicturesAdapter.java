/*
 * Extends the nine-picture grid with a cover index: getView draws an add slot for an empty path
 * and otherwise the picture with a delete button and a cover label. Tapping a label makes that
 * picture the cover and redraws the grid, and removeAt shifts the index so it keeps pointing at
 * the same picture. mCover starts at 0, so the first picture is the cover until another is chosen.
 */
package com.velmetra.velmetra.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralverel.common.base.photopicker.NinePicturesAdapter;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.velmetra.velmetra.R;

/**
 * Picture grid of a project: the nine-picture grid with a cover; each picture can also be made
 * the cover, and getCover() is the cover's index in getData().
 */
public class ProjectPicturesAdapter extends NinePicturesAdapter {

    private int mCover;

    public ProjectPicturesAdapter(Context context, int max, OnClickAddListener listener) {
        super(context, max, listener);
    }

    public int getCover() {
        return mCover;
    }

    @Override
    protected void removeAt(int position) {
        // With cover 3: removing index 1 moves it to 2, removing 5 leaves it at 3, and removing 3
        // itself falls back to picture 0.
        if (position == mCover) {
            mCover = 0;
        } else if (position < mCover) {
            mCover--;
        }
        super.removeAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.base_item_project_picture, parent, false);
        }
        ImageView imgPic = convertView.findViewById(R.id.img_pic);
        ImageView imgDelete = convertView.findViewById(R.id.img_delete);
        TextView tvCover = convertView.findViewById(R.id.tv_cover);
        String path = getItem(position);
        if (TextUtils.isEmpty(path)) {
            imgPic.setImageResource(R.mipmap.icon_add);
            imgDelete.setVisibility(View.GONE);
            tvCover.setVisibility(View.GONE);
            imgPic.setOnClickListener(v -> {
                if (onClickAddListener != null) {
                    onClickAddListener.onClickAdd(position);
                }
            });
            return convertView;
        }
        ImageLoaderUtils.display(context, imgPic, path);
        // Views are reused, so the add slot's listener must be cleared; clickable is turned off
        // too because clearing the listener alone leaves the view clickable.
        imgPic.setOnClickListener(null);
        imgPic.setClickable(false);
        imgDelete.setVisibility(View.VISIBLE);
        imgDelete.setOnClickListener(v -> removeAt(position));
        tvCover.setVisibility(View.VISIBLE);
        if (position == mCover) {
            tvCover.setText("封面");
            tvCover.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRedF40));
        } else {
            tvCover.setText("设为封面");
            tvCover.setBackgroundColor(Color.parseColor("#80000000"));
        }
        tvCover.setOnClickListener(v -> {
            mCover = position;
            // Redraws every item so the previous cover's label switches back as well.
            notifyDataSetChanged();
        });
        return convertView;
    }
}
