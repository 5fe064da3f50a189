/*
 * Shows participant avatars in a RecyclerView, one circular head image per participant, with the
 * row layout supplied by the caller.
 */
package com.velmetra.velmetra.ui.adapter.flow;

import android.content.Context;
import android.widget.ImageView;

import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Project;

import java.util.List;

/**
 * Description: 流程头像adapter
 */
public class HeadImageRVAdapter extends RecyclerCommonAdapter<Project.ParticipantsBean> {


    public HeadImageRVAdapter(Context context, int layoutId, List<Project.ParticipantsBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(RecyclerViewHolder holder, Project.ParticipantsBean participantsBean, int position) {
        ImageView img_head = holder.getView(R.id.img_head);
        // The default head icon is set before the load starts, so a recycled row shows the
        // placeholder and not the previous participant's picture if the load of pic is slow or
        // fails.
        img_head.setImageResource(R.mipmap.icon_head);
        ImageLoaderUtils.circleImg(mContext, img_head, participantsBean.pic);
    }
}
