/*
 * Lets a user create or edit one work-time entry by picking a project, picking a work-time type,
 * typing the content and posting it to the server. initPresenter reads the optional "detail",
 * "worktimeId", "weekNumber" and "time" extras. With a detail it prefills the form and later edits
 * that object in place; otherwise submit builds a new WorkTimeDetail. The project and type pickers
 * are dialog fragments whose listeners write selectProject, workTimeType and flag, which valid()
 * then reads. A successful post broadcasts "refresh_wortime" on RxBus and closes the screen, and a
 * "LogOut" bus event also closes it.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTimeDetail;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.admin.fragment.LeaveTypeSelectDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;

public class NewWorkingHoursActivity extends BaseActivity {
    TextView tvChoseProject;
    TextView tvType;
    EditText etContent,etName;
    RelativeLayout rlName;
    TextView tvSubmit;
    /**
     * Current project choice. It is null until a project is picked or a detail is loaded, and both
     * the type picker and submit refuse to go on while it is null.
     */
    private Project selectProject;
    private WorkTimeDetail detail;
    private int worktimeId;
    private int weekNumber;
    private String time;
    /**
     * True while the free-text project name row is in use; it is handed to the type picker through
     * setFlag.
     */
    private boolean flag;
    /**
     * Last type chosen in the picker. It stays null when an existing detail is edited without
     * picking a type again, and then the detail keeps its old typeId.
     */
    private Category workTimeType;

    /**
     * Finishes the activity whenever an event with the "LogOut" tag is posted on the bus.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object o) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_working_hours;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.new_work_time));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // The prefill below writes into bound views, so it relies on binding having run first.
        // With no extras the form starts empty and submit creates a new entry; getInt returns 0
        // for a missing key, and 0 later means no worktimeId.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            detail = (WorkTimeDetail) bundle.getSerializable("detail");
            worktimeId = bundle.getInt("worktimeId");
            weekNumber = bundle.getInt("weekNumber");
            time = bundle.getString("time");
            if (detail != null) {
                tvType.setText(detail.type);
                etContent.setText(detail.content);
                selectProject = new Project();
                // An empty projectId leaves id unset, and the project is then treated as free text
                // by the last branch below.
                if (!TextUtils.isEmpty(detail.projectId)) {
                    selectProject.id = Integer.parseInt(detail.projectId);
                }
                selectProject.name = detail.projectName;
                // Three cases open the name row. "其他" clears the row for fresh input. "假期" is
                // shown as "其他", with the holiday text locked in the row. Any other name without a
                // project id is also shown as "其他", with that name in an editable row. A detail
                // with a project id and an ordinary name leaves the row as the layout has it.
                if ("其他".equals(detail.projectName)) {
                    etName.setVisibility(View.VISIBLE);
                    rlName.setVisibility(View.VISIBLE);
                    etName.setEnabled(true);
                    etName.setText("");
                    flag = true;
                } else if ("假期".equals(detail.projectName)) {
                    etName.setVisibility(View.VISIBLE);
                    rlName.setVisibility(View.VISIBLE);
                    selectProject.name = "其他";
                    etName.setText(getString(R.string.holiday));
                    etName.setEnabled(false);
                    flag = true;
                } else if (TextUtils.isEmpty(detail.projectId)) {
                    etName.setVisibility(View.VISIBLE);
                    rlName.setVisibility(View.VISIBLE);
                    etName.setEnabled(true);
                    selectProject.name = "其他";
                    etName.setText(detail.projectName);
                    flag = true;
                }
                // Shows the adjusted name, so a holiday or free-text detail reads "其他" in the
                // chooser.
                tvChoseProject.setText(selectProject.name);
            }
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_type:
                // The type picker needs a project first because its listener writes into
                // selectProject.
                if (selectProject == null) {
                    ToastUtil.showShort("请选择项目");
                    return;
                }
                setWorkTieType();
                break;
            case R.id.tv_chose_project:
                selectProject();
                break;
            case R.id.tv_submit:
                valid();
                break;
            default:
                break;
        }
    }

    private void valid() {
        String type = tvType.getText().toString().trim();
        String content = etContent.getText().toString().trim();
        if (selectProject == null) {
            ToastUtil.showShort("请选择项目");
            return;
        }
        // For "其他" the typed name replaces the project name and the id is 0; selectProject keeps
        // "其他", so a later submit reads the name field again.
        String projectName = selectProject.name;
        int projectId = selectProject.id;
        if ("其他".equals(selectProject.name)) {
            String name = etName.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                projectName = name;
            }
            projectId = 0;
        }
        // The checks run in the order project, type, content, then length, so only the first
        // problem is reported. Content is trimmed first; for example, 100 characters pass and 101
        // fail.
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showShort("请选择工时类型");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请填写工作内容");
            return;
        }
        if (content.length() > 100) {
            ToastUtil.showShort("输入内容不能超过100个字");
            return;
        }
        // With no detail extra this is a new entry, stamped with the applicant from mId and mName.
        // Otherwise the loaded detail is changed in place and sent again.
        if (detail == null) {
            WorkTimeDetail workTimeDetail = new WorkTimeDetail();
            workTimeDetail.applicantId = mId;
            workTimeDetail.applicantName = mName;
            workTimeDetail.content = content;
            // A project id of 0, as for "其他" or a holiday, leaves projectId unset instead of
            // sending "0".
            if (projectId != 0)
                workTimeDetail.projectId = projectId + "";
            workTimeDetail.projectName = projectName;
            workTimeDetail.type = type;
            if (workTimeType != null) {
                workTimeDetail.typeId = workTimeType.id;
            }
            // worktimeId 0 means the extra was absent, so the field is left unset.
            if (worktimeId != 0) {
                workTimeDetail.worktimeId = worktimeId + "";
            }
            postWorkeDetail(workTimeDetail);
        } else {
            // When editing, a zero project id keeps the detail's old projectId.
            if (projectId != 0) {
                detail.projectId = projectId + "";
            }
            detail.projectName = projectName;
            detail.type = type;
            if (workTimeType != null) {
                detail.typeId = workTimeType.id;
            }
            detail.content = content;
            if (worktimeId != 0) {
                detail.worktimeId = worktimeId + "";
            }
            postWorkeDetail(detail);
        }
    }

    private void postWorkeDetail(WorkTimeDetail detail) {
        // The progress dialog is stopped in both the success and the failure callbacks.
        Dialog dialog = startProgressDialog();
        RetrofitUtil.postWorkTimeDetail(detail, new MySubscriber<BaseResponse<WorkTimeDetail>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTimeDetail> workTimeDetailBaseResponse) {
                stopProgressDialog(dialog);
                // Code 0 means success. Any other code shows the server's errorMsg and keeps the
                // form open for another try.
                if (workTimeDetailBaseResponse.code == 0) {
                    ToastUtil.showShort("提交成功");
                    // Tells screens subscribed to "refresh_wortime" to reload before this one
                    // closes.
                    RxBus.get().post("refresh_wortime", new Object());
                    Bundle bundle = new Bundle();
                    WorkTimeDetail data = workTimeDetailBaseResponse.data;
                    bundle.putSerializable("detail", data);
                    // Fills in weekNumber from the returned entry only when the extras gave none.
                    // time is rebuilt whenever both bounds are present, joining characters 5
                    // through 9 of worktimeFrom and worktimeTo with "~".
                    if (weekNumber == 0) {
                        weekNumber = TimeUtil.getWeek(data.worktimeFrom);
                    }
                    if (!TextUtils.isEmpty(data.worktimeFrom) && !TextUtils.isEmpty(data.worktimeTo)) {
                        time = data.worktimeFrom.substring(5, 10) + "~" + data.worktimeTo.substring(5, 10);
                    }
                    NewWorkingHoursActivity.this.finish();
                } else {
                    ToastUtil.showShort(workTimeDetailBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void selectProject() {
        // The dialog offers the "其他" option through setOther(true), and its listener receives the
        // chosen Project as the clicked view's tag.
        ProjectSelectDialogFragment fragment = ProjectSelectDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "dialog");
        fragment.setOther(true);
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectProject = (Project) v.getTag();
                tvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                // Only the "其他" entry with id 0 opens the editable name row and sets flag. Any
                // real project hides the row and clears flag.
                if ("其他".equals(selectProject.name) && selectProject.id == 0) {
                    etName.setVisibility(View.VISIBLE);
                    rlName.setVisibility(View.VISIBLE);
                    etName.setEnabled(true);
                    selectProject.id = 0;
                    etName.setText("");
                    flag = true;
                } else {
                    etName.setVisibility(View.GONE);
                    rlName.setVisibility(View.GONE);
                    flag = false;
                }
            }
        });

    }

    private void setWorkTieType() {
        // flag tells the type picker whether the free-text project row is in use.
        LeaveTypeSelectDialogFragment fragment = LeaveTypeSelectDialogFragment.newInstance("worktimedetail");
        fragment.show(getSupportFragmentManager(), "diaolog");
        fragment.setFlag(flag);
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen Category arrives as the clicked view's tag.
                workTimeType = (Category) v.getTag();
                tvType.setText(workTimeType.name);
                // A "leave" type locks the name row to the holiday text and sets the project to
                // the holiday name with id 0, creating a Project if none was chosen. Any other
                // type unlocks the row, clears it only if the project name is still the holiday
                // text, and takes the project name back from what the chooser shows.
                if (("leave").equals(workTimeType.type)) {
                    etName.setText(getString(R.string.holiday));
                    etName.setEnabled(false);
                    if (selectProject == null) {
                        selectProject = new Project();
                    }
                    selectProject.name = getString(R.string.holiday);
                    selectProject.id = 0;
                } else {
                    if (getString(R.string.holiday).equals(selectProject.name)) {
                        etName.setText("");
                    }
                    etName.setEnabled(true);
                    selectProject.name = tvChoseProject.getText().toString().trim();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
