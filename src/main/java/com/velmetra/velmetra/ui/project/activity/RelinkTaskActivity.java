/*
 * Lets the user choose which tasks are linked to one task and saves the choice. initPresenter
 * reads that task from the intent, sets up a grouped list and calls getData. getData loads the
 * related tasks and groups them in taskMap, and updateList turns the map into list groups. The
 * tasks that were linked at load time form the first group and seed both the selection (tagTasks)
 * and the baseline (noChangeTask). Confirming posts the task with the new selection. On success,
 * addLog writes one relink log for each task that was not in the baseline, the result is broadcast
 * on RxBus and the screen closes.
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
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskGroup;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.task.TaskViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RelinkTaskActivity extends BaseActivity {

    ConstraintLayout mClMessage;
    RecyclerView rv;
    /**
     * Only passed to the adapter's constructor; the groups shown after loading come from
     * mTaskGroups through adapter.update.
     */
    private List<TaskGroup> mTaskGroupTag = new ArrayList<>();
    private List<TaskGroup> mTaskGroups = new ArrayList<>();
    /**
     * tagTasks is the selection sent on confirm. noChangeTask holds the tasks that were already
     * linked when the list loaded, and addLog compares against it to find new links.
     */
    private List<Task> tagTasks = new ArrayList<>();
    private List<Task> noChangeTask = new ArrayList<>();
    private Task myTask;
    /**
     * Keyed by group title: chioceStr holds tasks already in myTask.tasks, and every other key is
     * a task's panelName.
     */
    private Map<String, List<Task>> taskMap = new HashMap<>();
    private GroupRecyclerAdapter<TaskGroup, TitleViewHolder, TaskViewHolder> adapter;
    private String chioceStr;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.link_task));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
    }

    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object status){
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_join_man;
    }

    @Override
    public void initPresenter() {
      // Read before getData runs, because this string is both the map key and the title of the
      // already-linked group.
      chioceStr =  getString(R.string.pro_task_chioce);
       Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // getData reads myTask.id and myTask.tasks, so this extra must be present.
            myTask =  (Task) bundle.getSerializable("myTask");
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
       adapter = new GroupRecyclerAdapter<TaskGroup, TitleViewHolder, TaskViewHolder>(mTaskGroupTag) {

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
                TaskGroup taskGroup = getGroup(groupPosition);
                Task task = taskGroup.mTaskList.get(childPosition);
                holder.tv_name.setText(task.name);
                // The checkmark follows task.related, which the child click handler flips.
                holder.img_chose.setVisibility(task.related?View.VISIBLE:View.GONE);

            }

            @Override
            protected int getChildCount(TaskGroup group) {
                return group.mTaskList.size();
            }
        };

        rv.setAdapter(adapter);
        //设置分隔线
        GroupItemDecoration itemDecoration = new GroupItemDecoration(adapter);
        itemDecoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_10_dp,null));
        itemDecoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        itemDecoration.setChildDivider(ResourcesCompat.getDrawable(getResources(),R.drawable.divider_height_1_px,null));
        rv.addItemDecoration(itemDecoration);
        //设置点击事件
        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View view, int groupPosition, int childPosition) {

                TaskGroup item = adapter.getGroup(groupPosition);
                Task  task = item.mTaskList.get(childPosition);
                // Toggling adds the task to tagTasks or removes it by equals, then redraws from
                // mTaskGroups.
                task.related = !task.related;
                if(task.related){
                    tagTasks.add(task);
                }else {
                    tagTasks.remove(task);
                }
                adapter.update(mTaskGroups);
            }
        });

        getData(adapter);
    }

    private void getData(GroupRecyclerAdapter<TaskGroup, TitleViewHolder, TaskViewHolder> adapter) {
        // myTask.id is a String; a non-numeric id throws NumberFormatException here, before any
        // request is sent.
        RetrofitUtil.getRelatedsById(Integer.parseInt(myTask.id), new MySubscriber<List<Task>>() {
            @Override
            public void onSuccess(List<Task> data) {

                // A null or empty response leaves the list empty, and updateList is not called.
                if (data != null && data.size()>0) {
                    // Removed by equals so the task is not offered as a link to itself.
                    data.remove(myTask);
                        for (Task task :
                                data) {
                            // Example: myTask.tasks holds A, and the response has A on panel P1
                            // and B on panel P2. A goes only into the chioceStr group, because the
                            // panel branch below skips anything in myTask.tasks, and B goes into
                            // P2. The contains checks keep a task from appearing twice in one
                            // group.
                            if (myTask.tasks.contains(task)) {
                                if(taskMap.containsKey(chioceStr)){
                                    List<Task> tasks = taskMap.get(chioceStr);
                                    if(tasks!=null&&!tasks.contains(task)){
                                        tasks.add(task);
                                        taskMap.put(chioceStr,tasks);
                                    }
                                }else {
                                    List<Task> tasks = new ArrayList<>();
                                    tasks.add(task);
                                    taskMap.put(chioceStr,tasks);
                                }
                            }
                          if(taskMap.containsKey(task.panelName)){
                              List<Task> tasks = taskMap.get(task.panelName);
                              if(tasks!=null&&!tasks.contains(task)&&!myTask.tasks.contains(task)){
                                  tasks.add(task);
                                  taskMap.put(task.panelName,tasks);
                              }
                          }else {
                              if(!myTask.tasks.contains(task)) {
                                  List<Task> tasks = new ArrayList<>();
                                  tasks.add(task);
                                  taskMap.put(task.panelName, tasks);
                              }
                          }
                        }
                    updateList(adapter);
                }
            }

            @Override
            public void onFailed(String errorDetail, String des) {
                // Without the list a confirm would post an empty link set, so the screen closes.
                ToastUtil.showShort(errorDetail);
                finish();
            }

            @Override
            public void onCompleted() {

            }
        });
    }
    private void updateList(GroupRecyclerAdapter<TaskGroup, TitleViewHolder, TaskViewHolder> adapter) {
        // Cleared so that a second load does not append groups to the old ones.
        mTaskGroups.clear();
        List<TaskGroup> groups = new ArrayList<>();
        for (String key :
                taskMap.keySet()) {
            TaskGroup group = new TaskGroup();
            group.title = key;
            group.mTaskList = taskMap.get(key);
            if (!groups.contains(group)) {
                // The already-linked group is put at index 0 so it is shown first. The other
                // groups follow HashMap iteration order, which is unspecified.
                if(group.title.equals(chioceStr)){
                    if(group.mTaskList!=null) {
                        tagTasks.addAll(group.mTaskList);
                        noChangeTask.addAll(group.mTaskList);
                    }
                    groups.add(0, group);
                }else{
                    groups.add(group);
                }

            }
        }
        for (TaskGroup group :
                groups) {
            // Panels whose list is empty are left out of the display.
            if(group.mTaskList.size()!=0) {
                mTaskGroups.add(group);
            }
        }
        adapter.update(mTaskGroups);
    }
    public  void click(View view ){
        if(view.getId() == R.id.tv_sure){
            add();
        }
    }

    private void add() {
        adapter.getmGroups();
        // Assigns the same list object, so the removeAll in addLog also shrinks tagTasks.
        myTask.tasks = tagTasks;
        upTask(myTask,true);

    }

    /**
     * The dialog is closed on success and on failure. Only response code 0 writes logs, broadcasts
     * "refresh_task" with the returned task and closes the screen; any other code leaves it open.
     */
    private void upTask(Task postTask, boolean isFinish) {
        Dialog progress = startProgressDialog();
        RetrofitUtil.postTask(postTask, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> data) {
            stopProgressDialog(progress);
                if(data.code==0){
                      addLog();
                      RxBus.get().post("refresh_task", data.data);
                      finish();
                    }
            }

            @Override
            public void onFailed(String errorDetail, String des) {
                stopProgressDialog(progress);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
    private void addLog() {
        // No log is written when nothing new was linked or the selection is empty. Example:
        // baseline {A} with selection {A} logs nothing, while selection {A, C} logs C only. Tasks
        // that were unlinked from the baseline are never logged, since only what remains after
        // removeAll is iterated.
        if(noChangeTask.containsAll(myTask.tasks)||myTask.tasks.size()==0){
            LogUtils.logi("包含");

            finish();
            return;
        }
        myTask.tasks.removeAll(noChangeTask);
        for (Task task :
                myTask.tasks) {
            TaskLog taskLog = new TaskLog();
            taskLog.operator = mName;
            // Seconds since the epoch, formatted with the year-to-second pattern.
            long currentTime = System.currentTimeMillis() / 1000;
            taskLog.operateTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, currentTime);
            taskLog.taskId = Integer.parseInt(myTask.id);
            taskLog.operateType = "relink";
            String type = "type:task;";
            String size = "size:1;";
            String name = "names:" + task.name + ";";
            String ids = "ids:" + task.id ;
            // For a task named Wiring with id "7" this gives
            // "type:task;size:1;names:Wiring;ids:7". Each log covers one task, so size is always
            // 1.
            String content = type + size + name + ids;
            taskLog.changeLog = content;
            postTasklog(taskLog,task);
        }
    }
    private void postTasklog(TaskLog taskLog,Task task) {
        LogUtils.logi(taskLog.changeLog);
       // The result is only logged. A failed post is ignored and is not retried, and it blocks
       // nothing.
       RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
           @Override
           public void onSuccess(BaseResponse<TaskLog> data) {
               if(data.code==0){
                   LogUtils.logi("成功");

               }

           }

           @Override
           public void onFailed(String errorDetail, String des) {

           }

           @Override
           public void onCompleted() {

           }
       });
    }
}
