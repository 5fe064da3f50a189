/*
 * Screen for creating a schedule entry, or editing one when a schedule id is passed in.
 * initPresenter seeds the participant grid with the current user, optionally locks the project
 * from an intent extra, and optionally fetches a schedule to fill the form. Clicks open a project
 * dialog, a time picker or a participant picker. onActivityResult writes their results back into
 * the form, using flag to tell the start-time request from the end-time request. On submit,
 * isValid checks the fields in order and builds a Schedule, and submitSchedule posts it; on
 * success it broadcasts "refresh_schedule" and closes.
 */
package com.velmetra.velmetra.ui.schedule.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Schedule;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.project.activity.ChoseParticipantActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.ProjectManager;
import com.velmetra.velmetra.widget.MyGridView;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class NewScheduleActivity extends BaseActivity {

    /**
     * Shared by the time picker and the participant picker. onActivityResult tells the two apart
     * only by result code.
     */
    private static final int REQUEST_CODE1 = 1;

    /**
     * Result codes matched in onActivityResult: RESULTCODE5 carries a "time" string, RESULTCODE2
     * carries a "userList" list.
     */
    private static final int RESULTCODE5 = 165;
    private static final int RESULTCODE2 = 162;

    EditText mEtTitle;

    TextView mTvChoseProject;

    TextView mTvStartTime;

    TextView mTvEndTime;

    EditText mEtAddress;

    EditText mEtContent;

    MyGridView mGvParticipant;

    TextView mTvChoseParticipant;

    Switch mSOpen;

    TextView mTvSubmit;

    private ProjectManager manager;

    /**
     * Participants shown in the grid and sent with the schedule. This is the list given to the
     * adapter, and every change to it is followed by notifyDataSetChanged.
     */
    private List<Project.ParticipantsBean> participantsBeans = new ArrayList<Project.ParticipantsBean>();

    private CommonAdapter<Project.ParticipantsBean> mAdapter;
    TextView tvRepeat;
    RelativeLayout rlProject;
    /**
     * Set from the "project" extra, from a loaded schedule or from the dialog. isValid and
     * addParticipant both refuse to continue while it is null.
     */
    private Project selectProject;

    /**
     * 0 means the pending time request is for the start time, 1 means the end time. It is set
     * right after the picker is launched and read when the result arrives.
     */
    private int flag;

    /**
     * Non-null only after getScheduleById succeeds. isValid then updates and resubmits this object
     * instead of a new one.
     */
    private Schedule mSchedule;
    /**
     * Follows the switch through the listener set in initView. It stays true until the switch
     * actually changes state, including a change made by setChecked during loading.
     */
    private boolean isOpen = true;

    /**
     * RxBus handler for the "LogOut" tag. It closes this screen and ignores the payload.
     */
    @Subscribe(
            tags = {
                    @Tag("LogOut")
            })
    public void logOut(Object obj) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_schedule;
    }

    @Override
    public void initView() {
        super.initView();
        // Reuses the base toolbar: sets the title and hides the add and search controls, which
        // this screen does not use.
        tvTitle.setText("新建日程");
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        mSOpen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isOpen = isChecked;
            }
        });
    }

    @Override
    public void initPresenter() {
        // Looked up by name and cast. Only addParticipant uses it, to fetch a project's members.
        manager = (ProjectManager) SystemServiceRegistry.getManager("ProjectManager");
        mEtTitle.setFocusable(true);
        mEtTitle.setFocusableInTouchMode(true);
        mEtTitle.requestFocus();
        // The current user, from the base class fields, starts as the only participant and is
        // marked chosen. A loaded schedule or a picker result replaces this list entirely.
        Project.ParticipantsBean mUser = new Project.ParticipantsBean();
        mUser.id = mId;
        mUser.isChose = true;
        mUser.name = mName;
        mUser.pic = avatar;
        participantsBeans.add(mUser);
        mAdapter = new HeadImageAdapter(this, participantsBeans, R.layout.item_img_head);
        mGvParticipant.setAdapter(mAdapter);
        // A "project" extra fixes the project: the row and the text are disabled and greyed.
        // getInt returns 0 when "scheduleId" is missing, so 0 means create mode and nothing is
        // fetched.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectProject = (Project) extras.getSerializable("project");
            if (selectProject != null) {
                mTvChoseProject.setText(selectProject.name);
                rlProject.setEnabled(false);
                mTvChoseProject.setTextColor(ContextCompat.getColor(this, R.color.colorGray8));
                mTvChoseProject.setEnabled(false);
            }
            int scheduleId = extras.getInt("scheduleId");
            if (scheduleId != 0) {
                getScheduleById(scheduleId);
            }
        }
    }

    private void getScheduleById(int id) {
        // The id is sent as its decimal string, so 42 becomes "42".
        RetrofitUtil.getScheduleById(id + "", new MySubscriber<BaseResponse<Schedule>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onSuccess(BaseResponse<Schedule> scheduleBaseResponse) {
                // Only response code 0 fills the form. Other codes, and onFailed, leave the form
                // as it was without telling the user.
                if (scheduleBaseResponse.code == 0) {
                    mSchedule = scheduleBaseResponse.data;
                    mEtTitle.setText(FormatUtil.checkValue(mSchedule.title));
                    // projectId is boxed, so it is null-checked before intValue. The rebuilt
                    // Project holds only an id and a name, which is all that isValid and
                    // addParticipant read.
                    if (mSchedule.projectId != null) {
                        selectProject = new Project();
                        selectProject.id = mSchedule.projectId.intValue();
                        selectProject.name = mSchedule.projectName;
                    }
                    mTvChoseProject.setText(FormatUtil.checkValue(mSchedule.projectName));
                    mEtAddress.setText(FormatUtil.checkValue(mSchedule.address));
                    mEtContent.setText(FormatUtil.checkValue(mSchedule.content));
                    mTvStartTime.setText(FormatUtil.checkValue(mSchedule.from));
                    mTvEndTime.setText(FormatUtil.checkValue(mSchedule.to));
                    mSOpen.setChecked(mSchedule.opened);
                    // The list is cleared even when the schedule has no participants, so the
                    // seeded current user is dropped in that case too. The grid is shown only when
                    // a list came back.
                    participantsBeans.clear();
                    if (mSchedule.participants!=null) {
                        mGvParticipant.setVisibility(View.VISIBLE);
                        participantsBeans.addAll(mSchedule.participants );
                        mAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * One handler for every bound click, dispatching on the view id. Ids with no case fall through
     * to default and do nothing.
     */
    public void click(android.view.View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.tv_chose_project:
                selectProject();
                break;
            case R.id.tv_submit:
                isValid();
                break;
            case R.id.rl_start_time:
                // flag is set after launching, which is safe because the result is delivered
                // later, when onActivityResult runs.
                startActivityForResult(ChoseTimeActivity.class, REQUEST_CODE1);
                flag = 0;
                break;
            case R.id.rl_end_time:
                startActivityForResult(ChoseTimeActivity.class, REQUEST_CODE1);
                flag = 1;
                break;
            case R.id.rl_copy:
            case R.id.tv_click:
                addParticipant();
                break;
            case R.id.tv_repeat:
                startActivity(RepetitionsActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * Checks title, project, start time and end time in that order and stops at the first empty
     * one with a toast. It then stops if calcTime finds the start later than the end, and
     * otherwise builds the Schedule and submits it.
     */
    private void isValid() {
        String title = mEtTitle.getText().toString();
        String startTime = mTvStartTime.getText().toString();
        String endTime = mTvEndTime.getText().toString();
        String address = mEtAddress.getText().toString();
        String content = mEtContent.getText().toString();
        tvRepeat.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showShort("请输入日程标题");
            return;
        }

        if (selectProject == null) {
            ToastUtil.showShort("请选择项目");
            return;
        }
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showShort("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showShort("请选择结束时间");
            return;
        }

        // calcTime returns true for a start later than the end, and it also clears the start
        // field. For example, start 10:00 and end 09:00 stops here, and the user must pick the
        // start again.
        if (calcTime(startTime, endTime)) {
            return;
        }
        Schedule schedule = new Schedule();
        // Editing reuses the fetched object, so any fields the form does not show are kept and
        // sent back as they were loaded.
        if (mSchedule != null) {
            schedule = mSchedule;
        }
        if (selectProject != null) {
            schedule.projectId = (long) selectProject.id;
            schedule.title = title;
        }
        schedule.from = startTime;
        schedule.to = endTime;
        schedule.address = address;
        schedule.content = content;
        // The same list object the grid shows is assigned, not a snapshot of it.
        schedule.participants = participantsBeans;

        schedule.opened = isOpen;
        submitSchedule(schedule);

    }

    /**
     * The progress dialog is dismissed on both success and failure. A nonzero code shows the
     * server's errorMsg and keeps the screen open so the user can retry; onFailed only dismisses
     * the dialog.
     */
    private void submitSchedule(Schedule schedule) {
        final Dialog dialog = startProgressDialog("正在上传");
        RetrofitUtil.postSchedule(schedule, new MySubscriber<BaseResponse<Schedule>>() {
            @Override
            public void onSuccess(BaseResponse<Schedule> baseResponse) {
                stopProgressDialog(dialog);
                if (baseResponse.code == 0) {
                    ToastUtil.showShort("上传成功");
                    RxBus.get().post("refresh_schedule", new Object());
                    finish();
                } else {
                    ToastUtil.showShort(baseResponse.errorMsg);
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

    /**
     * The dialog reports a choice by passing the clicked view, whose tag holds the chosen Project.
     */
    private void selectProject() {
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setSelectListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                selectProject = (Project) v.getTag();
                mTvChoseProject.setText(selectProject.name);
            }
        });
    }

    /**
     * Needs a project because the candidates are that project's members, which the manager fetches
     * by id and returns through the callback.
     */
    private void addParticipant() {

        if (selectProject == null) {
            ToastUtil.showShort(getString(R.string.select_project));
            return;
        }
        manager.getProjectById(selectProject.id, new CallBack<Project>() {
            @Override
            public void call(Project project) {
                Bundle bundle = new Bundle();
                // With no members to choose from, a toast is shown and the picker is not opened.
                if (project.participants == null || project.participants.size() == 0) {
                    ToastUtil.showShort(R.string.select_participants);
                    return;
                }
                LogUtils.logi(project.participants.size() + "");
                /**
                 * 分别把已经选择的和未选择的传过去
                 */
                if (participantsBeans != null) {
                    // "chose" gets the current list. The loop marks each chosen user isChose and
                    // removes its match from the project's list, so "participants" holds only the
                    // unchosen members. For example, chosen {3} with members {1,2,3} sends chose
                    // [3] and participants [1,2]. The break right after remove stops iterating
                    // over the list it just modified.
                    bundle.putSerializable("chose", (Serializable) participantsBeans);
                    //已经选择过的成员
                    for (Project.ParticipantsBean userInfo : participantsBeans) {
                        //从未选择成员中移除已经选择的成员
                        for (Project.ParticipantsBean participant : project.participants) {
                            if (userInfo.id == participant.id) {
                                userInfo.isChose = true;
                                project.participants.remove(participant);
                                break;
                            }

                        }
                    }
                }
                bundle.putSerializable("participants", (Serializable) project.participants);

                startActivityForResult(ChoseParticipantActivity.class, bundle, REQUEST_CODE1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE1:
                switch (resultCode) {
                    case RESULTCODE2:
                        // The picker's "userList" replaces the participants outright and the grid
                        // is shown.
                        participantsBeans.clear();
                        List<Project.ParticipantsBean> userList = (List<Project.ParticipantsBean>)
                                data.getSerializableExtra("userList");
                        participantsBeans.addAll(userList);
                        mAdapter.notifyDataSetChanged();
                        mGvParticipant.setVisibility(View.VISIBLE);
                        break;
                    case RESULTCODE5:
                        String time = data.getStringExtra("time");
                        // The end text is read before the switch, so in the start branch it tells
                        // whether an end time already existed.
                        String trim = mTvEndTime.getText().toString().trim();

                        switch (flag) {
                            case 0:
                                mTvStartTime.setText(time);
                                try {
                                    // A new start with no end yet gets a default end one hour
                                    // later. The millisecond stamp is divided by 1000 and 3600 is
                                    // added, so 1000000000 ms becomes 1003600 before formatting.
                                    long startTime = TimeUtil.dateToStampYMDHM(time);
                                    if (TextUtils.isEmpty(trim)) {
                                        long endTime = startTime / 1000 + 60 * 60;
                                        String endTimeFormat = TimeUtil.formatData(TimeUtil.dateFormatYMDHM, endTime);
                                        mTvEndTime.setText(endTimeFormat);
                                    }

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 1:
                                mTvEndTime.setText(time);
                                break;
                            default:
                                break;
                        }
                        // Rechecks the order after the update. On a violation calcTime toasts and
                        // clears the start field.
                        String trim1 = mTvStartTime.getText().toString().trim();
                        calcTime(trim1, trim);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Returns true only when both texts parse and the start is strictly later than the end. Empty
     * input, equal times or a parse failure return false, so none of them block submission.
     */
    private boolean calcTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        try {
            long start = TimeUtil.dateToStampYMDHM(startTime);
            long end = TimeUtil.dateToStampYMDHM(endTime);
            LogUtils.logi(start + "===" + endTime);
            if (start > end) {
                ToastUtil.showShort("开始时间不能大于结束时间");
                mTvStartTime.setText("");
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
