/*
 * Lists what a task is linked to (other tasks, BIM models, schedules and documents) under group
 * headings, and lets the user remove a link. initPresenter reads the "task" and "type" extras and
 * calls transform, which builds the groups, a new adapter and its click handler. A linked task on
 * a saved task is removed through disRelated and the manager's taskDisRelated. Other links are
 * first taken out of the local lists by removeLink. They are then saved by posting the whole task
 * through delete, or, when the task has no id, through handThis, which fetches the linked task's
 * detail and strips the shared links from it. Each server change posts a task log entry and
 * broadcasts "refresh_file".
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.BimModel;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.bean.TaskRelinkBean;
import com.velmetra.velmetra.bean.TaskRelinkGroup;
import com.velmetra.velmetra.ui.adapter.task.TaskRelinkAdapter;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;

import java.util.ArrayList;
import java.util.List;

public class TaskRelinkActivity extends BaseActivity {
    RecyclerView rv;
    SmartRefreshLayout srlRefresh;

    /**
     * Replaced with a new instance on every transform call.
     */
    private TaskRelinkAdapter adapter;
    /**
     * The "type" extra. When it is "project_bim", "schedule" or "project_doc", transform leaves
     * out the BIM, schedule or document group.
     */
    private String type;
    private ArrayList<MultiItemEntity> datas;
    /**
     * The task from the extras; refreshFile replaces it with freshly fetched detail, and handThis
     * and delete read its id and lists.
     */
    private Task taskFlag;
    private TaskDataManager manager;
    /**
     * Set by the click handler before the confirm dialog and read once the removal succeeds, so it
     * always describes the last clicked row.
     */
    private String log = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_annex;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.task_relink_content));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        manager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        Bundle extras = getIntent().getExtras();
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
        srlRefresh.setEnableRefresh(false);
        rv.addItemDecoration(dividerItemDecoration);
        // Without extras, transform never runs and datas and adapter stay null.
        if (null != extras) {
            Task task = (Task) extras.getSerializable("task");
            type = extras.getString("type");
            taskFlag = task;
            if (null != task) {
                transform(task);
            }
        }
    }

    /**
     * 转化数据
     */
    private void transform(Task task) {
        List<Task> tasks = task.tasks;
        List<Schedule> schedules = task.schedules;
        List<ProjectDoc> docs = task.docs;
        List<BimModel> bims = task.bims;
        // Row type codes are 0 task, 1 schedule, 2 document and 3 BIM; the click handler and
        // removeLink switch on them. Groups are added in the order tasks, BIM, schedules, docs,
        // and a null or empty list adds no group.
        datas = new ArrayList<>();
        if (null != tasks && tasks.size() > 0) {
            TaskRelinkGroup task_item = new TaskRelinkGroup(getString(R.string.task_relink_task));
            for (Task task1 : tasks) {
                TaskRelinkBean taskRelinkBean = new TaskRelinkBean();
                taskRelinkBean.id = task1.id;
                taskRelinkBean.type = 0;
                taskRelinkBean.name = task1.name;
                task_item.addSubItem(taskRelinkBean);
            }
            datas.add(task_item);
        }
        if (!"project_bim".equals(type)) {
            if (null != bims && bims.size() > 0) {
                TaskRelinkGroup task_item = new TaskRelinkGroup(getString(R.string.task_relink_bim));
                for (BimModel bimModel : bims) {
                    TaskRelinkBean taskRelinkBean = new TaskRelinkBean();
                    // BIM and document ids are ints stored as strings. For example, id 42 becomes
                    // "42", and removeLink parses it back with Integer.parseInt.
                    taskRelinkBean.id = bimModel.id + "";
                    taskRelinkBean.type = 3;
                    taskRelinkBean.name = bimModel.name;
                    task_item.addSubItem(taskRelinkBean);
                }
                datas.add(task_item);
            }
        }

        if (!"schedule".equals(type)) {
            if (null != schedules && schedules.size() > 0) {
                TaskRelinkGroup task_item = new TaskRelinkGroup(getString(R.string.task_relink_schedule));
                for (Schedule schedule : schedules) {
                    TaskRelinkBean taskRelinkBean = new TaskRelinkBean();
                    taskRelinkBean.id = schedule.id;
                    taskRelinkBean.type = 1;
                    taskRelinkBean.name = schedule.title;
                    task_item.addSubItem(taskRelinkBean);
                }
                datas.add(task_item);
            }
        }
        if (!"project_doc".equals(type)) {
            if (null != docs && docs.size() > 0) {
                TaskRelinkGroup task_item = new TaskRelinkGroup(getString(R.string.task_relink_doc));
                for (ProjectDoc doc : docs) {
                    TaskRelinkBean taskRelinkBean = new TaskRelinkBean();
                    taskRelinkBean.id = doc.id + "";
                    taskRelinkBean.type = 2;
                    taskRelinkBean.name = doc.title;
                    task_item.addSubItem(taskRelinkBean);
                }
                datas.add(task_item);
            }
        }
        adapter = new TaskRelinkAdapter(this, datas);
        adapter.setClickListener(v -> {
            // The clicked row's bean is read from the view tag.
            TaskRelinkBean tag = (TaskRelinkBean) v.getTag();
            switch (tag.type) {
                case 0:
                    // A linked task on a saved task (non-empty id) has its own confirm flow in
                    // disRelated and returns here. For an unsaved task it falls through to the
                    // shared dialog below with log left unchanged.
                    if (!TextUtils.isEmpty(task.id)) {
                        log = "取消了关联任务\"" + tag.name + "\"";
                        disRelated(task, tag);
                        return;
                    }
                    break;
                case 1:
                    // The item is removed from the local lists only once the user confirms.
                    log = "取消了关联日程\"" + tag.name + "\"";
                    break;
                case 2:
                    log = "取消了关联文档\"" + tag.name + "\"";
                    break;
                case 3:
                    log = "取消了关联BIM\"" + tag.name + "\"";
                    break;
                default:
                    break;
            }
            ConfirmReceivablesDialogFragment receivablesDialogFragment = ConfirmReceivablesDialogFragment.newInstance(false);
            receivablesDialogFragment.setTitle(getString(R.string.task_unlink));
            receivablesDialogFragment.show(getSupportFragmentManager(), "dialog");
            // On confirm the local lists change first. A saved task is then posted whole by
            // delete, and an unsaved one goes through handThis. Task rows (type 0) arrive here
            // only for an unsaved task, and removeLink leaves those untouched.
            receivablesDialogFragment.setOnOkClickListener(v1 -> {
                removeLink(task, tag);
                if (!TextUtils.isEmpty(task.id)) delete(task, tag);
                else {
                    handThis(tag);
                }
            });
        });
        rv.setAdapter(adapter);
        adapter.expandAll();
        // For a task without an id, the adapter's flag is cleared after expansion.
        if (TextUtils.isEmpty(task.id)) {
            adapter.setFlag(false);
        }
    }

    private void removeLink(Task task, TaskRelinkBean tag) {
        // Each branch removes an object carrying only the clicked id, so List.remove finds the
        // element through that class's equals.
        if (tag.type == 1) {
            Schedule schedule1 = new Schedule();
            schedule1.id = tag.id;
            task.schedules.remove(schedule1);
        } else if (tag.type == 2) {
            ProjectDoc doc1 = new ProjectDoc();
            doc1.id = Integer.parseInt(tag.id);
            task.docs.remove(doc1);
        } else if (tag.type == 3) {
            BimModel bimModel1 = new BimModel();
            bimModel1.id = Integer.parseInt(tag.id);
            task.bims.remove(bimModel1);
        }
    }

    /**
     * 取消关联时 由于是a任务取消编辑任务b因为此时任务b和任务a是关联的 所以也要取消b关联的内容
     */
    private void handThis(TaskRelinkBean tag) {
        Task task = null;
        // Finds the task in taskFlag.tasks whose id equals the clicked id; when none matches,
        // nothing is fetched or posted.
        for (Task task1 : taskFlag.tasks) {
            if (tag.id.equals(task1.id)) {
                task = task1;
                break;
            }
        }
        if (null != task) {
            manager.getTaskDetail(task.id, task12 -> {
                // Removes from the fetched task every BIM, document and schedule still held by
                // taskFlag (matched with equals) before posting it through delete.
                if (null != task12.bims && null != taskFlag.bims) {
                    task12.bims.removeAll(taskFlag.bims);
                }
                if (null != task12.docs && null != taskFlag.docs) {
                    task12.docs.removeAll(taskFlag.docs);
                }
                if (null != task12.schedules && null != taskFlag.schedules) {
                    task12.schedules.removeAll(taskFlag.schedules);
                }
                delete(task12, tag);
            });
        }
    }

    /**
     * 删除关联
     */
    private void delete(Task myTask, TaskRelinkBean tag) {
        Dialog dialog = startProgressDialog();
        // Posts the whole task with a progress dialog. On success it logs the change against
        // myTask's id and broadcasts "refresh_file".
        manager.postTask(myTask, null, dialog, task -> {
            modifyTaskLog(Integer.parseInt(myTask.id), log);
            RxBus.get().post("refresh_file", new Object());
            // A saved task is rebuilt from the task the server returned; transform sets a new
            // adapter on rv, so the notify below reaches that new adapter.
            if (!TextUtils.isEmpty(taskFlag.id)) {
                datas.clear();
                transform(task);
            } else datas.remove(tag);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * 取消关联
     */
    private void disRelated(Task mytask, TaskRelinkBean tag) {
        ConfirmReceivablesDialogFragment receivables = ConfirmReceivablesDialogFragment.newInstance(false);
        receivables.setTitle(getString(R.string.task_unlink));
        receivables.show(getSupportFragmentManager(), "dialog");
        // The linked task is removed from mytask.tasks by an id-only Task before the server call.
        // After taskDisRelated succeeds, the list is rebuilt from the local mytask rather than
        // from the server reply.
        receivables.setOnOkClickListener(v -> {
            Task task1 = new Task();
            task1.id = tag.id;
            mytask.tasks.remove(task1);
            Dialog dialog = startProgressDialog();
            manager.taskDisRelated(mytask.id, tag.id, dialog, task -> {
                modifyTaskLog(Integer.parseInt(mytask.id), log);
                RxBus.get().post("refresh_file", new Object());
                datas.clear();
                transform(mytask);
                adapter.notifyDataSetChanged();
            });
        });
    }

    /**
     * 修改任务的日志
     */
    private void modifyTaskLog(int mTaskId, String log) {
        TaskLog taskLog = new TaskLog();
        // mName comes from the base activity; the entry records that user, the current time, the
        // "updatetask" type and the change text.
        taskLog.operator = mName;
        taskLog.operateTime = TimeUtil.getCurrentTime();
        taskLog.taskId = mTaskId;
        taskLog.operateType = "updatetask";
        taskLog.changeLog = log;
        postTasklog(taskLog, null);
    }

    private void postTasklog(TaskLog taskLog, Dialog dialog) {
        // Posted without a progress dialog; success is only logged.
        manager.postTasklog(taskLog, dialog, taskLog1 -> {
            LogUtils.logi("成功");
        });
    }

    @Subscribe(tags = {@Tag("refresh_link")})
    public void refreshFile(Object map) {
        // Handles "refresh_link" bus events. Unsaved tasks are skipped; otherwise the detail is
        // re-fetched, stored as taskFlag and the list rebuilt.
        if (TextUtils.isEmpty(taskFlag.id)) return;
        manager.getTaskDetail(taskFlag.id, task1 -> {
            taskFlag = task1;
            transform(task1);
        });
    }
}
