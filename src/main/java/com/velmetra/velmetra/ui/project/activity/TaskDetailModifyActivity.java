/*
 * Shows one task, with editable attributes in a list header above a paged list of task log
 * entries. It also handles comments, attachments, pictures, links to other items, favorites and
 * archiving. getTaskDetail loads the task through TaskDataManager and fills the header. Each edit,
 * made inline or returned by a picker screen, updates local copies (mStatus, mTags, times,
 * personInCharge, participantsBeans) and calls submitTask. submitTask records differences in
 * changeData, writes them into mTask and posts it. modifyTaskLog then turns changeData into one
 * log entry. initView uses taskLogAdapter, which initPresenter creates, so initPresenter must run
 * first.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.api.AbstractTextWatcher;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.base.basebean.ContentBean;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.CommentChangeLog;
import com.velmetra.velmetra.bean.MyMessage;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.ProjectDoc;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.adapter.taskdetaillog.TaskLogAdapter;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.PanelSelectDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.TaskAttachFileFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.ui.schedule.fragment.CommonSelectBottomDialogFragment;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.util.SimpleTextWatcher;
import com.velmetra.velmetra.widget.MyGridView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 修改任务
 */
public class TaskDetailModifyActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Every picker screen is started with REQUEST_CODE1, and onActivityResult tells the returned
     * edit apart by result code, one RESULTCODE constant per kind of edit. RESULTCODE6 is used
     * differently: it is the request code of the system file chooser.
     */
    private static final int REQUEST_CODE1 = 1;
    private static final int RESULTCODE = 161;
    private static final int RESULTCODE2 = 162;
    private static final int RESULTCODE3 = 163;
    private static final int RESULTCODE4 = 164;
    private static final int RESULTCODE5 = 165;
    private static final int RESULTCODE6 = 166;
    private static final int RESULTCODE7 = 167;
    private static final int RESULTCODE8 = 168;
    private static final int RESULTCODE9 = 169;

    /**
     * Task id read from the intent extras. It keys the detail, attachment and log requests and
     * every log entry posted from here.
     */
    private int mTaskId;
    private Task mTask;
    private Project selectProject;
    private Panel selectPanel;
    private List<Project.ParticipantsBean> participantsBeans = new ArrayList<>();
    private Project.ParticipantsBean personInCharge = new Project.ParticipantsBean();
    private List<Category> mTags = new ArrayList<>();
    private List<TaskLog> mTaskLogs = new ArrayList<>();
    /**
     * Holds the task as loaded, under the key "task". submitTask passes it to recordChange, and
     * onKeyDown compares its name with the edited title.
     */
    private Map<String, Task> oldData = new ArrayMap<>();
    /**
     * Change descriptions for the next update log entry, keyed by field or by "comment". A
     * repeated key overwrites the earlier text. modifyTaskLog joins the values and clears the map.
     */
    private Map<String, String> changeData = new ArrayMap<>();
    /**
     * Status that will be submitted. It starts from the task's statusId and statusName and is
     * replaced by the status picker or by the first status of a newly chosen panel.
     */
    private Category mStatus = new Category();
    /**
     * Trimmed comment text from the previous change. The text watcher compares against it to tell
     * whether the text grew.
     */
    private String previous;
    /**
     * Whether the relink bar clRelink is open. img_add_other toggles it, and opening any relink
     * screen resets it to false.
     */
    private boolean flag = false;
    private boolean hasFoot;
    /**
     * Counts finished picture uploads in the current batch. addPic resets it, and
     * postTasklog(taskLog, dialog, urls) compares it with the batch size.
     */
    private int number;
    /**
     * Badge total of linked schedules, docs, BIM items and related tasks. getTaskDetail resets it
     * on each load before adding the counts.
     */
    private int number1 = 0;
    /**
     * isBack is set by the back key so that postTasklog closes the screen instead of refreshing
     * the list. isTop is true between onResume and onStop and gates the dialog for deleting a
     * comment.
     */
    private boolean isBack, isTop;
    private boolean isMaxLine;
    /**
     * times is the deadline string that is shown and submitted. completeTime is set when the task
     * is marked done and cleared when it is reopened.
     */
    private String times, completeTime;
    private String taskStatus, fileName1;
    /**
     * Whether update entries are filtered out of the log. It is stored under "hideLog" and sent
     * with every log page request.
     */
    private boolean hideUpdatetask;
    /**
     * Users picked for a reminder. It is non-null only until the next comment is sent, because
     * addComment sets it back to null.
     */
    private List<Project.ParticipantsBean> remindUserList;
    private TaskLogAdapter taskLogAdapter;
    private TaskDataManager manager;
    /**
     * Attachment log entries from the last non-empty getFile result. toTaskAnnex opens the
     * attachment screen only when this holds entries.
     */
    private List<TaskLog> fileLogs = null;
    private HeadImageAdapter mAdapter;
    private RelativeLayout rlFeedback,rlFile,rlContact;
    private View vLine;
    private TextView tvTrendsFilter,tvContactNumer,tvFeedBack,tvFileNumer;
    /**
     * setCompoundDrawables draws a drawable only within its own bounds, so the bounds are set to
     * the drawable's minimum size first; otherwise the filter icon would not appear.
     */
    private void setDrawable(boolean drawableHide) {
        Drawable hide = drawableHide ? ContextCompat.getDrawable(this, R.mipmap.icon_task_filter_check) : ContextCompat.getDrawable(this, R.mipmap.icon_task_filter_gray);
        if (hide != null) {
            hide.setBounds(0, 0, hide.getMinimumWidth(), hide.getMinimumHeight());
            tvTrendsFilter.setCompoundDrawables(hide, null, null, null);
            tvTrendsFilter.setVisibility(View.VISIBLE);
        }
    }

    private ImageView imgInvisible;
    private ImageView imgTaskStatus;
    private EditText tvTaskName;
    private TextView etIntroduction, tvName, tvProPanelName, mTvChoseLabel, mTvChoseStatus, mTvChoseTime;
    private TextView tvMore, tvFooter;
    private ImageView imgHeadMan;
    private MyGridView mGvParticipant;
    /**
     * currentPage is the zero-based log page last requested. totalPage is the page count reported
     * by the last log response.
     */
    private int currentPage = 0;
    private int totalPage = 0;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_detail_modify;
    }

    @Override
    public void initPresenter() {
        // All network and permission work on this screen goes through this manager, fetched from
        // the registry by name.
        manager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        autoObtainCameraPermission();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            selectProject = (Project) bundle.getSerializable("project");
            selectPanel = (Panel) bundle.getSerializable("panel");
            // getInt returns 0 when the extra is absent. The list setup and the detail load below
            // run only when the intent carries extras.
            mTaskId = bundle.getInt("taskId");

            rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp));
            rv.addItemDecoration(decoration);
            taskLogAdapter = new TaskLogAdapter(this, mTaskLogs);
            rv.setAdapter(taskLogAdapter);
            // The header is inflated and attached before getTaskDetail, so its views exist when
            // the detail callback fills them.
            taskLogAdapter.addHeaderView(getHeaderView());
            getTaskDetail();
        }
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.task_detail));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);
        imgAdd.setImageResource(R.mipmap.icon_more);
        tvSure.setText(getString(R.string.worktime_modify));
        tvSure.setVisibility(View.GONE);
        //获取footerView
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_lv_footer, null);
        tvFooter = footerView.findViewById(R.id.tv_content);
        taskLogAdapter.addFooterView(footerView);

        mAdapter = new HeadImageAdapter(this, participantsBeans, R.layout.item_img_head);
        mGvParticipant.setAdapter(mAdapter);
        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        mSmartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // A pull to refresh restarts at page 0, so the log callback replaces the list instead
            // of appending to it.
            currentPage = 0;
            hasFoot = false;
            getTaskLogByTaskId();
        });

        //是否在列表滚动到底部时自动加载更多
        mSmartRefreshLayout.setEnableAutoLoadMore(true);

        //加载更多
        mSmartRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // The page index is advanced before the check. With totalPage 3, loads fetch pages 1
            // and 2. The next load raises currentPage to 3, which fails 3 < 3, so only the "no
            // more" text is shown.
            currentPage++;
            if (currentPage < totalPage) {
                tvFooter.setVisibility(View.GONE);
                getTaskLogByTaskId();
            } else {
                tvFooter.setText(R.string.nomore);
                CommonUtil.closeRefresh(mSmartRefreshLayout);
            }
        });

        mEtRemark.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // addComment returns true when the text is empty. The listener therefore returns
                // false and leaves the send key unconsumed, and it consumes the key only after a
                // comment has been sent.
                return !addComment();
            }
            return false;
        });

        mEtRemark.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void simpleTextChanged(CharSequence s, int start, int count, int after) {
                String content = s.toString().trim();
                // Visibility tests the untrimmed text, so input made only of spaces still shows
                // the send button. Sending trims that input to empty and ignores it.
                if (TextUtils.isEmpty(s)) {
                    tvSend.setVisibility(View.GONE);
                } else {
                    tvSend.setVisibility(View.VISIBLE);
                }

                // The reminder picker opens only when the text grows and now ends in "@". Typing
                // "ab" then "@" opens it. Deleting "c" from "ab@c" leaves "ab@" but does not
                // reopen it, because the text got shorter.
                if (!TextUtils.isEmpty(content) && (TextUtils.isEmpty(previous) || previous.length() < content.length())) {
                    String s2 = content.substring(content.length() - 1);
                    if ("@".equals(s2)) {
                        selectHeadMan("remind");
                    }
                }
                previous = s.toString().trim();
            }
        });
    }

    /**
     * Uses an inverted result: true means nothing was sent because the text was empty, and false
     * means the comment was posted. The editor action listener relies on this.
     */
    private boolean addComment() {
        String content = mEtRemark.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            return true;
        }
        closeSoftKeyInput();
        LogUtils.logi(content);
        addComment(content);
        return false;
    }

    TextView tvSend;
    ImageView mImgConect;

    RelativeLayout rlVisible;
    ConstraintLayout clRelink;
    RecyclerView rv;
    SmartRefreshLayout mSmartRefreshLayout;
    ConstraintLayout mClMessage;

    EditText mEtRemark;

    /**
     * 获取头部
     */

    private View getHeaderView() {
        // Inflating against the list's parent with attachToRoot false resolves layout params
        // without adding the view there. The adapter adds it as the list header.
        View view = getLayoutInflater().inflate(R.layout.item_task_head, (ViewGroup) rv.getParent(), false);
        tvTaskName = view.findViewById(R.id.tv_task_name);
        tvProPanelName = view.findViewById(R.id.tv_pro_panel_name);
        mTvChoseTime = view.findViewById(R.id.tv_chose_time);
        mTvChoseStatus = view.findViewById(R.id.tv_chose_status);
        mTvChoseLabel = view.findViewById(R.id.tv_chose_label);
        imgHeadMan = view.findViewById(R.id.img_head_man);
        imgTaskStatus = view.findViewById(R.id.img_task_status);
        tvName = view.findViewById(R.id.tv_name);
        mGvParticipant = view.findViewById(R.id.gv_participant);
        imgInvisible = view.findViewById(R.id.img_invisible);
        etIntroduction = view.findViewById(R.id.tv_introduction);
        tvMore = view.findViewById(R.id.tv_more);
        tvContactNumer = view.findViewById(R.id.tv_contact_numer);
        tvFileNumer = view.findViewById(R.id.tv_file_numer);
        tvFeedBack=view.findViewById(R.id.tv_feedback_numer);
        rlContact = view.findViewById(R.id.rl_contact);
        tvTrendsFilter = view.findViewById(R.id.cb);
        rlFile = view.findViewById(R.id.rl_file);
        rlFeedback=view.findViewById(R.id.rl_feedback);
        vLine = view.findViewById(R.id.v_file);
        // Header controls report to onClick(View). The bound views outside the header use
        // click(View) instead.
        mTvChoseStatus.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        view.findViewById(R.id.rl_tag).setOnClickListener(this);
        view.findViewById(R.id.tv_add_head_man).setOnClickListener(this);
        view.findViewById(R.id.rl_add_master).setOnClickListener(this);
        view.findViewById(R.id.rl_time).setOnClickListener(this);
        view.findViewById(R.id.tv_add_participant).setOnClickListener(this);
        view.findViewById(R.id.rl_memo).setOnClickListener(this);
        view.findViewById(R.id.rl_contact).setOnClickListener(this);
        view.findViewById(R.id.rl_file).setOnClickListener(this);
        view.findViewById(R.id.ll_panel).setOnClickListener(this);
        view.findViewById(R.id.ll_cover).setOnClickListener(this);
        view.findViewById(R.id.rl_feedback).setOnClickListener(this);

        imgTaskStatus.setOnClickListener(this);
        // Focusing the name swaps the more icon for a confirm button. The button starts disabled
        // and gray, and the text watcher below enables it and turns it red on the first edit.
        tvTaskName.setOnFocusChangeListener(this);

        tvTaskName.addTextChangedListener(new AbstractTextWatcher() {
            @Override
            public void textChanged(CharSequence s, int start, int before, int count) {
                tvSure.setEnabled(true);
                tvSure.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.colorRedF40));
            }
        });

        tvTaskName.setOnEditorActionListener((v, actionId, event) -> {
            LogUtils.logi(actionId + "");
            // The name field's enter key arrives as IME_ACTION_UNSPECIFIED. An empty name is
            // refused with a toast, and any other name closes editing and submits the task.
            if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                String s = tvTaskName.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("任务名称不能为空");
                    return true;
                }
                tvSure.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                tvSure.clearFocus();
                tvTaskName.clearFocus();
                submitTask();
                return true;
            }
            return false;
        });

        tvTrendsFilter.setOnClickListener(v -> {
            if (hideUpdatetask) {
                showTrends(false);
            } else {
                showTrends(true);
            }
        });
        return view;
    }

    private void showTrends(boolean check) {
        // The server call comes first. Only on success is the choice stored, the field updated and
        // the log reloaded; autoRefresh fires the refresh listener, which reloads page 0 with the
        // new filter.
        manager.cancelHideTrends("" + mId, check, success -> {
            SPUtils.setSharedBooleanData(getApplicationContext(), "hideLog", check);
            hideUpdatetask = check;
            mSmartRefreshLayout.autoRefresh();
            setDrawable(hideUpdatetask);
        });
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        // Only gaining focus changes the title bar. Submitting or pressing back hides the confirm
        // button again.
        if (isFocus) {
            tvSure.setText(getString(R.string.sure));
            tvSure.setVisibility(View.VISIBLE);
            imgAdd.setVisibility(View.GONE);
            tvSure.setEnabled(false);
            tvSure.setTextColor(ContextCompat.getColor(this, R.color.graya));
        }
    }

    /**
     * 获取任务详情
     */
    private void getTaskDetail() {
        // The tag list is cleared before the request because the callback appends the task's tags
        // to it.
        mTags.clear();
        manager.getTaskDetail("" + mTaskId, new CallBack<Task>() {
            @Override
            public void call(Task task) {
                // A response without an id is treated as a deleted task, so the screen shows a
                // toast and closes.
                if (TextUtils.isEmpty(task.id)) {
                    ToastUtil.showShort(R.string.task_deleted);
                    finish();
                    return;
                }

                hideUpdatetask = SPUtils.getSharedBooleanData(getApplicationContext(), "hideLog");
                setDrawable(hideUpdatetask);
                mSmartRefreshLayout.autoRefresh();
                mTask = task;
                Project.ParticipantsBean bean = new Project.ParticipantsBean();
                bean.id = mId;
                if (task.showParticipant) {
                    imgInvisible.setVisibility(View.VISIBLE);
                    LogUtils.logi("mId" + mId + "task.builderId" + task.builderId + "task.masterId" + task.masterId);
                    // The visibility check applies only to a participant-only task. The screen
                    // closes when the current user is not among the participants and is not the
                    // master. If masterId is empty, the user must be a participant.
                    if (!task.participants.contains(bean) && (TextUtils.isEmpty(task.masterId) || (!TextUtils.isEmpty(task.masterId) && Integer.parseInt(task.masterId) != mId))) {
                        rlVisible.setVisibility(View.VISIBLE);
                        ToastUtil.showLong("该任务仅参与人可见");
                        finish();
                        return;
                    }
                }

                oldData.put("task", mTask);
                mStatus.id = "" + mTask.statusId;
                mStatus.name = mTask.statusName;
                mTags.addAll(mTask.tags);
                tvTaskName.setText(FormatUtil.checkValue(mTask.name));
                tvProPanelName.setText(String.format("%s-%s", FormatUtil.checkValue(task.projectName), FormatUtil.checkValue(task.panelName)));
                LogUtils.logi("mTask.deadline=" + mTask.deadline + (mTask.deadline == null ? 0 : mTask.deadline.length()));
                completeTime = mTask.completeTime;
                // An empty or "processing" status counts as open. The deadline is colored only
                // when it has at least 18 characters and is not "2100-01-01 00:00:00", which the
                // code treats like no deadline. A completed task always gets gray deadline text.
                if (TextUtils.isEmpty(task.taskStatus) || "processing".equals(task.taskStatus)) {
                    imgTaskStatus.setImageResource(R.mipmap.ic_task_defalt);
                    setEtStyle(R.color.colorGray3, 0);
                    if (!TextUtils.isEmpty(mTask.deadline) && mTask.deadline.length() >= 18 && !mTask.deadline.equals("2100-01-01 00:00:00")) {
                        /**
                         * 设置时间
                         */
                        setTime(task.deadline);
                    }
                } else {
                    imgTaskStatus.setImageResource(R.mipmap.ic_task_done2);
                    setEtStyle(R.color.colorGray8, 0);
                    setTvTimeStyle(mTvChoseTime, 0, R.color.colorGray8, mTask.deadline);
                }
                taskStatus = task.taskStatus;
                mTvChoseStatus.setText(FormatUtil.checkValue(mTask.statusName));
                StringBuilder s = new StringBuilder();
                if (mTask.tags != null && mTask.tags.size() > 0) {
                    for (int i = 0; i < mTask.tags.size(); i++) {
                        s.append(mTask.tags.get(i).name);
                        if (i != mTask.tags.size() - 1) {
                            s.append("、");
                        }
                    }
                    mTvChoseLabel.setText(s.toString());
                }

                if (mTask.participants != null && mTask.participants.size() > 0) {
                    // Participants are appended, not replaced. The refresh_task and refreshFile
                    // handlers clear participantsBeans before calling getTaskDetail, so a reload
                    // does not duplicate them.
                    participantsBeans.addAll(mTask.participants);
                    mAdapter.notifyDataSetChanged();
                }
                if (!TextUtils.isEmpty(mTask.masterId)) {
                    tvName.setText(FormatUtil.checkValue(mTask.masterName));
                    personInCharge.id = Integer.parseInt(mTask.masterId);
                    personInCharge.name = mTask.masterName;
                    personInCharge.pic = mTask.masterPic;
                    ImageLoaderUtils.circleImg(getApplicationContext(), imgHeadMan, personInCharge.pic);
                    imgHeadMan.setVisibility(View.VISIBLE);
                }
                etIntroduction.setText(FormatUtil.checkValue(mTask.memo));
                LogUtils.logi("lineCount=" + etIntroduction.getLineCount());
                // The "more" button appears once the description exceeds 20 lines. This load never
                // hides it again.
                if (etIntroduction.getLineCount() > 20) {
                    tvMore.setVisibility(View.VISIBLE);
                }

                // The project and panel are fetched by id only when the intent did not supply
                // them. The panel, participant and master pickers depend on selectProject.
                if (selectProject == null) {
                    getProjectById(mTask.projectId);
                }
                if (selectPanel == null) {
                    getPanelById(mTask.panelId);
                }

                // Example: 2 schedules, 1 doc, no BIM items, then 3 related tasks from the request
                // below, give a badge of 6.
                number1=0;
                if (task.schedules != null) {
                    number1+= task.schedules.size();
                }

                if (task.docs != null) {
                    number1+=task.docs.size();
                }

                if (task.bims != null) {
                    number1+=task.bims.size();
                }

                if(task.certs!=null&&task.certs.size()>0){
                    tvFeedBack.setText(String.format(Locale.CHINESE, "%d", task.certs.size()));
                    rlFeedback.setVisibility(View.VISIBLE);
                }else {
                    rlFeedback.setVisibility(View.GONE);
                }

                // Related tasks come from a separate request, and the link badge is updated only
                // in its callback. vLine is shared with getFile, so whichever callback finishes
                // last decides whether the line shows.
                manager.getRelatedTaskByTaskId(Integer.parseInt(mTask.id), tasks -> {
                    //任务
                    number1 += tasks.size();
                    mTask.tasks = tasks;
                    if (number1 > 0) {
                        tvContactNumer.setText(String.format(Locale.CHINESE, "%d", number1));
                        rlContact.setVisibility(View.VISIBLE);
                        vLine.setVisibility(View.VISIBLE);
                    } else {
                        rlContact.setVisibility(View.GONE);
                        vLine.setVisibility(View.GONE);
                    }

                });

            }
        });
        // The attachment count is requested at once, in parallel with the detail request, not
        // after it.
        getFile();
    }

    /**
     * Chooses the deadline style from the time left. A past deadline is red. A deadline within two
     * days (172,800,000 ms) is yellow: one 30 hours ahead leaves 108,000,000 ms, so it turns
     * yellow. Anything later gets red text with no background. A date that cannot be parsed only
     * logs the exception.
     */
    private void setTime(String deadline) {
        LogUtils.logi("mTask.deadline=" + mTask.deadline + mTask.deadline.length());
        try {
            long reminderTime = TimeUtil.dateToStamp(deadline);
            LogUtils.logi("mTask.deadline=" + mTask.deadline + mTask.deadline.length());
            long currentTime = System.currentTimeMillis();
            if (currentTime >= reminderTime) {
                setTvTimeStyle(mTvChoseTime, R.drawable.bg_time_tv_shape_red, R.color.white, mTask.deadline);
            } else if ((reminderTime - currentTime) <= 2 * 24 * 3600 * 1000L) {
                setTvTimeStyle(mTvChoseTime, R.drawable.bg_time_tv_shape_yellow, R.color.white, mTask.deadline);
            } else {
                setTvTimeStyle(mTvChoseTime, 0, R.color.colorRedF40, mTask.deadline);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    private void setTvTimeStyle(TextView textView, int resId, int color, String reminderTime) {
        // The background and color are applied before the early return, so an empty or "2100-01-01
        // 00:00:00" deadline still gets the style but keeps its old text.
        textView.setBackgroundResource(resId);
        textView.setTextColor(ContextCompat.getColor(getApplication(), color));
        LogUtils.logi("deadline=" + reminderTime);
        if (TextUtils.isEmpty(reminderTime) || reminderTime.equals("2100-01-01 00:00:00")) {
            return;
        }

        LogUtils.logi("deadline 进入" + reminderTime.substring(0, 4));
        times = mTask.deadline;
        // With a "yyyy-MM-dd HH:mm:ss" value, the current year shows "MM-dd HH:mm" and other years
        // show "yyyy-MM-dd HH:mm", each followed by 截止. This also copies mTask.deadline into
        // times, whatever value was passed in.
        if (TimeUtil.isCurrentYear(Integer.parseInt(reminderTime.substring(0, 4)))) {
            textView.setText(String.format("%s截止", reminderTime.substring(5, 16)));
        } else {
            textView.setText(String.format("%s截止", reminderTime.substring(0, 16)));
        }
    }

    private void getFile() {
        // An empty or null result hides the attachment row and the separator line. fileLogs then
        // keeps whatever it held before.
        manager.getFilelogById(mTaskId, taskLogs -> {
            if (taskLogs != null && taskLogs.size() > 0) {
                tvFileNumer.setText(String.format(Locale.CHINESE, "%d", taskLogs.size()));
                fileLogs = taskLogs;
                rlFile.setVisibility(View.VISIBLE);
                vLine.setVisibility(View.VISIBLE);
            } else {
                rlFile.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }

        });
    }

    /**
     * 根据id获取project
     */
    private void getProjectById(int projectId) {
        manager.getProjectById(projectId, project -> {
            LogUtils.logi(project.name);
            selectProject = project;
        });
    }

    /**
     * 根据id获取panel
     */
    private void getPanelById(int panelId) {
        manager.getPanelById(new Panel(panelId), panel1 -> {
            selectPanel = panel1;
        });
    }

    //获取任务日志
    private void getTaskLogByTaskId() {
        // The current page and the filter flag select which entries come back. The layout is
        // passed to the manager together with the request.
        manager.getTaskLogByTaskId(mTaskId, currentPage, hideUpdatetask, mSmartRefreshLayout, new CallBack<BaseResponse<ContentBean<TaskLog>>>() {
            @Override
            public void call(BaseResponse<ContentBean<TaskLog>> baseResponse) {
                // Page 0 replaces the list and later pages append. Example: totalPage 2 on page 0
                // gives 2 > 1, so the footer reads "has more"; page 1 gives 2 > 2, which is false,
                // so it reads "no more".
                if (currentPage == 0) {
                    mTaskLogs.clear();
                }
                mTaskLogs.addAll(baseResponse.data.content);
                taskLogAdapter.notifyDataSetChanged();
                taskLogAdapter.destroy();
                totalPage = baseResponse.data.totalPages;
                if (!hasFoot) {
                    hasFoot = true;
                }
                tvFooter.setVisibility(View.VISIBLE);
                if (totalPage > currentPage + 1)
                    tvFooter.setText(R.string.hasmore);
                else
                    tvFooter.setText(R.string.nomore);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_feedback:
                toTaskPic();
                break;
            case R.id.rl_contact:
                toRelink();
                break;
            case R.id.ll_panel:
                selectPanel();
                break;
            case R.id.img_task_status:
                setTaskStatus();
                break;
            case R.id.tv_add_head_man:
            case R.id.rl_add_master:
                selectHeadMan(null);
                break;
            case R.id.ll_cover:
            case R.id.tv_add_participant:
                selectParticipant();
                break;
            case R.id.tv_more:
                // Expanding removes the line limit. Collapsing restores 20 lines and scrolls the
                // list to the top, so the shortened header is not left scrolled away.
                if (!isMaxLine) {
                    etIntroduction.setMaxLines(Integer.MAX_VALUE);
                    tvMore.setText(getString(R.string.task_close_intro));
                } else {
                    etIntroduction.setMaxLines(20);
                    rv.scrollToPosition(0);//列表滚动到顶部
                    tvMore.setText(getString(R.string.task_show_more));
                }
                isMaxLine = !isMaxLine;
                break;
            case R.id.rl_memo:
                modifyMemo("修改描述", mTask.memo);
                break;
            case R.id.tv_chose_status:
                //选择状态
                selectStatus();
                break;
            case R.id.tv_task_name:
                modifyTitle();
                break;
            case R.id.rl_tag:
                //选择标签
                selectTags();
                break;
            case R.id.rl_file:
                toTaskAnnex();
                break;
            case R.id.rl_time:
                addTime();
                break;
            default:
                break;

        }
    }

    private void toTaskPic() {
        if(mTask.certs!=null&&mTask.certs.size()>0){
            Bundle bundle = new Bundle();
            bundle.putSerializable("pics", (Serializable) mTask.certs);
            startActivity(TaskPictureActivity.class, bundle);
        }
    }

    /**
     * Toggles between "processing" and "completed". Completing stamps completeTime with the
     * current time, reopening clears it, and both paths submit at once.
     */
    private void setTaskStatus() {
        tvSure.setVisibility(View.GONE);
        imgAdd.setVisibility(View.VISIBLE);
        tvTaskName.clearFocus();
        if (TextUtils.isEmpty(taskStatus) || "processing".equals(taskStatus)) {
            taskStatus = "completed";
            imgTaskStatus.setImageResource(R.mipmap.ic_task_done2);
            setEtStyle(R.color.colorGray8, 0);
            completeTime = TimeUtil.getCurrentTime();
        } else {
            taskStatus = "processing";
            imgTaskStatus.setImageResource(R.mipmap.ic_task_defalt);
            setEtStyle(R.color.colorGray3, 0);
            completeTime = null;
        }
        submitTask();
    }

    private void setEtStyle(int color, int textFlag) {
        tvTaskName.setTextColor(ContextCompat.getColor(getApplication(), color));
        // setFlags replaces every paint flag, so passing 0 also drops anti-aliasing. The next line
        // turns it back on.
        tvTaskName.getPaint().setFlags(textFlag);
        tvTaskName.getPaint().setAntiAlias(true);
    }

    private void toTaskAnnex() {
        //查看附件
        if (fileLogs != null && fileLogs.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("fileLogs", (Serializable) fileLogs);
            startActivity(TaskAnnexActivity.class, bundle);
        }
    }

    /**
     * Opens the text editor with a title and the current text. onActivityResult applies the edited
     * text as the task name under RESULTCODE7 and as the description under RESULTCODE8.
     */
    private void modifyMemo(String title, String content) {
        Bundle bundle1 = new Bundle();
        bundle1.putString("title", title);
        bundle1.putString("content", content);
        startActivityForResult(ModifyInfoActivity.class, bundle1, REQUEST_CODE1);
    }

    private void modifyTitle() {
        modifyMemo("修改标题", mTask.name);
    }

    private void toRelink() {
        // Related tasks are fetched again before the link screen opens, so the screen receives
        // mTask with its current task links.
        manager.getRelatedTaskByTaskId(Integer.parseInt(mTask.id), tasks -> {
            Bundle bundle1 = new Bundle();
            mTask.tasks = tasks;
            bundle1.putSerializable("task", mTask);
            startActivity(TaskRelinkActivity.class, bundle1);
        });

    }

    private void selectPanel() {
        // A panel can only be picked inside a known project, so without selectProject this shows a
        // toast and returns.
        if (selectProject == null) {
            ToastUtil.showShort(getString(R.string.select_project));
            return;
        }

        //选择面板
        PanelSelectDialogFragment panelSelectDialogFragment = PanelSelectDialogFragment.newInstance();
        panelSelectDialogFragment.show(getSupportFragmentManager(), "dialog");
        panelSelectDialogFragment.setId(selectProject.id);
        panelSelectDialogFragment.setSelectListener(v -> {
            selectPanel = (Panel) v.getTag();
            tvProPanelName.setText(String.format("%s-%s", FormatUtil.checkValue(selectProject.name), FormatUtil.checkValue(selectPanel.name)));
            // The task moves into the new board's first status; the user may pick another after.
            if (selectPanel.status != null && selectPanel.status.size() > 0) {
                Collections.sort(selectPanel.status);
                mStatus = selectPanel.status.get(0);
                mTvChoseStatus.setText(FormatUtil.checkValue(mStatus.name));
            }
            // The task is submitted even when the new panel has no statuses. In that case mStatus
            // keeps its old value.
            submitTask();
        });
    }

    /**
     * Handler for the views bound outside the header, reached through the debouncing listeners.
     * tv_sure applies the same empty-name rule as the name field's enter key.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_attach:
                attachFile();
                break;
            case R.id.tv_sure:
                String s = tvTaskName.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showShort("任务名称不能为空");
                    return;
                }
                tvSure.setVisibility(View.GONE);
                imgAdd.setVisibility(View.VISIBLE);
                tvTaskName.clearFocus();
                submitTask();
                break;
            case R.id.img_remind:
                selectHeadMan("remind");
                break;
            case R.id.img_relink_doc:
                toRelinkDocActivity();
                break;
            case R.id.img_relink_schedule:
                //关联日程
                toRelinkScheduleActivity();
                break;

            case R.id.img_add:
                collectAndFile();
                break;
            case R.id.img_relink_bim:
                //关联BIM
                toRelinkBim();
                break;
            case R.id.img_relink_task:
                //关联任务
                toRelinkTaskActivity();
                break;
            case R.id.img_add_other:
                closeSoftKeyInput();
                if (flag) {
                    clRelink.setVisibility(View.GONE);
                } else {
                    clRelink.setVisibility(View.VISIBLE);
                }
                flag = !flag;
                break;
            case R.id.tvSend:
                addComment();
                break;
        }
    }

    //添加附件
    private void attachFile() {
        TaskAttachFileFragment dialog = TaskAttachFileFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setFileListener(v -> {
            // The system chooser returns under request code RESULTCODE6. A camera photo's file
            // name comes from the tapped view's tag and is read back under
            // PictureDialogFragment.REQUEST_CODE. Album picks return under
            // PhotoUtils.REQUEST_CODE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), RESULTCODE6);
        });
        dialog.setPicListener(v -> {
            PictureDialogFragment dialogFragment = PictureDialogFragment.newInstance("pic");
            dialogFragment.show(getSupportFragmentManager(), "camera");
            dialogFragment.setPhotoListener(v1 -> {
                fileName1 = (String) v1.getTag();
            });
            dialogFragment.setAlbumListener(v1 -> {
                PhotoUtils.choosePhoto(this, 10);
            });
        });
    }

    private void collectAndFile() {
        String type;
        // The dialog type encodes both flags: neither set gives task1, archived only gives task2,
        // favorite only gives task3, and both give task4.
        if (!mTask.archived && !mTask.favorite) {
            type = "task1";
        } else if (mTask.archived && !mTask.favorite) {
            type = "task2";
        } else if (!mTask.archived && mTask.favorite) {
            type = "task3";
        } else {
            type = "task4";
        }
        CommonSelectBottomDialogFragment dialog = CommonSelectBottomDialogFragment.newInstance(type);
        dialog.show(getSupportFragmentManager(), "task");
        dialog.setEditListener(v -> {
            // The edit action toggles favorite. The favoriteId returned on success is kept because
            // cancelling needs it.
            if (!mTask.favorite) {
                manager.postTaskFavorite(mId, mTask, task -> {
                    mTask.favorite = true;
                    mTask.favoriteId = task.favoriteId;
                    ToastUtil.showShort(getString(R.string.task_favorite));
                    RxBus.get().post("taskCollect", new Object());
                });
            } else {
                manager.cancelFavorite(mTask.favoriteId + "", success -> {
                    mTask.favorite = false;
                    ToastUtil.showShort(getString(R.string.task_favorite_cancel));
                    RxBus.get().post("taskCollect", new Object());
                });
            }
        });
        // The delete action toggles archiving. An unarchived task goes to cancelFile, which
        // archives it, and an archived one goes to file, which unarchives it.
        dialog.setDeleteListener(v -> {
            if (!mTask.archived) {
                cancelFile();
            } else {
                file();
            }
        });
    }

    //归档
    private void cancelFile() {
        ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
        dialog.setTitle(getString(R.string.task_archive_sure));
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOnOkClickListener(v -> {
            // After the server confirms, the archive text goes into changeData, so modifyTaskLog
            // logs it as an update, and the task list is told to reload.
            manager.postTaskArchive(mId, mName, mTask, task -> {
                        mTask.archived = true;
                        ToastUtil.showShort(getString(R.string.task_archive));
                        changeData.put("comment", getString(R.string.task_archive));
                        modifyTaskLog();
                        RxBus.get().post("task_list", new Object());
                    }
            );
        });
    }

    //取消归档
    private void file() {
        ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
        dialog.setTitle(getString(R.string.task_archive_cancel_sure));
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOnOkClickListener(v -> {
            manager.cancelTaskFile(mTask.id, success -> {
                mTask.archived = false;
                ToastUtil.showShort(getString(R.string.task_archive_cancel));
                changeData.put("comment", getString(R.string.task_archive_cancel));
                modifyTaskLog();
                RxBus.get().post("task_list", new Object());
            });
        });
    }

    private void toRelinkBim() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("myTask", mTask);
        startActivity(RelinkBimActivity.class, bundle);
        // The relink bar is closed and flag reset together, so the next tap on img_add_other opens
        // the bar again.
        clRelink.setVisibility(View.GONE);
        flag = false;
    }

    private void addTime() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        // An empty deadline or "2100-01-01 00:00:00" is left out, so the time picker starts
        // without a preset. The picked time returns under RESULTCODE5.
        if (!TextUtils.isEmpty(times) && !times.equals("2100-01-01 00:00:00")) {
            bundle.putString("times", times);
        }
        startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
    }

    private void toRelinkScheduleActivity() {
        //进入管理关联的日程列表
        Bundle bundle = new Bundle();
        bundle.putSerializable("myTask", mTask);
        startActivity(RelinkScheduleActivity.class, bundle);
        clRelink.setVisibility(View.GONE);
        flag = false;
    }

    private void toRelinkDocActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("myTask", mTask);
        startActivity(RelinkDocActivity.class, bundle);
        clRelink.setVisibility(View.GONE);
        flag = false;
    }

    private void toRelinkTaskActivity() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("myTask", mTask);
        startActivity(RelinkTaskActivity.class, bundle);
        clRelink.setVisibility(View.GONE);
        flag = false;
    }

    private void selectStatus() {
        // The panel is fetched fresh so the status list is current. The task's own status is
        // marked chosen, removed from the list and passed separately as choseStatus. The break
        // right after remove stops the loop before the iterator is used again.
        manager.getPanelById(new Panel(mTask.panelId), panel -> {
            selectPanel = panel;
            Bundle bundle = new Bundle();
            for (Category status : selectPanel.status) {
                if (mTask.statusId != null && mTask.statusId.equals(Long.valueOf(status.id))) {
                    bundle.putSerializable("choseStatus", status);
                    status.isChose = true;
                    selectPanel.status.remove(status);
                    break;
                }
            }
            Collections.sort(selectPanel.status);
            bundle.putSerializable("status", (Serializable) selectPanel.status);
            startActivityForResult(SetStatusManActivity.class, bundle, REQUEST_CODE1);
        });
    }

    private void selectTags() {
        // For each chosen tag, the matching panel tag is removed and the chosen copy is marked. An
        // entry equal to a Category made from the "all" text is also removed. The picker gets the
        // remaining tags and the chosen ones separately, and the result returns under RESULTCODE3.
        manager.getPanelById(new Panel(mTask.panelId), panel -> {
            selectPanel = panel;
            for (Category category1 : mTags) {
                for (Category category : selectPanel.tags) {
                    if (category1.id.equals(category.id)) {
                        selectPanel.tags.remove(category);
                        category1.isChose = true;
                        break;
                    }
                }
            }
            Category c = new Category(getString(R.string.all));
            selectPanel.tags.remove(c);
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("tags", (Serializable) selectPanel.tags);
            bundle1.putSerializable("choseTags", (Serializable) mTags);
            startActivityForResult(SetTagsManActivity.class, bundle1, REQUEST_CODE1);
        });
    }

    private void selectParticipant() {
        // Current participants are marked chosen and taken out of the project list, so the picker
        // shows them only once. The master and the visibility flag travel with the request, and
        // the result returns under RESULTCODE2.
        manager.getProjectById(selectProject, project -> {
            Bundle bundle1 = new Bundle();
            for (Project.ParticipantsBean userInfo : participantsBeans) {
                for (Project.ParticipantsBean bean : project.participants) {
                    if (userInfo.id == bean.id) {
                        userInfo.isChose = true;
                        project.participants.remove(bean);
                        break;
                    }
                }

            }
            bundle1.putSerializable("chose", (Serializable) participantsBeans);
            bundle1.putBoolean("flagTask", true);
            LogUtils.logi("showParticipant=" + mTask.showParticipant);
            bundle1.putBoolean("show", mTask.showParticipant);
            if (personInCharge != null) {
                bundle1.putSerializable("personInCharge", personInCharge);
            }
            bundle1.putSerializable("participants", (Serializable) project.participants);
            startActivityForResult(ChoseParticipantActivity.class, bundle1, REQUEST_CODE1);
        });
    }

    private void selectHeadMan(String type) {
        manager.getProjectById(selectProject, project -> {
            Bundle bundle1 = new Bundle();
            bundle1.putSerializable("participants", (Serializable) project.participants);
            // A null type picks the master: the current master is marked, removed from the list
            // and sent as "master", and the result returns under RESULTCODE. Any other type opens
            // the participant picker for a reminder, and the result returns under RESULTCODE9.
            if (TextUtils.isEmpty(type)) {
                for (Project.ParticipantsBean p : project.participants) {
                    if (p.id == personInCharge.id) {
                        bundle1.putSerializable("master", p);
                        p.isChose = true;
                        project.participants.remove(p);
                        break;
                    }
                }
                startActivityForResult(ChoseHeadManActivity.class, bundle1, REQUEST_CODE1);
            } else {
                bundle1.putString("type", type);
                bundle1.putInt("taskId", Integer.parseInt(mTask.id));
                startActivityForResult(ChoseParticipantActivity.class, bundle1, REQUEST_CODE1);
            }
        });
    }

    //提交修改
    private void submitTask() {
        String title = tvTaskName.getText().toString().trim();
        String introduce = etIntroduction.getText().toString().trim();
        Task oldTask = oldData.get("task");
        // Differences are recorded before the participant check. If the check stops the
        // submission, they stay in changeData and join the next successful update's log entry.
        Map<String, String> comment = manager.recordChange(changeData, taskStatus, title, selectPanel, mStatus, mTags, times, personInCharge, participantsBeans, introduce, mTask, oldTask);
        changeData.putAll(comment);
        if (participantsBeans.size() == 0) {
            ToastUtil.showShort("请添加参与人");
            return;
        }
        updateTask(mTask, null);
    }

    /**
     * Copies the local edits into the task and posts it behind a progress dialog. type is null for
     * ordinary edits and "relink" when a link was removed. An empty status text stops before
     * anything is changed.
     */
    private void updateTask(Task task, String type) {
        String title = tvTaskName.getText().toString().trim();
        String introduce = etIntroduction.getText().toString().trim();
        String status = mTvChoseStatus.getText().toString().trim();
        if (TextUtils.isEmpty(status)) {
            ToastUtil.showShort("请选择状态");
            return;
        }

        task.taskStatus = taskStatus;
        task.panelId = selectPanel.id;
        task.panelName = selectPanel.name;
        task.name = title;
        task.memo = introduce;
        // A master id of 0 is treated as no master, so the task's masterId and masterName are set
        // to empty strings.
        if (personInCharge != null && personInCharge.id != 0) {
            task.masterId = personInCharge.id + "";
            task.masterName = personInCharge.name;
        } else if (personInCharge != null) {
            task.masterId = "";
            task.masterName = "";
        }
        task.participants.clear();
        if (participantsBeans != null && participantsBeans.size() > 0) {
            task.participants.addAll(participantsBeans);
        }
        if (mStatus != null) {
            task.statusId = Long.valueOf(mStatus.id);
            task.statusName = mStatus.name;
        } else {
            task.statusId = null;
            task.statusName = "";
        }
        task.tags.clear();
        task.tags.addAll(mTags);
        task.deadline = times;
        // logs is set to null so the log entries are not sent back with the task.
        task.logs = null;
        task.completeTime = completeTime;
        Dialog dialog = startProgressDialog();
        postTask(task, type, dialog);
    }

    private void postTask(Task task, String type, Dialog dialog) {
        manager.postTask(task, type, dialog, task1 -> {
            // The done or reopened toast appears only when recordChange reported a "taskStatus"
            // change. This activity also subscribes to "refresh_link", so its own post reloads the
            // task through refreshFile.
            if (changeData.containsKey("taskStatus")) {
                if ("completed".equals(taskStatus)) {
                    ToastUtil.showShort(getString(R.string.task_finish));
                } else {
                    ToastUtil.showShort(getString(R.string.task_processing));
                }
            }
            RxBus.get().post("task_list", new Object());
            RxBus.get().post("refresh_link", new Object());
            modifyTaskLog();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the picker screens arrive under REQUEST_CODE1 and are switched on result
        // code. Other request codes are handled only when the result is RESULT_OK.
        if (requestCode == REQUEST_CODE1) {
            String attachContent;
            switch (resultCode) {
                case RESULTCODE:
                    //继续拼接返回的User数据
                    Project.ParticipantsBean user = (Project.ParticipantsBean) data.getSerializableExtra("user");
                    // A returned user becomes the master and is added to the participants if
                    // missing. No user means the master was removed, so personInCharge becomes a
                    // fresh bean with an empty name.
                    if (user != null) {
                        imgHeadMan.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.circleImg(this, imgHeadMan, user.pic);
                        tvName.setText(FormatUtil.checkValue(user.name));
                        if (!participantsBeans.contains(user)) {
                            participantsBeans.add(user);
                            mAdapter.notifyDataSetChanged();
                        }
                        personInCharge = user;
                    } else {
                        tvName.setText("");
                        imgHeadMan.setVisibility(View.GONE);
                        personInCharge = new Project.ParticipantsBean();
                        personInCharge.name = "";
                    }

                    submitTask();
                    break;
                case RESULTCODE2:
                    // The participant list is replaced by the returned one. A change in visibility
                    // adds a comment to changeData before the flag is stored.
                    participantsBeans.clear();
                    List<Project.ParticipantsBean> userList = (List) data.getSerializableExtra("userList");
                    //是否可见
                    boolean show = data.getBooleanExtra("showParticipant", true);
                    if (mTask.showParticipant == show) {
                    } else {
                        if (show == true) {
                            changeData.put("comment", getString(R.string.task_set_participant_visible));
                        } else {
                            changeData.put("comment", getString(R.string.task_set_participant_visible));
                        }
                    }
                    mTask.showParticipant = show;
                    imgInvisible.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    participantsBeans.addAll(userList);
                    mAdapter.notifyDataSetChanged();
                    submitTask();
                    break;
                case RESULTCODE3:
                    //标签
                    mTags = (List<Category>) data.getSerializableExtra("categoryList");
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < mTags.size(); i++) {
                        s.append(mTags.get(i).name);
                        if (i != mTags.size() - 1) {
                            s.append("、");
                        }
                    }
                    mTvChoseLabel.setText(s.toString());
                    submitTask();
                    break;
                case RESULTCODE4:
                    //状态
                    mStatus = (Category) data.getSerializableExtra("category");
                    if (mStatus != null) {
                        mTvChoseStatus.setText(FormatUtil.checkValue(mStatus.name));
                    } else {
                        mTvChoseStatus.setText("");
                    }
                    submitTask();
                    break;
                case RESULTCODE5:
                    times = data.getStringExtra("time");
                    if (!TextUtils.isEmpty(times)) {
                        mTvChoseTime.setText(String.format("%s截止", times));
                    } else {
                        mTvChoseTime.setText("");
                        setTvTimeStyle(mTvChoseTime, R.drawable.bg_tv_shape_white, R.color.colorGray3, times);
                    }
                    submitTask();
                    // The picker returns minutes only, so ":00" is added for parsing: "yyyy-MM-dd
                    // HH:mm" becomes "yyyy-MM-dd HH:mm:00" before judgeTime colors the deadline.
                    judgeTime(times + ":00");
                    break;
                case RESULTCODE7:
                    attachContent = data.getStringExtra("title");
                    LogUtils.logi(attachContent);
                    if (!TextUtils.isEmpty(attachContent)) {
                        tvTaskName.setText(attachContent);
                    }

                    submitTask();
                    break;
                case RESULTCODE8:
                    attachContent = data.getStringExtra("title");
                    LogUtils.logi(attachContent);
                    if (!TextUtils.isEmpty(attachContent)) {
                        etIntroduction.setText(attachContent);
                        if (etIntroduction.getLineCount() > 20) {
                            tvMore.setVisibility(View.VISIBLE);
                        } else {
                            tvMore.setVisibility(View.GONE);
                        }
                    }
                    submitTask();
                    break;
                case RESULTCODE9:
                    //提醒在评论中
                    remindUserList = (List<Project.ParticipantsBean>) data.getSerializableExtra("userList");
                    String content = mEtRemark.getText().toString();
                    StringBuilder builder = new StringBuilder();
                    builder.append(content);
                    for (int i = 0; i < remindUserList.size(); i++) {
                        builder.append(remindUserList.get(i).name);
                        if (i != remindUserList.size() - 1) {
                            builder.append(",");
                        } else {
                            builder.append("  ");
                        }
                    }
                    mEtRemark.setText(builder.toString());
                    mEtRemark.setSelection(builder.toString().length());
                    break;
                default:
                    break;
            }
        } else if (resultCode == RESULT_OK) {
            if (requestCode == PhotoUtils.REQUEST_CODE) {
                addPic(data);
            } else if (requestCode == RESULTCODE6) {
                if (data != null) {
                    Uri uri = data.getData();
                    String uriString = null;
                    // From KitKat on, the returned Uri is resolved through FileUtils.getPath.
                    // Before that, the Uri's own path is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        uriString = FileUtils.getPath(getApplicationContext(), uri);
                    } else if (uri != null) {
                        uriString = uri.getPath();
                    }
                    addFile(uriString);
                }
            } else if (requestCode == PictureDialogFragment.REQUEST_CODE) {
                addFile(Constant.FILE_ROOT_PATH + fileName1);
            }
        }
    }

    /**
     * Uses the same thresholds as setTime. A deadline more than two days away gets a white
     * background and gray text here instead of red text.
     */
    private void judgeTime(String endTime) {
        try {
            long reminderTime = TimeUtil.dateToStamp(endTime);
            long currentTime = System.currentTimeMillis();
            if (currentTime >= reminderTime) {
                setTvTimeStyle(mTvChoseTime, R.drawable.bg_time_tv_shape_red, R.color.white, endTime);
            } else if ((reminderTime - currentTime) <= 2 * 24 * 3600 * 1000L) {
                setTvTimeStyle(mTvChoseTime, R.drawable.bg_time_tv_shape_yellow, R.color.white, endTime);
            } else {
                setTvTimeStyle(mTvChoseTime, R.drawable.bg_tv_shape_white, R.color.colorGray3, endTime);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    //添加文件
    private void addFile(String path) {
        // Pictures are compressed at quality 40 on an IO thread and uploaded from the main thread.
        // If compression fails, the original file is uploaded. Other files are uploaded without a
        // progress dialog.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (FileUtils.isPic(path)) {
                //图片
                Dialog dialog = startProgressDialog("上传中");
                Compressor registerCompressor = new Compressor(BaseApplication.getAppContext());
                registerCompressor.setQuality(40)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> {
                            addFile(file1, dialog);
                        }, throwable -> {
                            //压缩失败时上传原文件
                            addFile(file, dialog);
                        });
            } else {
                addFile(file, null);
            }
        }
    }

    private void addFile(File file, Dialog dialog) {
        // After the upload, an "attach" log entry records the file name and the returned url in
        // the form "type:attach;oriname:<name>;url:<url>".
        manager.addFile(this, file, data -> {
            //发布任务日志
            TaskLog taskLog = new TaskLog();
            taskLog.operator = mName;
            taskLog.operateTime = TimeUtil.getCurrentTime();
            taskLog.taskId = mTaskId;
            taskLog.operateType = "attach";
            taskLog.changeLog = "type:attach;oriname:" + file.getName() + ";url:" + data.url;
            LogUtils.logi(taskLog.changeLog);
            postTasklog(taskLog, dialog);
        });
    }

    /**
     * One progress dialog covers the whole batch. Each picture is compressed and uploaded on its
     * own, and the counter reset here lets the last completion close the dialog.
     */
    private void addPic(Intent intent) {
        List<String> urls = PhotoUtils.getPhotos(intent);
        Dialog dialog = startProgressDialog("上传中");
        //每批图片重新计数
        number = 0;
        if (urls != null && urls.size() > 0) {
            for (String path : urls) {
                File file = new File(path);
                Compressor registerCompressor = new Compressor(BaseApplication.getAppContext());
                registerCompressor.setQuality(40)
                        .compressToFileAsFlowable(file)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file1 -> {
                                    uploadFie(dialog, file1, urls);
                                }, throwable -> {
                                    LogUtils.loge(throwable.getMessage());
                                    //压缩失败时上传原文件
                                    uploadFie(dialog, file, urls);
                                }
                        );
            }
        }

    }

    private void uploadFie(Dialog dialog, File file, List<String> urls) {
        manager.addFile(file, data1 -> {
            //发布任务日志
            TaskLog taskLog = new TaskLog();
            taskLog.operator = mName;
            taskLog.operateTime = TimeUtil.getCurrentTime();
            taskLog.taskId = mTaskId;
            taskLog.operateType = "pic";
            taskLog.changeLog = "type:pic;oriname:" + file.getName() + ";url:" + data1.url;
            LogUtils.logi(taskLog.changeLog);
            postTasklog(taskLog, dialog, urls);
        });
    }

    private void postTasklog(TaskLog taskLog, Dialog dialog, List<String> urls) {
        manager.postTasklogByPic(taskLog, taskLog1 -> {
            // Completions can arrive in any order, and only the one that brings the count to the
            // batch size refreshes. With 3 pictures the counts go 1, 2, 3, and the third reloads
            // attachments, closes the dialog and refreshes the log.
            number++;
            if (number == urls.size()) {
                getFile();
                stopProgressDialog(dialog);
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    //添加评论
    private void addComment(String content) {
        TaskLog taskLog = new TaskLog();
        Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
        if (remindUserList == null) {
            CommentChangeLog changeLog = new CommentChangeLog();
            changeLog.content = content;
            changeLog.type = "comment";
            taskLog.changeLog = mGson.toJson(changeLog);
        } else {
            CommentChangeLog changeLog = new CommentChangeLog();
            changeLog.content = content;
            changeLog.type = "remind";
            List<String> realNames = new ArrayList<>();
            List<Integer> ids = new ArrayList<>();
            for (Project.ParticipantsBean user : remindUserList) {
                realNames.add(user.name);
                ids.add(user.id);
            }
            changeLog.ids = ids;
            changeLog.names = realNames;
            taskLog.changeLog = mGson.toJson(changeLog);
            // The reminder list is cleared once used, so the next comment is posted as a plain
            // comment.
            remindUserList = null;
        }
        taskLog.operator = mName;
        taskLog.operateTime = TimeUtil.getCurrentTime();
        taskLog.taskId = mTaskId;
        taskLog.operateType = "comment";
        postTasklog(taskLog, null);
    }

    //修改任务
    private void modifyTaskLog() {
        TaskLog taskLog = new TaskLog();
        taskLog.operator = mName;
        taskLog.operateTime = TimeUtil.getCurrentTime();
        taskLog.taskId = mTaskId;
        taskLog.operateType = "updatetask";
        //获取差异
        StringBuilder change = new StringBuilder();
        // Each value is followed by a comma, and the trailing comma is cut off below: entries "X"
        // and "Y" give "X,Y". An empty map posts nothing. The map is cleared as soon as the post
        // is issued, not when it succeeds.
        for (String s : changeData.keySet()) {
            change.append(changeData.get(s)).append(",");
        }
        if (changeData.size() == 0) {
            return;
        }
        taskLog.changeLog = change.toString().substring(0, change.toString().length() - 1);
        postTasklog(taskLog, null);
        changeData.clear();
    }

    private void postTasklog(TaskLog taskLog, Dialog dialog) {
        // After a successful post this reloads attachments and empties the comment box. Once back
        // was pressed, it closes the screen instead of refreshing the log.
        manager.postTasklog(taskLog, dialog, taskLog1 -> {
            getFile();
            mEtRemark.setText("");
            if (isBack) {
                finish();
            } else {
                mSmartRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * 关闭软键盘
     */
    private void closeSoftKeyInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtRemark.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void autoObtainCameraPermission() {
        manager.autoObtainCameraPermission(this, success -> {
        });
    }

    @Subscribe(tags = {
            @Tag("refresh_task")
    })
    public void refresh_task(Object object) {
        // getTaskDetail appends participants, so they are cleared first. The links carried by the
        // event are copied into mTask before the reload.
        participantsBeans.clear();
        Task message = (Task) object;
        mTask.tasks = message.tasks;
        mTask.docs = message.docs;
        mTask.schedules=message.schedules;
        mSmartRefreshLayout.autoRefresh();
        getTaskDetail();
    }

    @Subscribe(tags = {
            @Tag("refresh_file"),@Tag("refresh_link")
    })
    public void refreshFile(Object object) {
        // Handles both tags. getTaskDetail calls getFile again, so the attachment count is
        // requested twice.
        participantsBeans.clear();
        mSmartRefreshLayout.autoRefresh();
        getFile();
        getTaskDetail();
    }

    @Subscribe(tags = {
            @Tag("delete_tasklog")
    })
    public void deleteLog(Object object) {
        MyMessage message = (MyMessage) object;
        deleteLogById(message);
    }


    @Override
    protected void onResume() {
        super.onResume();
        isTop = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isTop = false;
    }

    //删除任务日志
    private void deleteLogById(MyMessage message) {
        // Deleting a comment needs confirmation, and the dialog is shown only while this screen is
        // in the foreground; otherwise the event is dropped. Other types are deleted without
        // asking.
        if (message.type.equals("comment")) {
            if (isTop) {
                ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
                dialog.setTitle(getString(R.string.task_delete_comment_sure));
                dialog.setContent(getString(R.string.pull_back));
                dialog.show(getSupportFragmentManager(), "dialog");
                dialog.setOnOkClickListener(v -> {
                    manager.deleteLogById(message.id, baseResponse -> {
                        handleDelete(baseResponse, message);
                    });
                });
            }
        } else {
            manager.deleteLogById(message.id, baseResponse -> {
                handleDelete(baseResponse, message);
            });
        }
    }

    private void handleDelete(BaseResponse baseResponse, MyMessage message) {
        // The local entry is removed by a TaskLog carrying only the message id, matched through
        // the list's equality. The deletion is then logged as an update. For a "relink" entry the
        // linked item is also removed from mTask, and the task is posted again with type "relink".
        switch (message.type) {
            case "comment":
                TaskLog taskLog = new TaskLog();
                taskLog.id = message.id + "";
                mTaskLogs.remove(taskLog);
                LogUtils.logi(baseResponse.toString());
                taskLogAdapter.notifyDataSetChanged();
                taskLogAdapter.destroy();
                changeData.put("comment", "撤回了一条评论");
                modifyTaskLog();
                break;
            case "pic":
                TaskLog taskLog2 = new TaskLog();
                taskLog2.id = message.id + "";
                mTaskLogs.remove(taskLog2);
                LogUtils.logi(baseResponse.toString());
                taskLogAdapter.notifyDataSetChanged();
                taskLogAdapter.destroy();
                changeData.put("comment", "删除了图片\"" + message.name + "\"");
                modifyTaskLog();
                break;
            case "attach":
                TaskLog taskLog3 = new TaskLog();
                taskLog3.id = message.id + "";
                mTaskLogs.remove(taskLog3);
                LogUtils.logi(baseResponse.toString());
                taskLogAdapter.notifyDataSetChanged();
                taskLogAdapter.destroy();
                changeData.put("comment", "删除了附件\"" + message.name + "\"");
                modifyTaskLog();
                break;
            case "relink":
                LogUtils.logi(baseResponse.toString());
                TaskLog taskLog4 = new TaskLog();
                taskLog4.id = message.id + "";
                mTaskLogs.remove(taskLog4);
                taskLogAdapter.notifyDataSetChanged();
                taskLogAdapter.destroy();
                LogUtils.logi(message.relinkType);
                switch (message.relinkType) {
                    case "project_doc":
                        ProjectDoc projectDoc = new ProjectDoc();
                        projectDoc.id = message.relinkId;
                        mTask.docs.remove(projectDoc);
                        updateTask(mTask, "relink");
                        break;
                    case "schedule":
                        Schedule schedule = new Schedule();
                        schedule.id = message.relinkId + "";
                        mTask.schedules.remove(schedule);
                        updateTask(mTask, "relink");
                       break;
                    case "task":
                        Task task = new Task();
                        task.id = message.relinkId + "";
                        mTask.tasks.remove(task);
                        updateTask(mTask, "relink");
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;

        }
    }

    @Subscribe(tags = {
            @Tag("modify_tasklog")
    })
    public void modifyLog(Object object) {
        MyMessage message = (MyMessage) object;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Setting isBack makes the next successful log post close the screen. A changed,
            // non-empty name is submitted first; otherwise the screen closes at once.
            isBack = true;
            tvSure.setVisibility(View.GONE);
            imgAdd.setVisibility(View.VISIBLE);
            tvSure.clearFocus();
            String title = tvTaskName.getText().toString().trim();
            Task oldTask = oldData.get("task");
            if (oldData != null && oldTask != null && !oldTask.name.equals(title) && !TextUtils.isEmpty(title)) {
                submitTask();
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
