/*
 * Shows one finance record taken from the launching intent and lets the user pass or reject it at
 * its current step. A record in "built" goes through confirmation and one in "confirmed" goes
 * through review (checking). initPresenter reads the record, sets the titles and picks the default
 * next status. The radio-group listener changes that next status when the user toggles pass or
 * reject. click sends the record to confirm() or check(), chosen by the record's current status.
 * Both stamp who acted and when, require a reason for a rejection, and send the record with the
 * new status. They restore the old status when the server refuses or the call fails. On success an
 * OK dialog posts "refresh_finance" on RxBus and closes the screen.
 */
package com.velmetra.velmetra.ui.project.activity;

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
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;

public class FinanceApprovalActivity extends BaseActivity {
    /*头像*/
    ImageView img_head_man;
    TextView tvApplicationName;
    TextView tvStatus;

    View v1;

    /*通过*/
    RadioButton rb1;
    /*不通过*/
    RadioButton rb2;
    RadioGroup rg1;
    /*理由*/
    TextView tvReason;
    EditText etContent;
    TextView tvSubmit;
    /**
     * Next status to submit; the record's pass step until a radio button is checked, as 通过 starts
     * checked.
     */
    private String status="accept";
    /**
     * Record read from the "finance" extra. Its status field is the current step, and it changes
     * only for the length of a submit.
     */
    private Finance finance;

    /**
     * A post under the "LogOut" tag closes this screen.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object o) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_approval_page;
    }

    @Override
    public void initView() {
        super.initView();
        // Only the title of the base toolbar is used here, so the search, add and confirm items
        // are hidden.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.rb1:
                        // Pass moves to the step after the current one: "built" to "confirmed",
                        // "confirmed" to "checked". For any other current status, the next status
                        // keeps its previous value.
                        switch (finance.status){
                            case "built":
                                status="confirmed";
                                break;
                            case "confirmed":
                                status="checked";
                                break;
                        }
                        // Text already typed into the hidden reason box stays there. It is read
                        // only when the next status is "rejected".
                        tvReason.setVisibility(View.GONE);
                        etContent.setVisibility(View.GONE);
                        break;
                    case R.id.rb2:
                        // Both steps reject to the same status, so "built" and "confirmed" give
                        // the same result.
                        switch (finance.status){
                            case "built":
                                status="rejected";
                                break;
                            case "confirmed":
                                status="rejected";
                                break;
                        }
                        tvReason.setVisibility(View.VISIBLE);
                        etContent.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });
    }

    @Override
    public void initPresenter() {
        // With no extras, finance stays unset and no title or name is filled in.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            finance = (Finance) bundle.getSerializable("finance");
            ImageLoaderUtils.circleImg(this,img_head_man,finance.builderPic);
            // A status other than "built" or "confirmed" leaves the title unset and the next
            // status at "accept".
            switch (finance.status){
                case "built":
                    status = "confirmed";
                    tvTitle.setText("审批");
                    // Only the exact type "PAID" gets payment wording; every other type is shown
                    // as a receipt.
                    if (finance.type.equals("PAID")){
                        tvApplicationName.setText(finance.builderName+"的付款审批");
                    }else {
                        tvApplicationName.setText(finance.builderName+"的收款审批");
                    }

                    break;
                case "confirmed":
                    status = "checked";
                    tvTitle.setText("复核");
                    if (finance.type.equals("PAID")){
                        tvApplicationName.setText(finance.builderName+"的付款复核");
                    }else {
                        tvApplicationName.setText(finance.builderName+"的收款复核");
                    }
                    break;
            }
        }
    }

    /**
     * The step is chosen from the record's stored status, not from the radio buttons. The radio
     * buttons only decide which status is sent.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                switch (finance.status){
                    case "built":
                        confirm();
                        break;
                    case "confirmed":
                        check();
                        break;
                }
                break;
        }
    }

    private void check() {
        // These fields are written to the record before validation; the status only after it,
        // since click() dispatches on it and a rejection without a reason must leave it as it was.
        finance.checkerId=mId+"";
        // Milliseconds are divided by 1000, so the formatter receives whole seconds.
        finance.checkTime= TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        finance.checkerName=mName;
        LogUtils.logi(status);
        // A reason that is empty after trimming, including whitespace only, stops the submit. The
        // dialog's OK only dismisses it, so the user stays on the form to type a reason.
        if (status.equals("rejected")){
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                fragment.setTitle("请填写不同意的理由");
                fragment.setOnlyShowSure(true);
                fragment.show(getSupportFragmentManager(),"dialog");
                fragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                    }
                });
                return;
            }
            // The trimmed reason is written into checkOpinion only for a rejection; a pass leaves
            // the field untouched.
            finance.checkOpinion=content;
        }
        LogUtils.logi(finance.checkTime);
        // The status before the change is kept so a refused or failed call can restore it. click
        // then still routes the next tap on submit to this same step.
        String previousStatus=finance.status;
        finance.status=status;
        // The progress dialog is closed on both the success and the failure path.
        Dialog dialog = startProgressDialog();
        RetrofitUtil.checkFinance(finance, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> financeBaseResponse) {
                stopProgressDialog(dialog);
                // Only code 0 counts as success; any other code shows the server's errorMsg and
                // keeps the screen open.
                if (financeBaseResponse.code==0){
                    ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                    fragment.show(getSupportFragmentManager(),"dialog");
                    fragment.setTitle("复核成功");
                    fragment.setOnlyShowSure(true);
                    fragment.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The refresh event is posted before finish, once the user taps OK on
                            // the success dialog.
                            RxBus.get().post("refresh_finance",new Object());
                            finish();
                        }
                    });
                }else {
                    finance.status=previousStatus;
                    ToastUtil.showShort(financeBaseResponse.errorMsg);
                }

            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                finance.status=previousStatus;
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Same flow as check(), except that it fills the confirmer fields and calls confirmFinance. A
     * rejection reason here is also stored in checkOpinion. The confirmer fields are stamped even
     * when the missing-reason dialog then stops the submit.
     */
    private void confirm() {
        finance.confirmerId=mId+"";
        finance.confirmTime=TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        finance.confirmerName=mName;
        if (status.equals("rejected")){
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)){
                ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                fragment.setTitle("请填写不同意的理由");
                fragment.setOnlyShowSure(true);
                fragment.show(getSupportFragmentManager(),"dialog");
                fragment.setOnOkClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        fragment.dismiss();
                    }
                });
                return;
            }
            finance.checkOpinion=content;
        }
        // Saved for the same reason as in check(): on refusal or failure the record returns to
        // "built", so a later submit confirms again.
        String previousStatus=finance.status;
        finance.status=status;
        Dialog dialog = startProgressDialog();
        RetrofitUtil.confirmFinance(finance, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> financeBaseResponse) {
                stopProgressDialog(dialog);
                // On success the dialog reads "确认成功" instead of "复核成功"; otherwise the result
                // handling is the same as in check().
                if (financeBaseResponse.code==0){
                    ConfirmReceivablesDialogFragment fragment = ConfirmReceivablesDialogFragment.newInstance(false);
                    fragment.show(getSupportFragmentManager(),"dialog");
                    fragment.setTitle("确认成功");
                    fragment.setOnlyShowSure(true);
                    fragment.setOnOkClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RxBus.get().post("refresh_finance",new Object());
                            finish();
                        }
                    });
                }else {
                    finance.status=previousStatus;
                    ToastUtil.showShort(financeBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                finance.status=previousStatus;
                stopProgressDialog(dialog);
                ToastUtil.showShort(errorMsg);
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
