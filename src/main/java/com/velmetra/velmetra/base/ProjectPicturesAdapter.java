package com.velmetra.velmetra.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.velmetra.velmetra.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a project: up to max pictures, then an add cell (an empty path) while there is
 * room. Each picture can be deleted or made the cover; getCover() is the cover's index in
 * getData().
 */
public class ProjectPicturesAdapter extends BaseAdapter {

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    private final Context mContext;
    private final int mMax;
    private final OnClickAddListener mListener;
    private final List<String> mDatas = new ArrayList<>();
    private int mCover;

    public ProjectPicturesAdapter(Context context, int max, OnClickAddListener listener) {
        mContext = context;
        mMax = max;
        mListener = listener;
        mDatas.add("");
    }

    public List<String> getData() {
        return mDatas;
    }

    public int getCover() {
        return mCover;
    }

    public int getPhotoCount() {
        int count = 0;
        for (String path : mDatas) {
            if (!TextUtils.isEmpty(path)) {
                count++;
            }
        }
        return count;
    }

    public void addAll(List<String> paths) {
        mDatas.remove("");
        for (String path : paths) {
            if (mDatas.size() < mMax && !TextUtils.isEmpty(path)) {
                mDatas.add(path);
            }
        }
        addSlot();
    }

    public void addAt(int position, String path) {
        mDatas.remove("");
        if (mDatas.size() < mMax && !TextUtils.isEmpty(path)) {
            mDatas.add(Math.min(Math.max(position, 0), mDatas.size()), path);
        }
        addSlot();
    }

    private void remove(int position) {
        mDatas.remove(position);
        if (position == mCover) {
            mCover = 0;
        } else if (position < mCover) {
            mCover--;
        }
        mDatas.remove("");
        addSlot();
    }

    private void addSlot() {
        if (mDatas.size() < mMax) {
            mDatas.add("");
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public String getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.base_item_project_picture, parent, false);
        }
        ImageView imgPic = convertView.findViewById(R.id.img_pic);
        ImageView imgDelete = convertView.findViewById(R.id.img_delete);
        TextView tvCover = convertView.findViewById(R.id.tv_cover);
        String path = mDatas.get(position);
        if (TextUtils.isEmpty(path)) {
            imgPic.setImageResource(R.mipmap.icon_add);
            imgDelete.setVisibility(View.GONE);
            tvCover.setVisibility(View.GONE);
            imgPic.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClickAdd(position);
                }
            });
            return convertView;
        }
        ImageLoaderUtils.display(mContext, imgPic, path);
        imgPic.setOnClickListener(null);
        imgPic.setClickable(false);
        imgDelete.setVisibility(View.VISIBLE);
        imgDelete.setOnClickListener(v -> remove(position));
        tvCover.setVisibility(View.VISIBLE);
        if (position == mCover) {
            tvCover.setText("封面");
            tvCover.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorRedF40));
        } else {
            tvCover.setText("设为封面");
            tvCover.setBackgroundColor(Color.parseColor("#80000000"));
        }
        tvCover.setOnClickListener(v -> {
            mCover = position;
            notifyDataSetChanged();
        });
        return convertView;
    }
}
