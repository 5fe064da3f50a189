package com.ralverel.common.base.photopicker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralverel.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of chosen pictures (paths or urls), up to a maximum count. While there is room, the last
 * cell is the "add" cell, kept in the data as an empty string; tapping it calls the listener.
 * Each picture has a delete mark that removes it.
 */
public class NinePicturesAdapter extends BaseAdapter {

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    protected final Context context;
    private final int maxSize;
    protected final OnClickAddListener onClickAddListener;
    private final List<String> photos = new ArrayList<>();

    public NinePicturesAdapter(Context context, int maxSize, OnClickAddListener onClickAddListener) {
        this.context = context;
        this.maxSize = maxSize;
        this.onClickAddListener = onClickAddListener;
        photos.add("");
    }

    /**
     * The cells' contents: the pictures, then "" for the add cell while there is room.
     */
    public List<String> getData() {
        return photos;
    }

    public int getPhotoCount() {
        int count = 0;
        for (String photo : photos) {
            if (!TextUtils.isEmpty(photo)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Appends the pictures while there is room; the rest are dropped.
     */
    public void addAll(List<String> paths) {
        if (paths != null) {
            for (String path : paths) {
                insert(getPhotoCount(), path);
            }
        }
        notifyDataSetChanged();
    }

    public void addAt(int position, String path) {
        insert(position, path);
        notifyDataSetChanged();
    }

    private void insert(int position, String path) {
        if (TextUtils.isEmpty(path) || getPhotoCount() >= maxSize) {
            return;
        }
        photos.add(Math.min(Math.max(position, 0), getPhotoCount()), path);
        if (getPhotoCount() >= maxSize) {
            photos.remove("");
        }
    }

    protected void removeAt(int position) {
        photos.remove(position);
        if (!photos.contains("")) {
            photos.add("");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public String getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.common_item_nine_picture, parent, false);
        }
        ImageView ivPicture = convertView.findViewById(R.id.common_iv_picture);
        ImageView ivDelete = convertView.findViewById(R.id.common_iv_delete);
        String photo = photos.get(position);
        if (TextUtils.isEmpty(photo)) {
            Glide.with(context).clear(ivPicture);
            ivPicture.setScaleType(ImageView.ScaleType.CENTER);
            ivPicture.setImageResource(R.drawable.common_add_picture);
            ivDelete.setVisibility(View.GONE);
            ivPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAddListener != null) {
                        onClickAddListener.onClickAdd(position);
                    }
                }
            });
        } else {
            ivPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Glide.with(context)
                    .load(photo)
                    .centerCrop()
                    .placeholder(R.drawable.common_image_placeholder)
                    .error(R.drawable.common_image_placeholder)
                    .into(ivPicture);
            ivDelete.setVisibility(View.VISIBLE);
            ivPicture.setOnClickListener(null);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeAt(position);
                }
            });
        }
        return convertView;
    }
}
