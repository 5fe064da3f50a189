/*
 * Reads the record to withdraw from the intent extras in initPresenter. submit checks that a
 * reason was entered, puts it into a PullbackTask as both withdrawReason and opinion, and picks
 * the endpoint. A finance record goes to balanceWithdraw with its id, and the other kinds go to
 * withDraw with a kind-specific id field. On success an RxBus refresh event is posted so list
 * screens reload, then the screen closes. It also closes on the "LogOut" bus event.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.bean.WorkTime;
import com.velmetra.velmetra.bean.vo.PullbackTask;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

/**
 * 撤回: asks for the withdraw reason of one leave, reimbursement, work-time sheet or finance
 * record (exactly one of the extras "leave", "reimburse", "workTime", "finance") and sends it.
 */
public class PullbackActivity extends BaseActivity {

    EditText etReason;

    private Leave leave;
    private Reimburse reimburse;
    private WorkTime workTime;
    private Finance finance;

    /**
     * RxBus subscription that closes this screen when "LogOut" is posted.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pullback;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("撤回");
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // An absent extra leaves its field null. If none of the four is present, submit returns
        // without a request after the reason check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            leave = (Leave) bundle.getSerializable("leave");
            reimburse = (Reimburse) bundle.getSerializable("reimburse");
            workTime = (WorkTime) bundle.getSerializable("workTime");
            finance = (Finance) bundle.getSerializable("finance");
        }
    }

    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        String reason = etReason.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showShort("请输入撤回原因");
            return;
        }
        PullbackTask pullbackTask = new PullbackTask();
        pullbackTask.withdrawReason = reason;
        // The same text goes into both fields of the request.
        pullbackTask.opinion = reason;
        // Finance is checked first, then leave, reimburse and workTime. If several extras are
        // present, this order decides which record is withdrawn.
        if (finance != null) {
            pullbackTask.id = finance.id;
            balanceWithdraw(pullbackTask);
            return;
        }
        if (leave != null) {
            pullbackTask.leaveId = leave.id;
        } else if (reimburse != null) {
            pullbackTask.reimburseId = reimburse.id;
        } else if (workTime != null) {
            // The work-time id is sent as a string, while the other ids are assigned as they are.
            pullbackTask.worktimeId = String.valueOf(workTime.id);
        } else {
            return;
        }
        withDraw(pullbackTask);
    }

    private void withDraw(PullbackTask pullbackTask) {
        // The dialog is kept in a local so that onSuccess and onFailed each close the one this
        // call opened.
        Dialog dialog = startProgressDialog();
        RetrofitUtil.postWithDraw(pullbackTask, new MySubscriber<BaseResponse<Approval>>() {
            @Override
            public void onSuccess(BaseResponse<Approval> response) {
                stopProgressDialog(dialog);
                if (response.code == 0) {
                    ToastUtil.showShort("撤回成功");
                    // The refresh event follows the same order as submit. Because finance never
                    // reaches withDraw, the last branch covers workTime. A reimbursement posts two
                    // tags.
                    if (leave != null) {
                        RxBus.get().post("refresh_leave", new Object());
                    } else if (reimburse != null) {
                        RxBus.get().post("reimburse_refresh", new Object());
                        RxBus.get().post("refresh_reimburse", new Object());
                    } else {
                        RxBus.get().post("refresh_wortime", new Object());
                    }
                    finish();
                } else {
                    ToastUtil.showShort(response.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void balanceWithdraw(PullbackTask pullbackTask) {
        Dialog dialog = startProgressDialog();
        RetrofitUtil.balanceWithdraw(pullbackTask, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> response) {
                stopProgressDialog(dialog);
                if (response.code == 0) {
                    ToastUtil.showShort("撤回成功");
                    // Only the finance tag is posted, because this path handles finance records
                    // alone.
                    RxBus.get().post("refresh_finance", new Object());
                    finish();
                } else {
                    ToastUtil.showShort(response.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
