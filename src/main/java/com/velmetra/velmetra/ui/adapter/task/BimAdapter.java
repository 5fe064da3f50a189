/*
 * Binds each BIM model to a task-style list row, showing its name and builder name and hiding the
 * time and visibility markers. The more button carries the model as its tag and shares one click
 * listener. It appears only for a user who built the model or the project, so setProject and
 * setUserId must be called before rows are bound.
 */
package com.velmetra.velmetra.ui.adapter.task;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Project;

import java.util.List;

public class BimAdapter extends CommonAdapter<BimModel> {
    private Project project;
    private int userId;
    private View.OnClickListener clickListener;

    public void setProject(Project project) {
        this.project = project;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public BimAdapter(Context mContext, List<BimModel> mData, int mItemLayoutId) {
        super(mContext, mData, R.layout.item_task_content);
    }

    @Override
    public void convert(CommonViewHolder holder, BimModel item, int position) {
        TextView tvName = holder.getItemView(R.id.tv_name);
        TextView tvTime = holder.getItemView(R.id.tv_money_tag);
        TextView tvTimeTag = holder.getItemView(R.id.tv_time_tag);
        TextView tvHead = holder.getItemView(R.id.tv_sure);
        ImageView imgInvisible = holder.getItemView(R.id.img_invisible);
        ImageView imgMore = holder.getItemView(R.id.img_more);
        imgInvisible.setVisibility(View.GONE);
        tvTime.setVisibility(View.GONE);
        tvTimeTag.setVisibility(View.GONE);
        tvName.setText(FormatUtil.checkValue(item.name));
        tvHead.setText(item.builderName);
        // The tag lets the one shared listener tell which model was tapped.
        imgMore.setTag(item);
        imgMore.setOnClickListener(clickListener);
        // Either match shows the button; for example, userId 7 with a model built by 3 in a
        // project built by 7 still shows it.
        if (item.builderId == userId || project.builderId == userId) {
            imgMore.setVisibility(View.VISIBLE);
        }else{
            imgMore.setVisibility(View.GONE);
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
