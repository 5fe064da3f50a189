/*
 * Lets the user build and submit a new task: project, panel, name, status, tags, deadline, person
 * in charge and participants. Project and panel are picked in dialog fragments. Status, tags,
 * deadline and people come from separate activities, all started with REQUEST_CODE1 and told apart
 * in onActivityResult by result code. The choices are held in fields that submitTask reads
 * together with the on-screen texts. Submitting posts a Task and then a TaskLog for the new id.
 * Only when the log is accepted does the screen close and publish a task_list event.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Panel;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Task;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.PanelSelectDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.widget.MyGridView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewTaskActivity extends BaseActivity {
    /**
     * Shared by every picker started here, so the result code, not the request code, tells which
     * picker answered.
     */
    private static final int REQUEST_CODE1 = 1;
    /**
     * Matched in onActivityResult by the extras they carry: RESULTCODE the person in charge,
     * RESULTCODE2 the participant list, RESULTCODE3 the tags, RESULTCODE4 the status and
     * RESULTCODE5 the deadline.
     */
    private static final int RESULTCODE = 161;
    private static final int RESULTCODE2 = 162;
    private static final int RESULTCODE3 = 163;
    private static final int RESULTCODE4 = 164;
    private static final int RESULTCODE5 = 165;
    ConstraintLayout mClMessage;
    TextView mTvChoseProject;
    TextView mTvChosePanel;
    EditText mEtName;
    TextView mTvChoseTime;
    TextView mTvChoseStatus;
    TextView mTvChoseLabel;
    ImageView img_head;
    RelativeLayout mRlHeadContainer;
    RelativeLayout rlProject;
    RelativeLayout rlPanel;
    RelativeLayout rl_participant_container;
    TextView tv_name;
    TextView mTvAddHeadMan;
    MyGridView mGvParticipant;
    TextView mTvAddParticipant;
    EditText mEtIntroduction;
    ImageView img_tag_clear;
    ImageView img_time_clear;
    ImageView imgParticipantClear;
    private TaskDataManager manager;
    private Project selectProject;
    private Panel selectPanel;
    private Category mStatus;
    /**
     * Starts as the user saved in shared preferences. The clear button sets it to null, and the
     * head-man picker's result replaces it.
     */
    private Project.ParticipantsBean personInCharge;
    private List<Category> mTags;
    private CommonAdapter<Project.ParticipantsBean> mAdapter;
    /**
     * Participants shown in the grid and sent with the task. It is the list handed to mAdapter,
     * and it starts with personInCharge.
     */
    private List<Project.ParticipantsBean> mUserInfos = new ArrayList<>();
    /**
     * Returned by the participant picker and handed back to it on the next open. It is also sent
     * with the task and decides whether the participant clear icon is shown.
     */
    private boolean showParticipant;

    /**
     * RxBus subscriber for the LogOut tag; closes this screen when that event is posted.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_task;
    }

    /**
     * Builds the default person in charge from the id, name, imgHead and phone saved in shared
     * preferences and marks it chosen. It is put in mUserInfos, so the grid and a later submit
     * start with the current user as the only participant.
     */
    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.new_task));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tv_name.setText(mName);
        personInCharge = new Project.ParticipantsBean();
        personInCharge.id = SPUtils.getSharedIntData(this, "id");
        personInCharge.isChose = true;
        personInCharge.name = SPUtils.getSharedStringData(this, "name");
        personInCharge.pic = SPUtils.getSharedStringData(this, "imgHead");
        personInCharge.mobile = SPUtils.getSharedStringData(this, "phone");
        // The avatar is loaded only when a saved image path is non-empty; otherwise img_head keeps
        // its layout default.
        String imgHead = SPUtils.getSharedStringData(getApplicationContext(), "imgHead");
        if (!TextUtils.isEmpty(imgHead)) {
            ImageLoaderUtils.circleImg(this, img_head, imgHead);
        }
        mUserInfos.add(personInCharge);
        mAdapter = new CommonAdapter<Project.ParticipantsBean>(this, mUserInfos, R.layout.item_img_head) {
            @Override
            public void convert(CommonViewHolder holder, Project.ParticipantsBean item, int position) {
                ImageView img_head = (ImageView) holder.getItemView(R.id.img_head);
                if (!TextUtils.isEmpty(item.pic)) {
                    ImageLoaderUtils.displayRound(NewTaskActivity.this.getApplicationContext(), img_head, item.pic);
                }
            }
        };
        mGvParticipant.setAdapter(mAdapter);
    }

    /**
     * Gets TaskDataManager by name from SystemServiceRegistry and applies any project, panel and
     * status passed in the intent extras.
     */
    @Override
    public void initPresenter() {
        manager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectProject = (Project) extras.getSerializable("project");
            selectPanel = (Panel) extras.getSerializable("panel");
            mStatus = (Category) extras.getSerializable("currentStatus");
            // When both project and panel arrive, their texts are filled and their rows and texts
            // are disabled and grayed, so the user cannot change them. With only one of the two,
            // the field is still set but nothing is shown or locked.
            if (selectProject != null && selectPanel != null) {
                mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                mTvChosePanel.setText(FormatUtil.checkValue(selectPanel.name));
                rlProject.setEnabled(false);
                mTvChoseProject.setEnabled(false);
                mTvChoseProject.setTextColor(ContextCompat.getColor(this,R.color.colorGray8));
                rlPanel.setEnabled(false);
                mTvChosePanel.setEnabled(false);
                mTvChosePanel.setTextColor(ContextCompat.getColor(this,R.color.colorGray8));
            }
            if (mStatus != null) {
                mTvChoseStatus.setText(mStatus.name);
            }
        }
    }

    /**
     * Single entry point for the debounced clicks bound in NewTaskActivity$$ViewBinder; the view
     * id selects the action.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_chose_project:
                selectProject();
                break;
            case R.id.tv_chose_panel:
                selectPanel();
                break;
            case R.id.rl_time:
                addTime();
                break;
            case R.id.tv_chose_status:
                selectStatus();
                break;
            case R.id.rl_tag:
                selectTags();
                break;
            case R.id.rl_add_master:
                addHeadMan();
                break;
            case R.id.tv_click:
            case R.id.rl_participant_container:
                addParticipant();
                break;
            case R.id.tv_submit:
                submitTask();
                break;
            case R.id.img_head_man_clear:
                // Only the field and the name text change here. submitTask then sends no masterId
                // or masterName.
                personInCharge = null;
                tv_name.setText("");
                break;
            case R.id.img_participant_clear:
                // submitTask refuses to send while mUserInfos is empty, so a new participant must
                // be picked after this.
                mUserInfos.clear();
                mAdapter.notifyDataSetChanged();
                imgParticipantClear.setVisibility(View.INVISIBLE);
                break;
            case R.id.img_tag_clear:
                // mTags is emptied in place rather than set to null, so submitTask then sends an
                // empty tag list.
                mTvChoseLabel.setText("");
                mTags.clear();
                img_tag_clear.setVisibility(View.GONE);
                break;
            case R.id.img_time_clear:
                // Clearing the text is enough, because submitTask sets a deadline only when this
                // text is non-empty.
                mTvChoseTime.setText("");
                img_time_clear.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * The picker is started with REQUEST_CODE1, so its RESULTCODE5 answer is handled in
     * onActivityResult.
     */
    private void addTime() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", true);
        startActivityForResult(ChoseTimeActivity.class, bundle, REQUEST_CODE1);
    }

    /**
     * The dialog reports the chosen Project through the clicked view's tag. A new project discards
     * the panel, because selectPanel passes the project's id to the panel dialog and the old panel
     * was chosen under the previous project.
     */
    private void selectProject() {
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectProject = (Project) view.getTag();
                mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                selectPanel = null;
                mTvChosePanel.setText("");
            }
        });
    }

    /**
     * A project must be chosen first, since the panel dialog is given its id through setId.
     */
    private void selectPanel() {
        if (selectProject == null) {
            ToastUtil.showShort(getString(R.string.select_project));
            return;
        }
        PanelSelectDialogFragment panelFragment = PanelSelectDialogFragment.newInstance();
        panelFragment.show(getSupportFragmentManager(), "dialog");
        panelFragment.setId(selectProject.id);
        panelFragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPanel = (Panel) view.getTag();
                mTvChosePanel.setText(FormatUtil.checkValue(selectPanel.name));
            }
        });
    }

    /**
     * Needs a panel, because the statuses are taken from selectPanel.status.
     */
    private void selectStatus() {
        if (selectPanel == null) {
            ToastUtil.showShort(getString(R.string.select_panel));
            return;
        }
        // Removes from the panel's own list the first entry equal, by Category.equals, to a
        // Category built from the all string, then copies the list. The copy is shallow, so
        // resetting isChose also changes the Category objects held by selectPanel.
        Category category = new Category(getString(R.string.all));
        selectPanel.status.remove(category);
        List<Category> statusList = new ArrayList<>(selectPanel.status);
        for (Category status : statusList) {
            status.isChose = false;
        }
        Bundle bundle = new Bundle();
        if (mStatus != null) {
            // The current status is moved out of a copy of the list and sent separately as
            // "choseStatus" with isChose set. The picker gets it apart from the remaining choices.
            for (Category status : statusList) {
                if (mStatus.id.equals(status.id)) {
                    bundle.putSerializable("choseStatus", status);
                    status.isChose = true;
                    // Removing inside the for-each works only because break leaves the loop at
                    // once; continuing would throw ConcurrentModificationException.
                    statusList.remove(status);
                    break;
                }
            }
        }
        // Example: statuses A, B and C with mStatus matching B send B as choseStatus and [A, C] as
        // status.
        bundle.putSerializable("status", (Serializable) statusList);
        startActivityForResult(SetStatusManActivity.class, bundle, REQUEST_CODE1);
    }

    /**
     * Asks manager for the panel matching selectPanel and replaces selectPanel with the result.
     * The tags picker is started only from that callback, with the extras built from the returned
     * panel.
     */
    private void selectTags() {
        manager.getPanelById(selectPanel, new CallBack<Panel>() {
            @Override
            public void call(Panel panel) {
                selectPanel = panel;
                Bundle bundle = new Bundle();
                if (mTags != null) {
                    // Each chosen tag is marked isChose, and its id match is removed from the
                    // panel's tags, so choseTags and tags do not overlap. Example: panel tags [t1,
                    // t2, t3] and mTags [t2] send choseTags [t2] and tags [t1, t3]. The inner
                    // break keeps the removal from disturbing the loop.
                    for (Category tag : mTags) {
                        for (Category category : selectPanel.tags) {
                            if (tag.id.equals(category.id)) {
                                selectPanel.tags.remove(category);
                                tag.isChose = true;
                                break;
                            }
                        }
                    }
                    bundle.putSerializable("choseTags", (Serializable) mTags);
                }
                bundle.putSerializable("tags", (Serializable) selectPanel.tags);
                startActivityForResult(SetTagsManActivity.class, bundle, REQUEST_CODE1);
            }
        });

    }

    /**
     * Works like selectTags, but against the project fetched through manager.getProjectById.
     * Current participants matching by id are marked chosen and removed from project.participants,
     * which then carries only the rest.
     */
    private void addParticipant() {
        manager.getProjectById(selectProject, new CallBack<Project>() {

            @Override
            public void call(Project project) {
                Bundle bundle = new Bundle();
                if (mUserInfos != null && mUserInfos.size() > 0) {
                    for (Project.ParticipantsBean userInfo : mUserInfos) {
                        for (Project.ParticipantsBean participant : project.participants) {
                            if (userInfo.id == participant.id) {
                                userInfo.isChose = true;
                                project.participants.remove(participant);
                                break;
                            }
                        }
                    }
                    bundle.putSerializable("chose", (Serializable) mUserInfos);
                }
                bundle.putSerializable("participants", (Serializable) project.participants);
                // show hands back the current showParticipant. personInCharge is sent only when
                // set, and flagTask is always true from this screen.
                bundle.putBoolean("show", showParticipant);
                if (personInCharge != null) {
                    bundle.putSerializable("personInCharge", personInCharge);
                }
                bundle.putBoolean("flagTask", true);
                startActivityForResult(ChoseParticipantActivity.class, bundle, REQUEST_CODE1);
            }
        });
    }

    /**
     * Finds the current person in charge among the project's participants by id. That entry is
     * sent as master and the remaining participants as participants. If personInCharge is null or
     * not found, no master is sent and every participant is listed.
     */
    private void addHeadMan() {
        manager.getProjectById(selectProject, new CallBack<Project>() {
            @Override
            public void call(Project project) {
                Bundle bundle = new Bundle();
                if (personInCharge != null) {
                    for (Project.ParticipantsBean participant : project.participants) {
                        if (participant.id == personInCharge.id) {
                            bundle.putSerializable("master", participant);
                            participant.isChose = true;
                            project.participants.remove(participant);
                            break;
                        }
                    }
                }
                bundle.putSerializable("participants", (Serializable) project.participants);
                startActivityForResult(ChoseHeadManActivity.class, bundle, REQUEST_CODE1);
            }
        });
    }

    /**
     * Checks run on the displayed texts in the order project, panel, name and status, then the
     * participant count. The first failure shows a toast and stops. Each project or panel text is
     * filled only together with its field, and the panel text is cleared when the project changes,
     * so passing these checks leaves selectProject and selectPanel set for the id reads below.
     */
    private void submitTask() {
        String pro = mTvChoseProject.getText().toString().trim();
        String panel = mTvChosePanel.getText().toString().trim();
        String name = mEtName.getText().toString().trim();
        String time = mTvChoseTime.getText().toString().trim();
        String label = mTvChoseLabel.getText().toString().trim();
        String status = mTvChoseStatus.getText().toString().trim();
        String intro = mEtIntroduction.getText().toString().trim();
        if (TextUtils.isEmpty(pro)) {
            ToastUtil.showShort("请选择项目");
            return;
        }

        if (TextUtils.isEmpty(panel)) {
            ToastUtil.showShort("请选择看板");
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort("填写项目名称");
            return;
        }
        if (TextUtils.isEmpty(status)) {
            ToastUtil.showShort("请选择状态");
            return;
        }
        //默认有一个人
        if (mUserInfos.size() == 0) {
            ToastUtil.showShort("请添加参与人");
            return;
        }
        Task task = new Task();
        task.name = name;
        task.builderId = mId;
        task.builderName = mName;
        if (personInCharge != null) {
            task.masterId = personInCharge.id + "";
            task.masterName = personInCharge.name;
        }
        // List.contains compares by equals. A person in charge who is set is therefore sent among
        // the participants, and this also adds them to the grid's list.
        if (personInCharge != null && !mUserInfos.contains(personInCharge)) {
            mUserInfos.add(personInCharge);
        }
        if (mUserInfos.size() > 0) {
            task.participants = mUserInfos;
        }
        task.projectId = selectProject.id;
        task.projectName = selectProject.name;
        task.panelId = selectPanel.id;
        task.panelName = selectPanel.name;
        if (mStatus != null) {
            // The status id is held as a string but sent as a Long. A non-numeric id would
            // throw NumberFormatException here.
            task.statusId = Long.valueOf(mStatus.id);
            task.statusName = mStatus.name;
        }
        if (mTags != null) {
            task.tags = mTags;
        }
        if (!TextUtils.isEmpty(time)) {
            task.deadline = time;
        }
        task.memo = intro;
        task.showParticipant = showParticipant;
        task.taskStatus = "processing";
        // Both buildTime here and operateTime in addTaskLog are formatted from seconds since the
        // epoch, not milliseconds.
        task.buildTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        Dialog dialog = startProgressDialog();
        RetrofitUtil.postTask(task, new MySubscriber<BaseResponse<Task>>() {
            @Override
            public void onSuccess(BaseResponse<Task> taskBaseResponse) {
                stopProgressDialog(dialog);
                if (taskBaseResponse.code == 0) {
                    ToastUtil.showShort("新建成功");
                    // The new task's id arrives as a string and is parsed to int for the log
                    // entry. Posting that entry is what closes the screen.
                    addTaskLog(Integer.parseInt( taskBaseResponse.data.id));
                } else {
                    ToastUtil.showShort(taskBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort("任务描述仅支持文字、符号");
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Builds the creation log for the given task id, with the current user name as operator.
     * changeLog wraps the status text currently shown: a status shown as Doing gives 在Doing添加了此任务.
     */
    private void addTaskLog(int id) {
        TaskLog taskLog = new TaskLog();
        taskLog.operator = mName;
        String status = mTvChoseStatus.getText().toString().trim();
        long timeStamp = System.currentTimeMillis() / 1000;
        taskLog.operateTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, timeStamp);
        taskLog.taskId = id;
        taskLog.operateType = "updatetask";
        taskLog.changeLog = "在" + status + "添加了此任务";
        postTasklog(taskLog);
    }

    /**
     * Only a response with code 0 closes the screen and posts a task_list event on RxBus.
     * Otherwise the screen stays open, although the task itself was already posted.
     */
    private void postTasklog(TaskLog taskLog) {
        LogUtils.logi(taskLog.changeLog);
        RetrofitUtil.postTaskLog(taskLog, new MySubscriber<BaseResponse<TaskLog>>() {
            @Override
            public void onSuccess(BaseResponse<TaskLog> taskLogBaseResponse) {
                if (taskLogBaseResponse.code == 0) {
                    finish();
                    RxBus.get().post("task_list", new Object());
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only REQUEST_CODE1 results are handled. Each case reads data directly, so any picker
     * returning one of these codes must supply an Intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE1) {
            switch (resultCode) {
                case RESULTCODE:
                    // A null user hides the avatar, clears the name and sets personInCharge to
                    // null. Otherwise the person is shown and added to mUserInfos unless contains
                    // finds an equal entry.
                    Project.ParticipantsBean user = (Project.ParticipantsBean) data.getSerializableExtra("user");
                    if (user != null) {
                        img_head.setVisibility(View.VISIBLE);
                        ImageLoaderUtils.circleImg(getApplicationContext(), img_head, user.pic);
                        tv_name.setText(FormatUtil.checkValue(user.name));
                        if (!mUserInfos.contains(user)) {
                            mUserInfos.add(user);
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        tv_name.setText("");
                        img_head.setVisibility(View.GONE);
                    }
                    personInCharge = user;
                    break;
                case RESULTCODE2:
                    // The returned list replaces mUserInfos entirely. Because the list is cleared
                    // first, a missing userList leaves it empty.
                    mUserInfos.clear();
                    List<Project.ParticipantsBean> userList = (List<Project.ParticipantsBean>) data.getSerializableExtra("userList");
                    imgParticipantClear.setVisibility(View.INVISIBLE);
                    showParticipant = data.getBooleanExtra("showParticipant", false);
                    imgParticipantClear.setVisibility(showParticipant ? View.VISIBLE : View.INVISIBLE);
                    if (userList != null) {
                        mUserInfos.addAll(userList);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case RESULTCODE3:
                    if (mTags != null) {
                        mTags.clear();
                    }
                    mTags = (List<Category>) data.getSerializableExtra("categoryList");
                    // Names are joined with 、 between them and none after the last: tags A, B and
                    // C give A、B、C.
                    StringBuilder builder = new StringBuilder();
                    for (int i = 0; i < mTags.size(); i++) {
                        builder.append(mTags.get(i).name);
                        if (i == mTags.size() - 1) {
                        } else {
                            builder.append("、");
                        }
                    }
                    mTvChoseLabel.setText(builder.toString());
                    break;
                case RESULTCODE4:
                    // A null category clears the status text, which submitTask then treats as no
                    // status chosen.
                    mStatus = (Category) data.getSerializableExtra("category");
                    if (mStatus == null) {
                        mTvChoseStatus.setText("");
                    } else {
                        mTvChoseStatus.setText(FormatUtil.checkValue(mStatus.name));
                    }
                    break;
                case RESULTCODE5:
                    // The time is shown as returned and its clear icon revealed. submitTask reads
                    // the deadline back from this text.
                    String time = data.getStringExtra("time");
                    mTvChoseTime.setText(time);
                    img_time_clear.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
