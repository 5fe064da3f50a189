/*
 * Fills a list of participant avatars for a plain adapter, using the item_img_head layout. A
 * participant with a picture gets that picture loaded rounded. One without a picture but with a
 * name gets the last character of the name drawn over a coloured fill.
 */
package com.velmetra.velmetra.ui.adapter.flow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Project;

import java.util.List;

public class HeadImageAdapter extends CommonAdapter<Project.ParticipantsBean> {

    public HeadImageAdapter(Context mContext, List<Project.ParticipantsBean> datas, int mItemLayoutId) {
        super(mContext, datas, R.layout.item_img_head);
    }

    @Override
    public void convert(CommonViewHolder holder, Project.ParticipantsBean item, int position) {
        ImageView img_head = holder.getItemView(R.id.img_head);
        TextView tv_pic = holder.getItemView(R.id.tv_pic);


        // Example: pic empty and name "Wang" shows "g" over the colorRedF1E fill. When pic and
        // name are both empty, the else branch runs and the loader gets the empty pic.
        if (TextUtils.isEmpty(item.pic) && !TextUtils.isEmpty(item.name)) {
            tv_pic.setText(item.name.substring(item.name.length() - 1));
            tv_pic.setVisibility(View.VISIBLE);
            img_head.setImageResource(R.color.colorRedF1E);
        } else {
            ImageLoaderUtils.displayRound(mContext, img_head, item.pic);
            // The letter view is hidden here so a recycled row that showed a letter earlier does
            // not show it over the loaded image.
            tv_pic.setVisibility(View.GONE);
        }


    }
}
