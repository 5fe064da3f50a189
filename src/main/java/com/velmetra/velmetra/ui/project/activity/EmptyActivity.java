/*
 * Opens a screen from a link whose data Uri carries an "action" query parameter holding a JSON
 * message record. initPresenter parses the record, shows a progress dialog and switches on the
 * record's type. Most types put the entity id into a Bundle and start the matching detail screen
 * at once. Approval tasks and work-time records first fetch the full object through RetrofitUtil
 * and start the screen from the callback. Each route that starts a screen or fails ends in
 * finish(Dialog), and readMessage separately marks the message as read.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.ralverel.common.commonutils.LogUtils;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Message;
import com.velmetra.velmetra.bean.MessageRec;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.admin.activity.LeaveDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReceivablesDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.ReimburseDetailActivity;
import com.velmetra.velmetra.ui.admin.activity.WorkTimeFillInActivity;
import com.velmetra.velmetra.ui.schedule.activity.ScheduleDetailActivity;

public class EmptyActivity extends BaseActivity {
    /**
     * Progress dialog shown while routing, kept in a field so the asynchronous callbacks can
     * dismiss it through finish(Dialog).
     */
    private Dialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty;
    }

    @Override
    public void initPresenter() {
        // Without a data Uri nothing is parsed or started.
        Uri data = getIntent().getData();
        if (data != null) {
            LogUtils.logi("不是空");
            String action = data.getQueryParameter("action");
            LogUtils.logi(action);
            // Shown before parsing, so every exit path below, including the early return, has a
            // dialog to stop.
            dialog = startProgressDialog("跳转中");
            // A missing or malformed "action" value, or a record without a type, closes this
            // activity.
            MessageRec messageRec = null;
            try {
                messageRec = JSON.parseObject(action, MessageRec.class);
            } catch (RuntimeException e) {
                LogUtils.logi(e.getMessage());
            }
            if (messageRec == null || messageRec.type == null) {
                finish(dialog);
                return;
            }
            Bundle bundle = new Bundle();
            // Where a bean needs a string id, the int is converted with "" + entityId, so an
            // entityId of 42 becomes "42".
            switch (messageRec.type) {
                case "task":
                case "task_at":
                    bundle.putInt("taskId", messageRec.entityId);
                    startActivity(TaskDetailModifyActivity.class, bundle);
                    finish(dialog);
                    break;
                case "project":
                    //从项目进入
                    bundle.putInt("projectId", messageRec.entityId);
                    startActivity(ProjectNaviModifyActivity.class, bundle);
                    finish(dialog);
                    break;
                case "approve_leave_task":
                case "approve_reimburse_task":
                case "approve_worktime_task":
                    //审批
                    getApproval(messageRec);
                    break;
                case "approve_balance_task":
                case "approve_balance":
                    //收款减款
                    Finance finance = new Finance();
                    finance.id = "" + messageRec.entityId;
                    bundle.putSerializable("finance", finance);
                    startActivity(ReceivablesDetailActivity.class, bundle);
                    finish(dialog);
                    break;
                case "schedule":
                    //日程
                    bundle.putInt("scheduleId", messageRec.entityId);
                    startActivity(ScheduleDetailActivity.class, bundle);
                    finish(dialog);
                    break;
                case "approve_leave":
                    //审批
                    Leave leave = new Leave("" + messageRec.entityId);
                    bundle.putSerializable("leave", leave);
                    startActivity(LeaveDetailActivity.class, bundle);
                    finish(dialog);
                    break;
                case "approve_reimburse":
                    //审批
                    Reimburse reimburse = new Reimburse("" + messageRec.entityId);
                    bundle.putSerializable("reimburse", reimburse);
                    startActivity(ReimburseDetailActivity.class, bundle);
                    finish(dialog);
                    break;
                case "approve_worktime":
                    // The still-empty bundle is handed over and is filled with the fetched record
                    // in the callback.
                    getWorkTimeById(messageRec.entityId, bundle);
                    break;
            }
            // Runs for every parsed record that has a type, whichever branch was taken. It uses
            // messageRec.id, the message itself, rather than entityId.
            readMessage(messageRec);
        }
    }

    /**
     * Loads the approval by entityId and passes it under "approval", so the detail screen receives
     * the fetched object rather than a bare id.
     */
    private void getApproval(MessageRec messageRec) {
        RetrofitUtil.getApprovalById("" + messageRec.entityId, new MySubscriber<BaseResponse<Approval>>() {
            @Override
            public void onSuccess(BaseResponse<Approval> listBaseResponse) {
                // Code 0 opens the matching screen; any other code, like a failure, just closes
                // this activity.
                if (listBaseResponse.code == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("approval", listBaseResponse.data);
                    // A type other than the three below starts nothing, and the activity still
                    // closes.
                    switch (messageRec.type) {
                        case "approve_leave_task":
                            //审批
                            startActivity(LeaveDetailActivity.class, bundle);
                            break;
                        case "approve_reimburse_task":
                            //审批
                            startActivity(ReimburseDetailActivity.class, bundle);
                            break;
                        case "approve_worktime_task":
                            //审批
                            startActivity(WorkTimeFillInActivity.class, bundle);
                            break;
                    }
                }
                finish(dialog);
            }

            @Override
            public void onFailed(String msg, String code) {
                finish(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * A success is only logged and a failure is ignored, so routing never waits on this call.
     */
    private void readMessage(MessageRec messageRec) {
        RetrofitUtil.setMessageRead("" + messageRec.id, new MySubscriber<BaseResponse<Message>>() {
            @Override
            public void onSuccess(BaseResponse<Message> listBaseResponse) {
                if (listBaseResponse.code == 0) {
                    LogUtils.logi("成功");
                }
            }

            @Override
            public void onFailed(String msg, String code) {

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Fetches the work-time record by id. On code 0 it is stored under "workTime" and
     * WorkTimeFillInActivity is started; every other outcome only closes this activity.
     */
    private void getWorkTimeById(int id, Bundle temp_bundle) {
        RetrofitUtil.getWorkTimeById(id, new MySubscriber<BaseResponse<WorkTime>>() {
            @Override
            public void onSuccess(BaseResponse<WorkTime> listBaseResponse) {
                if (listBaseResponse.code == 0) {
                    temp_bundle.putSerializable("workTime", listBaseResponse.data);
                    startActivity(WorkTimeFillInActivity.class, temp_bundle);
                    finish(dialog);
                } else {
                    finish(dialog);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                finish(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The routing paths end here, stopping the given dialog before the activity finishes.
     */
    public void finish(Dialog dialog) {
        stopProgressDialog(dialog);
        finish();
    }
}
