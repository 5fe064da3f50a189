/*
 * Lets the user change which project documents are linked to a task passed in the intent.
 * initPresenter builds a two-section grouped list, and getData fetches the task's documents and
 * splits them into an already-linked section and a selectable section. Each tap toggles a
 * document's isChose flag and keeps tagDocs in step as the set to submit. The confirm button sends
 * the task with that set; on success the activity posts a refresh event, writes one log entry per
 * newly linked document and closes.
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
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.bean.vo.DocGroup;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.TitleViewHolder;
import com.velmetra.velmetra.ui.adapter.task.TaskViewHolder;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupItemDecoration;
import com.velmetra.velmetra.util.CommonRVAdapter.GroupRecyclerAdapter;
import com.velmetra.velmetra.util.CommonRVAdapter.OnChildClickListener;

import java.util.ArrayList;
import java.util.List;

public class RelinkDocActivity extends BaseActivity {
    ConstraintLayout mClMessage;
    RecyclerView rv;

    /**
     * mDocGroupTag is the list handed to the adapter, while the click handler reads mDocGroups;
     * both receive the same groups once data arrives.
     */
    private List<DocGroup> mDocGroupTag = new ArrayList<>();
    private List<DocGroup> mDocGroups = new ArrayList<>();
    /**
     * choseDocs backs the first section and normalDocs backs the second; both are filled only from
     * the fetch.
     */
    private List<ProjectDoc> choseDocs = new ArrayList<>();
    private List<ProjectDoc> normalDocs = new ArrayList<>();
    /**
     * tagDocs is the set submitted as the task's documents and starts with every already-linked
     * doc; noChangeDocs keeps those starting links so the log step can tell which docs are new.
     */
    private List<ProjectDoc> tagDocs = new ArrayList<>();
    private List<ProjectDoc> noChangeDocs = new ArrayList<>();

    private Task myTask;
    /**
     * Created in initPresenter before the fetch, because getData fills it and the click handler
     * reads its size.
     */
    private DocGroup docgroup1;

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.link_doc));
        // Hides the base screen's add and search actions and shows the confirm button that click
        // handles.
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
        // The task arrives as the serializable "myTask" extra, and getData and add both
        // dereference myTask, so the screen needs this extra to work.
        Bundle bd = getIntent().getExtras();
        if (null != bd) {
            myTask = (Task) (bd.getSerializable("myTask"));
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Each group is a title row followed by one row per document in mProjectDocs; a child row
        // shows its check mark only while that doc's isChose is set.
        final GroupRecyclerAdapter<DocGroup, TitleViewHolder, TaskViewHolder> adapter = new GroupRecyclerAdapter<DocGroup, TitleViewHolder, TaskViewHolder>(mDocGroupTag) {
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
                ProjectDoc DocInfo = getGroup(groupPosition).mProjectDocs.get(childPosition);
                holder.tv_name.setText(DocInfo.title);
                holder.img_chose.setVisibility(DocInfo.isChose ? View.VISIBLE : View.GONE);
            }

            @Override
            protected int getChildCount(DocGroup group) {
                return group.mProjectDocs.size();
            }
        };
        rv.setAdapter(adapter);

        final GroupItemDecoration decoration = new GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_10_dp, null));
        decoration.setTitleDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height_1_px, null));
        rv.addItemDecoration(decoration);

        docgroup1 = new DocGroup();
        docgroup1.title = "已选";
        docgroup1.mProjectDocs = choseDocs;

        adapter.setOnChildClickListener(new OnChildClickListener() {
            @Override
            public void onChildClick(View itemView, int groupPosition, int childPosition) {
                ProjectDoc DocInfo = mDocGroups.get(groupPosition).mProjectDocs.get(childPosition);
                // Adapter positions count one title row per group before its children
                if (mDocGroups.size() > 1 && (mDocGroups.size() <= 1 || groupPosition == 0)) {
                    // A second tap on the same doc clears the flag and takes it back out of
                    // tagDocs.
                    DocInfo.isChose = !DocInfo.isChose;
                    if (DocInfo.isChose) {
                        tagDocs.add(DocInfo);
                    } else {
                        tagDocs.remove(DocInfo);
                    }
                    adapter.notifyItemChanged(childPosition + 1);
                } else {
                    // Here the tap is in the selectable section, or in the only section when
                    // nothing was linked. Its row sits after the first title, the linked docs and
                    // its own title, e.g. with two linked docs, child 0 of group 1 gives 1 + 1 + 0
                    // + 2 = 4; with no links, child 0 gives 0 + 1 + 0 + 0 = 1.
                    DocInfo.isChose = !DocInfo.isChose;
                    if (DocInfo.isChose) {
                        tagDocs.add(DocInfo);
                    } else {
                        tagDocs.remove(DocInfo);
                    }
                    LogUtils.logi(groupPosition + "");
                    adapter.notifyItemChanged(groupPosition + 1 + childPosition + docgroup1.mProjectDocs.size());
                }
            }
        });
        getData(adapter);
    }

    private void getData(final GroupRecyclerAdapter<DocGroup, TitleViewHolder, TaskViewHolder> adapter) {
        // The id is parsed with Integer.parseInt, so a non-numeric task id throws
        // NumberFormatException before any request is made.
        RetrofitUtil.getDocsById(Integer.parseInt(myTask.id), new MySubscriber<List<ProjectDoc>>() {
            @Override
            public void onSuccess(List<ProjectDoc> projectDocs) {
                // A null or empty result leaves both lists empty, so no sections show.
                if (null != projectDocs && projectDocs.size() > 0) {
                    DocGroup docgroup2 = new DocGroup();
                    docgroup2.mProjectDocs = normalDocs;
                    docgroup2.title = "选择";
                    for (ProjectDoc projectDoc : projectDocs) {
                        // Docs flagged related start checked in the first section and are recorded
                        // in noChangeDocs and tagDocs; the rest start unchecked in the second.
                        if (projectDoc.related) {
                            projectDoc.isChose = true;
                            docgroup1.mProjectDocs.add(projectDoc);
                            noChangeDocs.add(projectDoc);
                            tagDocs.add(projectDoc);
                        } else {
                            projectDoc.isChose = false;
                            docgroup2.mProjectDocs.add(projectDoc);
                        }
                    }
                    LogUtils.logi(docgroup2.mProjectDocs.size() + "---=---" + docgroup1.mProjectDocs.size());
                    // The first section is added only when something is already linked, so with no
                    // links the selectable section is group 0, which the click handler's position
                    // math relies on.
                    if (docgroup1.mProjectDocs.size() > 0)
                        mDocGroups.add(docgroup1);
                    mDocGroups.add(docgroup2);
                    mDocGroupTag.addAll(mDocGroups);
                    adapter.update(mDocGroups);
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
     * Closes this screen when a LogOut event arrives on the bus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object o) {
        finish();
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                add();
                break;
        }
    }

    private void add() {
        // This assigns the tagDocs list itself, not a copy, so addLog's removeAll later also
        // strips the unchanged docs from tagDocs.
        myTask.docs = tagDocs;
        LogUtils.logi(myTask.tasks.size() + "---" + noChangeDocs.size() + "----" + docgroup1.mProjectDocs.size());
        upTask(myTask);
    }

    private void upTask(final Task task) {
        final Dialog mDialog = startProgressDialog();
        RetrofitUtil.postTask(task, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> blockBaseResponse) {
                stopProgressDialog(mDialog);
                // A non-zero code stops the dialog but leaves the screen open with the current
                // choices.
                if (blockBaseResponse.code == 0) {
                    ToastUtil.showShort("修改成功");
                    // Posts the task returned by the server under the refresh_task tag before
                    // logging and closing.
                    RxBus.get().post("refresh_task", blockBaseResponse.data);
                    addLog();
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(mDialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void addLog() {
        // When every submitted doc was already linked, nothing is logged. Docs that were unlinked
        // never get an entry either, since only the remaining new docs are iterated.
        if (noChangeDocs.containsAll(myTask.docs)) {
            LogUtils.logi("包含");
            finish();
            return;
        }
        // What remains are docs linked in this session, e.g. starting with A linked and submitting
        // A and B leaves only B.
        myTask.docs.removeAll(noChangeDocs);

        for (ProjectDoc projectDoc : myTask.docs) {
            TaskLog tasklog = new TaskLog();
            tasklog.operator = mName;
            tasklog.operateTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
            tasklog.taskId = Integer.parseInt(myTask.id);
            tasklog.operateType = "relink";
            // The change log is a semicolon-separated record for one doc, e.g. title Plan with id
            // 7 gives type:project_doc;size:1;names:Plan;ids:7.
            StringBuilder cl = new StringBuilder();
            cl.append("type:project_doc;");
            cl.append("size:" + 1 + ";");
            cl.append("names:" + projectDoc.title + ";");
            cl.append("ids:" + projectDoc.id);
            tasklog.changeLog = cl.toString();
            // Each entry is posted separately and its result is only logged, so a failed post
            // stops neither the remaining posts nor the screen from closing.
            postTasklog(tasklog);
        }
    }

    private void postTasklog(TaskLog tasklog) {
        LogUtils.logi(tasklog.changeLog);
        RetrofitUtil.postTaskLog(tasklog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> baseResponse) {
                if (baseResponse.code == 0)
                    LogUtils.logi("成功");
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
