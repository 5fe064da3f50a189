/*
 * Shows one approval request and lets the approver pass or reject it, then sends the decision to
 * the server. initPresenter loads the Approval from the launching intent, and the radio group
 * keeps the status field in step with the chosen button. click leads to approvalLeave, which
 * checks the input, fills in status, opinion and time, and posts the record. On success the user
 * confirms a dialog, which closes the screen and posts refresh_approval on RxBus.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;

/**
 * 审核
 */

public class ApprovalPageActivity extends BaseActivity {
    ImageView imgHead;
    TextView tvApplicationName;
    TextView tvStatus;
    View v1;
    RadioButton rb1;
    RadioButton rb2;
    RadioGroup rg1;
    TextView tvReason;
    EditText etContent;
    TextView tvSubmit;
    /**
     * Holds the decision to send; it starts as passed and only the radio group listener changes
     * it.
     */
    private String status="passed";
    /**
     * Set from the intent extras in initPresenter and changed in place by approvalLeave before it
     * is posted.
     */
    private Approval approval;
    /**
     * Closes this screen when an event tagged LogOut arrives on the bus.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_page;
    }

    @Override
    public void initView() {
        super.initView();
        // These toolbar items come from the base activity and are not used on this screen.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Choosing rb2 shows the reason label and input because a rejection needs a
                // reason; choosing rb1 hides them again, but any text already typed stays in
                // etContent.
                switch (checkedId){
                    case R.id.rb1:
                        status="passed";
                        tvReason.setVisibility(View.GONE);
                        etContent.setVisibility(View.GONE);
                        break;
                    case R.id.rb2:
                        status="rejected";
                        tvReason.setVisibility(View.VISIBLE);
                        etContent.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.approval));
        Bundle bundle=getIntent().getExtras();
        // With no extras, approval stays null and the header is left empty.
        if(bundle!=null){
            approval= (Approval) bundle.getSerializable("approval");
            ImageLoaderUtils.circleImg(this,imgHead,approval.approverPic);
            tvApplicationName.setText(bundle.getString("title"));
        }
    }

    public void click(View view){
        switch (view.getId()){
            case R.id.tv_submit:
                approvalLeave(approval);
                break;
        }
    }

    /**
     * The chosen status is written onto the object before anything is checked, so a rejection that
     * stops for a missing reason still leaves status set to rejected.
     */
    private void approvalLeave(Approval approval) {
        approval.status=status;
        if(approval.status.equals("rejected")){
            final String content=etContent.getText().toString().trim();
            // An empty or all-whitespace reason shows a one-button dialog and returns before the
            // submit view is disabled, so the user can type a reason and press again.
            if(TextUtils.isEmpty(content)){
                final ConfirmReceivablesDialogFragment fragment=ConfirmReceivablesDialogFragment.newInstance(false);
                fragment.setTitle("请填写不同意的理由");
                fragment.setOnlyShowSure(true);
                fragment.show(getSupportFragmentManager(),"dialog");
                fragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragment.dismiss();
                    }
                });
                return;
            }else {
                approval.opinion=content;
            }

        }
        // Disabled while the request runs so the same decision is not sent twice; both callbacks
        // below enable it again.
        tvSubmit.setEnabled(false);
        // The status is also copied onto the nested record that matches the type, when that record
        // is present; any other type sends only the top-level status.
        switch (approval.type){
            case "LEAVE":
                if(approval.leave!=null){
                    approval.leave.status=status;
                }
                break;
            case "WORKTIME":
                if(approval.worktime!=null){
                    approval.worktime.status=status;
                }
                break;
            case "REIMBURSE":
                if(approval.reimburse!=null){
                    approval.reimburse.status=status;
                }
                break;
        }
        // The current time is passed in seconds, with the dateFormatYMDHMS pattern, to produce
        // approveTime.
        approval.approveTime=TimeUtil.formatData(TimeUtil.dateFormatYMDHMS,System.currentTimeMillis()/1000);

        final Dialog dialog = startProgressDialog();
        RetrofitUtil.postApproval(approval, new MySubscriber<BaseResponse<Approval>>() {
            @Override
            public void onSuccess(BaseResponse<Approval> approvalBaseResponse) {
                stopProgressDialog(dialog);
                tvSubmit.setEnabled(true);
                // A code of 0 counts as success. The screen stays open until the dialog's OK is
                // pressed, which closes it and notifies subscribers of refresh_approval.
                if (approvalBaseResponse.code == 0) {
                    final ConfirmReceivablesDialogFragment dialogFragment = ConfirmReceivablesDialogFragment.newInstance(true);
                    dialogFragment.setTitle("提交成功");
                    dialogFragment.setOnlyShowSure(true);
                    dialogFragment.show(getSupportFragmentManager(),"dialog");
                    dialogFragment.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                            RxBus.get().post("refresh_approval",new Object());
                        }
                    });
                } else {
                    ToastUtil.showShort(approvalBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                tvSubmit.setEnabled(true);
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
