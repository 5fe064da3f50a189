/*
 * Lets the user change which schedules are linked to a task passed in the intent. It loads the
 * task's schedules and splits them into a pre-ticked group of already linked ones and a group of
 * the rest. Both show in a grouped RecyclerView, where tapping a row toggles its tick and adds it
 * to or removes it from the selection list. The confirm button posts the task with that selection.
 * On a zero response code it broadcasts "refresh_task" over RxBus, logs one entry per newly linked
 * schedule and closes. The click listener, the load callback and the save path all share the
 * selection list, the unchanged list and the two groups.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.ScheduleGroup;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.task.TaskViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class RelinkScheduleActivity extends BaseActivity {


    ConstraintLayout mClMessage;
    RecyclerView rv;
    /**
     * Backing list handed to the adapter's constructor; it receives the same groups as
     * mScheduleGroups once loading succeeds.
     */
    private List<ScheduleGroup> mScheduleGroupTag = new ArrayList<>();
    /**
     * Groups in display order: the linked group first, but only when it has entries, then the
     * selectable group. The click listener indexes into this list by group position.
     */
    private List<ScheduleGroup> mScheduleGroups = new ArrayList<>();
    private Task myTask;
    /**
     * Rows of schedulegroup1, filled during loading with the schedules the server marks as
     * related.
     */
    private List<Schedule> choseSchedules = new ArrayList<>();
    private List<Schedule> normalSchedules = new ArrayList<>();
    /**
     * Schedules linked before this screen opened; addLog subtracts them so that only new links are
     * logged.
     */
    private List<Schedule> noChangeSchedules = new ArrayList<>();
    private ScheduleGroup schedulegroup1;
    /**
     * Current selection sent with the task. It starts as the pre-linked schedules and gains or
     * loses an entry on every tap.
     */
    private List<Schedule> choseSchedule = new ArrayList<>();

    /**
     * Closes this screen whenever an event tagged "LogOut" arrives on RxBus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object id) {
        finish();
    }

    @Override
    public void initView() {
        // Reuses the base header: shows the confirm button that the binder wires to click, and
        // hides the add and search controls.
        super.initView();
        tvTitle.setText(getString(R.string.link_schedule));
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // myTask stays null when the intent carries no extras.
            myTask = (Task) bundle.getSerializable("myTask");
        }
        LayoutInflater layoutInflater = LayoutInflater.from(RelinkScheduleActivity.this);
        rv.setLayoutManager(new LinearLayoutManager(RelinkScheduleActivity.this));
        // Each group renders a title row followed by one row per schedule; the tick image shows
        // only while the schedule's isChose is set.
        GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, TaskViewHolder> adapter = new GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, TaskViewHolder>(mScheduleGroupTag) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(layoutInflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected TaskViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new TaskViewHolder(layoutInflater.inflate(R.layout.item_project_location, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                holder.tv_title.setText(getGroup(groupPosition).title);
            }

            @Override
            protected void onBindChildViewHolder(TaskViewHolder holder, int groupPosition, int childPosition) {
                Schedule scheduleinfo = getGroup(groupPosition).mSchedules.get(childPosition);
                holder.tv_name.setText(scheduleinfo.title);
                holder.img_chose.setVisibility(scheduleinfo.isChose ? View.VISIBLE : View.GONE);
            }


            @Override
            protected int getChildCount(ScheduleGroup group) {
                return group.mSchedules.size();
            }
        };
        rv.setAdapter(adapter);
        // 10 dp dividers go between groups, and 1 px dividers go under titles and between
        // children.
        GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.addItemDecoration(decoration);
        //下面的分组有数据才展示
        schedulegroup1 = new ScheduleGroup();
        schedulegroup1.title = "已选";
        schedulegroup1.mSchedules = choseSchedules;
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                LogUtils.logi("进入");
                // Reads through mScheduleGroups rather than the adapter; after loading, both hold
                // the same group objects.
                Schedule scheduleinfo = mScheduleGroups.get(groupPosition).mSchedules.get(childPosition);
                // The condition reduces to "two groups and the tap is in the first one", meaning a
                // row of the pre-linked group. In either branch the row stays in its group; only
                // its tick and the selection change.
                if (mScheduleGroups.size() > 1 && (mScheduleGroups.size() <= 1 || groupPosition == 0)) {
                    scheduleinfo.isChose = !scheduleinfo.isChose;
                    if (scheduleinfo.isChose)
                        choseSchedule.add(scheduleinfo);
                    else
                        choseSchedule.remove(scheduleinfo);
                    // The adapter position is the child index plus one for the group title at
                    // position 0.
                    adapter.notifyItemChanged(childPosition + 1);
                } else {
                    scheduleinfo.isChose = !scheduleinfo.isChose;
                    if (scheduleinfo.isChose)
                        choseSchedule.add(scheduleinfo);
                    else
                        choseSchedule.remove(scheduleinfo);
                    LogUtils.logi(groupPosition + "");
                    // The position counts every earlier row. With 2 pre-linked schedules, tapping
                    // child 0 of group 1 gives 1 + 1 + 0 + 2 = 4: title 0, linked rows 1–2, title
                    // 3, row 4. With only the selectable group, it gives child + 1.
                    adapter.notifyItemChanged(groupPosition + 1 + childPosition + schedulegroup1.mSchedules.size());
                }
            }
        });
        // Loading comes last so the list, decoration and listener are ready when the groups
        // arrive.
        getData(adapter);

    }


    private void getData(final GroupRecyclerAdapter<ScheduleGroup, TitleViewHolder, TaskViewHolder> adapter) {
        // Requests the task's schedules, using the task id parsed from its string form.
        RetrofitUtil.getSchedulesById(Integer.parseInt(myTask.id), new MySubscriber<List<Schedule>>() {
            @Override
            public void onSuccess(List<Schedule> contentBeanBaseResponse) {
                // A null or empty reply leaves both groups unlisted, so nothing is shown.
                if (contentBeanBaseResponse != null && contentBeanBaseResponse.size() > 0) {
                    ScheduleGroup schedulegroup = new ScheduleGroup();
                    schedulegroup.mSchedules = normalSchedules;
                    schedulegroup.title = "选择";
                    for (Schedule schedule :contentBeanBaseResponse) {
                        // A related schedule goes into three lists at once: pre-ticked in the
                        // linked group, recorded as unchanged, and seeded into the selection.
                        if (schedule.related) {
                            schedule.isChose = true;
                            noChangeSchedules.add(schedule);
                            choseSchedule.add(schedule);
                            schedulegroup1.mSchedules.add(schedule);
                        } else {
                            schedule.isChose = false;
                            schedulegroup.mSchedules.add(schedule);
                        }
                    }
                    // The linked group is added only when non-empty. That is why the click
                    // listener's index mapping depends on mScheduleGroups.size().
                    if (schedulegroup1.mSchedules.size() > 0) {
                        mScheduleGroups.add(schedulegroup1);
                    }
                    mScheduleGroups.add(schedulegroup);
                    mScheduleGroupTag.addAll(mScheduleGroups);
                    adapter.update(mScheduleGroups);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Receives the debounced tap from the binder; only tv_sure triggers a save.
     */
    public void click(View v) {
        if (v.getId() == R.id.tv_sure) {
            add();
        }
    }


    private void add() {
        // Assigns the selection list itself rather than a copy, so the removeAll in addLog also
        // removes entries from choseSchedule.
        myTask.schedules = choseSchedule;
        LogUtils.logi(myTask.tasks.size() + "---" + noChangeSchedules.size() + "----" + schedulegroup1.mSchedules.size());
        upTask(myTask);
    }

    private void upTask(Task task) {
        // The dialog is closed in both the success and the failure callback.
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postTask(task, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                stopProgressDialog(dialog);
                // A non-zero code only closes the dialog; the screen stays open with the selection
                // intact.
                if (taskBaseResponse.code == 0) {
                    ToastUtil.showShort("修改成功");
                    RxBus.get().post("refresh_task", taskBaseResponse.data);
                    // addLog runs before finish and reads myTask.schedules, the selection just
                    // sent.
                    addLog();
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void addLog() {
        // An empty selection also counts as contained, so deselecting everything logs nothing.
        // Every case with no new links ends here.
        if (noChangeSchedules.containsAll(myTask.schedules)) {
            LogUtils.logi("包含");
            finish();
            return;
        } else {
            // After the pre-linked schedules are removed, only newly linked ones remain; schedules
            // that were unticked get no log.
            myTask.schedules.removeAll(noChangeSchedules);
            for (Schedule schedule : myTask.schedules) {
                TaskLog taskLog = new TaskLog();
                taskLog.operator = mName;
                // The timestamp is the current time in seconds, formatted with TimeUtil's
                // year-month-day-hour-minute-second pattern.
                taskLog.operateTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
                taskLog.taskId = Integer.parseInt(myTask.id);
                taskLog.operateType = "relink";
                // One log is made per schedule, so size is always 1, e.g.
                // "type:schedule;size:1;names:Site survey;ids:7".
                taskLog.changeLog = "type:schedule;size:1;names:" + schedule.title + ";ids:" + schedule.id;
                // Each log is posted on its own request; none waits for another.
                postTasklog(taskLog);
            }
        }

    }

    private void postTasklog(TaskLog taskLog) {
        LogUtils.logi(taskLog.changeLog);
        RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
                // A success is only written to the log; failures are ignored and nothing is
                // retried.
                if (taskLogBaseResponse.code == 0) {
                    LogUtils.logi("成功");
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
