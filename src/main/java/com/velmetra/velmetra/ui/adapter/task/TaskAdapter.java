/*
 * Renders a two-level task list in which group title rows and task rows come from one flat list of
 * MultiItemEntity items, with the layout chosen by item type. Task rows show the name, the owner
 * name and a deadline tag. The tag's text and colour depend on the task status, the flag field and
 * how close the deadline is to the current time. setProject, setUserId and setFlag only store
 * values for later binding, and tapping a task row opens its detail screen with the task id.
 */
package com.velmetra.velmetra.ui.adapter.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskGroup;
import com.velmetra.velmetra.ui.project.activity.TaskDetailModifyActivity;

import java.text.ParseException;
import java.util.List;

public class TaskAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item type for group title rows, whose items must be TaskGroup instances since convert casts
     * them.
     */
    public static final int TYPE_LEVEL_0 = 0;
    /**
     * Item type for task rows, whose items must be Task instances.
     */
    public static final int TYPE_LEVEL_1 = 1;
    private Activity context;
    private Project project;
    /**
     * When true, tasks whose status is set and is not processing are drawn in grey.
     */
    private boolean flag;
    private int userId;
    private View.OnClickListener clickListener;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public TaskAdapter(Activity context, List<MultiItemEntity> data) {
        super(data);
        this.context = context;
        // Each item type maps to its own row layout, and the type reported by an item selects
        // which case of convert runs.
        addItemType(TYPE_LEVEL_0, R.layout.item_task_group_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_task_content);
    }

    @Override
    protected void convert(BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case TYPE_LEVEL_0:
                TextView tvTitle = holder.getView(R.id.tv_title);
                TaskGroup taskGroup = (TaskGroup) item;
                // Groups titled with the finished-task or collected-task strings get no visible
                // header text, so their tasks appear without a title.
                if (taskGroup.title.equals(context.getString(R.string.mine_finish_task)) || taskGroup.title.equals(context.getString(R.string.mine_collect_task))) {
                    tvTitle.setVisibility(View.GONE);
                } else {
                    tvTitle.setVisibility(View.VISIBLE);
                    tvTitle.setText(taskGroup.title);
                }
                break;
            case TYPE_LEVEL_1:
                Task task = (Task) item;
                TextView tvName = holder.getView(R.id.tv_name);
                TextView tvTime = holder.getView(R.id.tv_money_tag);
                TextView tvTimeTag = holder.getView(R.id.tv_time_tag);
                TextView tvHead = holder.getView(R.id.tv_sure);
                ImageView imgInvisible = holder.getView(R.id.img_invisible);
                View view = holder.getView(R.id.img_more);
                // Every view is reset first because rows are recycled, and a previous task's
                // visibility, text and colour would otherwise remain.
                imgInvisible.setVisibility(View.GONE);
                tvName.setText(FormatUtil.checkValue(task.name));
                tvTime.setVisibility(View.GONE);
                tvTimeTag.setVisibility(View.GONE);
                // Clearing the text matters because the branches below only append to it.
                tvTime.setText("");
                setTvTimeStyle(tvTime, R.drawable.bg_time_tv_shape_pink, R.color.colorRedFE8, R.mipmap.icon_task_doc_time);
                tvName.setTextColor(ContextCompat.getColor(context, R.color.colorGray3));
                if (task.showParticipant) {
                    imgInvisible.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(task.deadline)) {
                    // A deadline equal to this fixed constant hides the time tag, just as an empty
                    // deadline does.
                    if (task.deadline.equals("2100-01-01 00:00:00")) {
                        tvTime.setVisibility(View.GONE);
                        tvTimeTag.setVisibility(View.GONE);
                    } else {
                        tvTime.setVisibility(View.VISIBLE);
                        tvTimeTag.setVisibility(View.VISIBLE);
                    }
                } else {
                    tvTimeTag.setVisibility(View.GONE);
                    tvTime.setVisibility(View.GONE);
                }
                // Tasks with any status other than processing show a plain grey deadline; an empty
                // status falls through to the countdown branch.
                if (!TextUtils.isEmpty(task.taskStatus) && "processing".equals(task.taskStatus) == false) {
                    long date = 0L;
                    try {
                        // If parsing fails, date stays 0 and the zero timestamp is formatted.
                        date = TimeUtil.dateToStamp(task.deadline);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    if (flag) {
                        setTvTimeStyle(tvTime, R.drawable.bg_time_tv_shape_gray, R.color.colorGray8, R.mipmap.icon_task_doc_time_gray);
                        tvName.setTextColor(ContextCompat.getColor(context, R.color.colorGrayA));
                    }
                    // The millisecond stamp is divided by 1000 before formatting.
                    String deadlineText = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, date / 1000);
                    tvTime.append(deadlineText);
                    tvTime.append("截止");
                    tvTime.setTextColor(ContextCompat.getColor(context, R.color.colorGray8));
                } else {
                    // The length check skips parsing short values, such as a ten-character
                    // date-only string.
                    if (!TextUtils.isEmpty(task.deadline) && task.deadline.length() >= 18) {
                        long date = 0L;
                        try {
                            date = TimeUtil.dateToStamp(task.deadline);
                            long currentTime = System.currentTimeMillis();
                            String deadlineText = TimeUtil.formatData(TimeUtil.dateFormatMDofChinese1, date / 1000);
                            tvTime.append(deadlineText);
                            // For example, a deadline 30 hours ahead leaves 108,000,000 ms, which
                            // is within the two-day window of 172,800,000 ms, so it gets the
                            // due-soon suffix. A deadline more than two days out keeps the default
                            // colour and gets no suffix.
                            if (currentTime >= date) {
                                setTvTimeStyle(tvTime, R.drawable.bg_time_tv_shape_red, R.color.colorRedF40, R.mipmap.icon_task_doc_time_white);
                                tvTime.append("(已到期)");
                            } else if ((date - currentTime) <= 2 * 24 * 60 * 60 * 1000) {
                                setTvTimeStyle(tvTime, R.drawable.bg_time_tv_shape_yellow, R.color.colorRedF40, R.mipmap.icon_task_doc_time_white);
                                tvTime.append("(即将到期)");
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }

                tvHead.setVisibility(TextUtils.isEmpty(task.masterName) ? View.GONE : View.VISIBLE);
                tvHead.setText(FormatUtil.checkValue(task.masterName));
                // INVISIBLE hides the more button but keeps its space in the row.
                view.setVisibility(View.INVISIBLE);
                holder.getView(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TaskDetailModifyActivity.class);
                        Bundle bundle = new Bundle();
                        // The task id is text and must parse as a decimal int, otherwise
                        // Integer.parseInt throws when the row is tapped.
                        bundle.putInt("taskId", Integer.parseInt(task.id));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
                break;
            default:
                LogUtils.logi("default");
                break;
        }
    }

    /**
     * Colours the deadline text with the given colour resource, resolved through the application
     * context.
     */
    private void setTvTimeStyle(TextView tvTime, int drawableId, int colorId, int iconId) {
        tvTime.setTextColor(ContextCompat.getColor(context.getApplication(), colorId));
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
