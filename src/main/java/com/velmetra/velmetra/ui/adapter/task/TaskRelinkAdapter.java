/*
 * Lists items linked to a task, grouped under title rows, from one flat MultiItemEntity list. Each
 * linked row picks its icon and a detail screen from the item's numeric type, and tapping the row
 * opens that screen with the item's id. The status label forwards taps to the one listener set
 * through setClickListener, which finds the row's bean in the view tag. Calling setFlag(false)
 * hides the group titles.
 */
package com.velmetra.velmetra.ui.adapter.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.TaskRelinkBean;
import com.velmetra.velmetra.bean.TaskRelinkGroup;
import com.velmetra.velmetra.ui.project.activity.ProjectBimDetailActivity;
import com.velmetra.velmetra.ui.project.activity.ProjectDocDetailActivity;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

import java.util.List;

public class TaskRelinkAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    private View.OnClickListener clickListener;
    /**
     * Defaults to true, so group titles show unless setFlag(false) is called before binding.
     */
    private boolean flag = true;

    public TaskRelinkAdapter(BaseActivity context, List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_rv_group_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_task_relink);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                TextView tvTitle = holder.getView(R.id.tv_title);
                TaskRelinkGroup taskRelinkGroup = (TaskRelinkGroup) item;
                tvTitle.setText(taskRelinkGroup.title);
                if (!flag) {
                    tvTitle.setVisibility(View.GONE);
                }
                break;
            case TYPE_LEVEL_1:
                TaskRelinkBean taskRelinkBean = (TaskRelinkBean) item;
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvStatus = holder.getView(R.id.tv_status);
                ImageView imgFile = holder.getView(R.id.img_file);
                tvName.setText(taskRelinkBean.name);
                // The appendix icon is the default and stays in place for types outside 0 to 3.
                imgFile.setImageResource(R.mipmap.ic_task_appendix);
                // A new Intent is created on each bind and captured by the row's click lambda, so
                // each row keeps its own target.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Types 0 to 3 map to the task, schedule, document and BIM detail screens, and
                // each screen receives the id under its own extra key. The id must parse as a
                // decimal int.
                switch (taskRelinkBean.type) {
                    case 0:
                        intent.setClass(mContext, TaskDetailModifyActivity.class);
                        bundle.putInt("taskId", Integer.parseInt(taskRelinkBean.id));
                        intent.putExtras(bundle);
                        imgFile.setImageResource(R.mipmap.ic_task_appendix);
                        break;
                    case 1:
                        intent.setClass(mContext, ScheduleDetailActivity.class);
                        bundle.putInt("scheduleId", Integer.parseInt(taskRelinkBean.id));
                        intent.putExtras(bundle);
                        imgFile.setImageResource(R.mipmap.icon_schedule_title);
                        break;
                    case 2:
                        intent.setClass(mContext, ProjectDocDetailActivity.class);
                        bundle.putInt("docId", Integer.parseInt(taskRelinkBean.id));
                        intent.putExtras(bundle);
                        imgFile.setImageResource(R.mipmap.ic_task_txt);
                        break;
                    case 3:
                        intent.setClass(mContext, ProjectBimDetailActivity.class);
                        bundle.putInt("bimId", Integer.parseInt(taskRelinkBean.id));
                        intent.putExtras(bundle);
                        imgFile.setImageResource(R.mipmap.icon_task_bim_detail);
                        break;
                }
                holder.itemView.setOnClickListener((v) -> {
                    // For an unmatched type no class was set, so the component is null and the tap
                    // does nothing.
                    if (intent.getComponent() != null) {
                        mContext.startActivity(intent);
                    }
                });
                // Setting the bean as the tag lets the shared listener know which linked item's
                // status was tapped.
                tvStatus.setTag(taskRelinkBean);
                tvStatus.setOnClickListener((v) -> {
                    // Taps made before a listener is set are ignored.
                    if (clickListener != null) {
                        LogUtils.logi("------");
                        clickListener.onClick(v);
                    }
                });
                break;
        }
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
