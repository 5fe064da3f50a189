/*
 * Lets the user change which BIM models are linked to a task. initPresenter reads the task from
 * the intent, builds a grouped list and asks getData for the project's models. getData puts models
 * the task already links into a selected group and the rest into a choose group. Each tap flips a
 * model's chosen flag and keeps tagBims in step. Confirming writes tagBims onto the task and posts
 * it. On success it broadcasts the saved task, logs each newly linked model and closes.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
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
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.bean.vo.BimGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.task.TaskViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RelinkBimActivity extends BaseActivity {

    ConstraintLayout mClMessage;
    RecyclerView rv;


    /**
     * Holds the models already linked. It exists before data loads, so the click handler can read
     * its size, and it is shown only when non-empty.
     */
    private BimGroup bimgroup1;
    /**
     * This is the list the adapter was built with, so rows appear only after getData copies the
     * groups into it.
     */
    private List<BimGroup> mBimGroupTag = new ArrayList<>();//数据结构 标签组
    /**
     * Groups in display order. When the selected group exists it is at index 0, which the click
     * handler relies on.
     */
    private List<BimGroup> mBimGroups = new ArrayList<>();
    /**
     * Models currently chosen. On confirm it becomes the task's link list.
     */
    private List<BimModel> tagBims = new ArrayList<>();
    /**
     * Models that were linked when the screen opened. addLog uses them to tell new links from old
     * ones.
     */
    private List<BimModel> noChangeBims = new ArrayList<>();//传过来的标签成员


    /**
     * Read from the "myTask" extra. getData, add and addLog all dereference it.
     */
    private Task myTask;

    /**
     * Closes this screen when a "LogOut" event is posted on the bus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object id) {
        finish();
    }

    /**
     * Reuses the inherited toolbar: shows the link title and the confirm button, and hides add and
     * search.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.link_bim));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            myTask = (Task) bundle.getSerializable("myTask");
        }
        final LayoutInflater inflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));

        // Group rows show the group title. Child rows show the model name and a check mark while
        // the model is chosen.
        final GroupRecyclerAdapter<BimGroup, TitleViewHolder, TaskViewHolder> adapter = new GroupRecyclerAdapter<BimGroup, TitleViewHolder, TaskViewHolder>(
                mBimGroupTag) {
            @Override
            protected TitleViewHolder onCreateGroupViewHolder(ViewGroup parent) {
                return new TitleViewHolder(inflater.inflate(R.layout.item_rv_group_title, parent, false));
            }

            @Override
            protected TaskViewHolder onCreateChildViewHolder(ViewGroup parent) {
                return new TaskViewHolder(inflater.inflate(R.layout.item_project_location, parent, false));
            }

            @Override
            protected void onBindGroupViewHolder(TitleViewHolder holder, int groupPosition) {
                holder.tv_title.setText(getGroup(groupPosition).title);
            }

            @Override
            protected void onBindChildViewHolder(TaskViewHolder holder, int groupPosition, int childPosition) {
                BimModel BimInfo = getGroup(groupPosition).bimModels.get(childPosition);
                holder.tv_name.setText(BimInfo.name);
                holder.img_chose.setVisibility(BimInfo.isChose ? View.VISIBLE : View.GONE);
            }


            @Override
            protected int getChildCount(BimGroup group) {
                return group.bimModels.size();
            }
        };
        rv.setAdapter(adapter);
        GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        // Sets separate dividers between groups, under titles and between children.
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.addItemDecoration(decoration);
        bimgroup1 = new BimGroup();
        bimgroup1.title = "已选";
        bimgroup1.bimModels = new ArrayList<>();
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {

                BimModel Biminfo = mBimGroups.get(groupPosition).bimModels.get(childPosition);//根据组和组内位置找到模型信息
                // The condition reduces to two groups being present and the tap falling in the
                // first, selected group. With one group, every tap takes the else branch.
                if (mBimGroups.size() > 1 && (mBimGroups.size() <= 1 || (groupPosition == 0))) {//已选组
                    // Only the flag and tagBims change. The model stays in its group, so an
                    // unchecked preselected model remains under the selected title.
                    Biminfo.isChose = !Biminfo.isChose;
                    if (Biminfo.isChose) {
                        tagBims.add(Biminfo);
                    } else {
                        tagBims.remove(Biminfo);
                    }
                    // One title row precedes the first group's children, so child 2 is refreshed
                    // at position 3.
                    adapter.notifyItemChanged(childPosition + 1);
                } else {//罗列组
                    Biminfo.isChose = !Biminfo.isChose;
                    if (Biminfo.isChose) {
                        tagBims.add(Biminfo);
                    } else {
                        tagBims.remove(Biminfo);
                    }
                    LogUtils.logi(groupPosition + "");
                    // The offset counts title rows up to this group plus the selected group's
                    // children. With 3 preselected models, child 2 of group 1 is row 1+1+2+3 = 7.
                    // With a single group, 0+1+child+0 gives child+1.
                    adapter.notifyItemChanged(groupPosition + 1 + childPosition + bimgroup1.bimModels.size());
                }
            }
        });
        getData(adapter);
    }

    private void getData(final GroupRecyclerAdapter<BimGroup, TitleViewHolder, TaskViewHolder> adapter) {
        Map<String, Object> map = new ArrayMap<>();
        // Asks for the task's project with translated=true and size=100.
        map.put("projectId", myTask.projectId);//项目id
        map.put("translated", true);
        map.put("size", 100);
        RetrofitUtil.getBim(map, new MySubscriber<BaseResponse<ContentBean<BimModel>>>() {
            @Override
            public void onSuccess(BaseResponse<ContentBean<BimModel>> contentBeanBaseResponse) {
                // A non-zero code is a failed request, handled as in onFailed. On an empty result,
                // nothing is added and the list stays blank.
                if (contentBeanBaseResponse.code != 0) {
                    onFailed(contentBeanBaseResponse.errorMsg, String.valueOf(contentBeanBaseResponse.code));
                } else if (contentBeanBaseResponse.data.content.size() > 0) {
                    BimGroup BimGroup1 = new BimGroup();
                    BimGroup1.bimModels = new ArrayList<>();
                    BimGroup1.title = "选择";
                    for (BimModel unChoseBim : contentBeanBaseResponse.data.content) {
                        // List.contains compares by BimModel's equals. A null task list means
                        // nothing starts selected.
                        if (myTask.bims != null && myTask.bims.contains(unChoseBim)) {
                            unChoseBim.isChose = true;
                            bimgroup1.bimModels.add(unChoseBim);
                            noChangeBims.add(unChoseBim);
                            // Preselected models start in tagBims, so confirming without changes
                            // keeps them linked.
                            tagBims.add(unChoseBim);
                        } else {
                            unChoseBim.isChose = false;
                            BimGroup1.bimModels.add(unChoseBim);
                        }
                    }
                    LogUtils.logi(BimGroup1.bimModels.size() + "---=---" + bimgroup1.bimModels.size());
                    // An empty selected group is left out, which makes the choose group index 0.
                    if (bimgroup1.bimModels.size() > 0) {
                        mBimGroups.add(bimgroup1);
                    }
                    mBimGroups.add(BimGroup1);
                    mBimGroupTag.addAll(mBimGroups);
                    // The adapter's own list was filled just above, so its rows reflect the loaded
                    // groups before the update call.
                    adapter.update(mBimGroups);
                }

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                // Shows the message and hides the confirm button, so there is nothing to save.
                ToastUtil.showShort(errorMsg);
                tvSure.setVisibility(View.GONE);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    public void click(View v) {
        // The binder attaches this handler only to tv_sure.
        if (v.getId() == R.id.tv_sure) {
            add();
        }
    }

    private void add() {
        // This assigns the list itself, not a copy, so addLog's removeAll on myTask.bims also
        // empties tagBims of old links.
        myTask.bims = tagBims;
        LogUtils.logi(myTask.tasks.size() + "---" + noChangeBims.size() + "----" + bimgroup1.bimModels.size());
        upTask(myTask);
    }


    private void upTask(Task task) {
        // The dialog closes on success and on failure. Only code 0 shows the toast, refreshes and
        // closes; any other code leaves the screen open.
        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postTask(task, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                stopProgressDialog(dialog);
                if (taskBaseResponse.code == 0) {
                    ToastUtil.showShort("修改成功");
                    // Subscribers to "refresh_task" receive the task as the server returned it.
                    RxBus.get().post("refresh_task", taskBaseResponse.data);
                    addLog();//添加任务记录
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
        // Example: old links [A,B], new [B,C] fails the check, removeAll leaves [C], and one entry
        // is posted for C. New [A] passes, so nothing is logged, including the unlinked B.
        if (noChangeBims.containsAll(myTask.bims)) {
            LogUtils.logi("包含");
            finish();
        } else {
            myTask.bims.removeAll(noChangeBims);//移除一致项，即不会改变项
            for (BimModel bim : myTask.bims) {
                TaskLog taskLog = new TaskLog();
                taskLog.operator = mName;//操作人员
                // Uses the current time in seconds, formatted year through seconds.
                taskLog.operateTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);//操作时间
                // The task id is a string and must parse as an integer, or NumberFormatException
                // is thrown.
                taskLog.taskId = Integer.parseInt(myTask.id);
                taskLog.operateType = "relink";
                // Each entry names one model, e.g. "type:project_bim;size:1;names:Floor;ids:7".
                taskLog.changeLog = "type:project_bim;size:1;names:" + bim.name + ";ids:" + bim.id;
                postTasklog(taskLog);
            }
        }
    }

    /**
     * Posts one entry without waiting. Success only reaches the debug log, and failures are
     * dropped silently.
     */
    private void postTasklog(TaskLog taskLog) {
        LogUtils.logi(taskLog.changeLog);
        RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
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
