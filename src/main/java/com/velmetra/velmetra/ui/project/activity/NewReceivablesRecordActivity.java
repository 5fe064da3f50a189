/*
 * Provides a form for creating or editing one finance record of type "RECEIVED" or "PAID".
 * initPresenter picks the mode from the intent extras: a "finance" extra means edit mode and
 * prefills the form, and otherwise the "type" extra and an optional "project" extra start a new
 * record. Both modes request the matching approver template so the grid can show it. All taps go
 * through click(), which opens dialogs or a time-picker activity that fill the shared fields
 * selectProject, payableBank, receivableBank and mUser. submitFinance checks the inputs, builds or
 * updates a Finance from those fields and posts it. On success it broadcasts "refresh_finance" and
 * closes.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Bank;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.UserInfo;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.project.fragment.BankDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.CheckerDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 功能：新建 收款|付款记录
 */
public class NewReceivablesRecordActivity extends BaseActivity {
    EditText mEtMoney;
    EditText mEtReason;
    TextView mTvChoseTime;
    TextView mTvChoseProject;
    TextView mEtPeople;
    EditText mEtPayableAccount;
    TextView mTvPayableBank;
    EditText mEtPayableAccountNumber;
    EditText mEtReceivableAccount;
    TextView mTvReceivableBank;
    EditText mEtReceivableAccountNumber;
    TextView mTvSubmit;
    /**
     * Comes from the "project" extra, is rebuilt from the edited record, or is replaced by the
     * project dialog. It must be non-null before a checker can be chosen or the form submitted.
     */
    private Project selectProject;
    /**
     * Non-null means edit mode. On submit this same object is changed and sent back, so any fields
     * the form does not touch keep their values.
     */
    private Finance mFinance;
    /**
     * Holds "RECEIVED" or "PAID". In edit mode submitFinance overwrites it with mFinance.type.
     */
    private String mType;
    /**
     * The checker picked in CheckerDialogFragment. It is optional: when null, the checker fields
     * are left unset on submit.
     */
    private UserInfo mUser;
    private Bank payableBank;//付款银行
    private Bank receivableBank;//收款银行
    /**
     * The result code that onActivityResult requires from ChoseTimeActivity before it accepts the
     * returned time.
     */
    private static final int RESULTCODE = 0xa5;
    private static final int REQUEST_CODE1 = 1;
    TextView tvAmountTag;
    TextView tvTimeTag;
    TextView tvIntroductionTag;
    EditText etPayableBank;
    EditText etReceivableBank;
    MyGridView gvApproval;
    RelativeLayout rlProject;
    private HeadImageAdapter approvalAdapter;
    /**
     * Backs approvalAdapter. getFlowPl appends to it and never clears it.
     */
    private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();

    /**
     * Receives the RxBus "LogOut" event and closes this screen.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object flag) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_receivables_record;
    }

    /**
     * The adapter is attached before the extras are read because getFlowPl, called further down,
     * fills approvalBeans and notifies this adapter. Example: extras type="PAID" and a project
     * named P. The project label shows P and is greyed out and disabled, the title and tags switch
     * to payment wording, and the "BALANCE_PAID" template is requested. With no extras at all,
     * nothing is set and mType stays null.
     */
    @Override
    public void initPresenter() {
        approvalAdapter = new HeadImageAdapter(this,approvalBeans,R.layout.item_img_head);
        gvApproval.setAdapter(approvalAdapter);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFinance = (Finance) bundle.getSerializable("finance");

            if (mFinance == null) {
                mType = bundle.getString("type");//收款 付款
                selectProject = (Project) bundle.getSerializable("project");
                if (selectProject != null) {
                    mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                    // A project passed in by the caller is locked: the row and the label are
                    // disabled so the project cannot be changed.
                    rlProject.setEnabled(false);
                    mTvChoseProject.setTextColor(ContextCompat.getColor(this, R.color.colorGray8));
                    mTvChoseProject.setEnabled(false);
                }

                // A switch on a null String throws NullPointerException, so the "type" extra is
                // required whenever "finance" is absent. Values other than the two cases keep the
                // layout's default wording and request no approvers.
                switch (mType) {
                    case "RECEIVED":
                        tvTitle.setText("新增收款记录");
                        getFlowPl("BALANCE_RECEIVED");
                        break;
                    case "PAID":
                        getFlowPl("BALANCE_PAID");
                        tvTitle.setText("新增付款记录");
                        tvAmountTag.setText("付款金额");
                        tvTimeTag.setText("付款时间");
                        tvIntroductionTag.setText("付款事由");
                        mEtReason.setHint("请输入付款事由(500字以内)");
                        break;
                }
            } else {
                // The same title and tag changes as the new-record branch, but with edit titles
                // and the type taken from the record.
                switch (mFinance.type) {

                    case "RECEIVED":
                        tvTitle.setText("修改收款记录");
                        getFlowPl("BALANCE_RECEIVED");
                        break;
                    case "PAID":
                        getFlowPl("BALANCE_PAID");
                        tvTitle.setText("修改付款记录");
                        tvAmountTag.setText("付款金额");
                        tvTimeTag.setText("付款时间");
                        tvIntroductionTag.setText("付款事由");
                        mEtReason.setHint("请输入付款事由(500字以内)");
                        break;
                }

                mTvChoseProject.setText(FormatUtil.checkValue(mFinance.projectName));

                // The double amount is turned into text by concatenation before it is formatted,
                // so 1500.0 is passed to MoneyUtil.Two as "1500.0".
                mEtMoney.setText(MoneyUtil.Two(mFinance.amount + ""));
                mTvChoseTime.setText(FormatUtil.checkValue(mFinance.checkTime));
                mEtReason.setText(FormatUtil.checkValue(mFinance.reason));
                mEtPayableAccount.setText(FormatUtil.checkValue(mFinance.paidName));
                mTvPayableBank.setText(FormatUtil.checkValue(mFinance.paidBankName));
                etPayableBank.setText(FormatUtil.checkValue(mFinance.paidBranch));
                mEtPayableAccountNumber.setText(FormatUtil.checkValue(mFinance.paidAccount));
                mEtReceivableAccount.setText(FormatUtil.checkValue(mFinance.receivedName));
                mTvReceivableBank.setText(FormatUtil.checkValue(mFinance.receivedBankName));
                etReceivableBank.setText(FormatUtil.checkValue(mFinance.receivedBranch));
                mEtReceivableAccountNumber.setText(FormatUtil.checkValue(mFinance.receivedAccount));

                // Rebuilds a minimal Project from the record's id and name so the project checks
                // in selectChecker and submitFinance pass. In edit mode the project label is not
                // disabled, so it can still be changed.
                selectProject = new Project();
                selectProject.id = mFinance.projectId;
                selectProject.name = mFinance.projectName;

                // The bank objects are rebuilt only when the record has bank ids. intValue narrows
                // the long id to int, and submitFinance widens it back to long.
                if (mFinance.paidBankId != null) {
                    payableBank = new Bank();
                    payableBank.id = mFinance.paidBankId.intValue();
                    payableBank.name = mFinance.paidBankName;
                }
                if (mFinance.receivedBankId != null) {
                    receivableBank = new Bank();
                    receivableBank.id = mFinance.receivedBankId.intValue();
                    receivableBank.name = mFinance.receivedBankName;

                }
            }
        }
    }

    /**
     * Hides the base screen's search and add controls and puts focus on the amount field.
     */
    @Override
    public void initView() {
        super.initView();
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        mEtMoney.setFocusable(true);
        mEtMoney.setFocusableInTouchMode(true);
        mEtMoney.requestFocus();
    }

    /**
     * The single handler for every listener set up by the binder, routed by view id. tv_sure has a
     * listener in the binder but no case here, so tapping it does nothing.
     */
    public void click(View v) {
        switch (v.getId()) {
            case R.id.tv_chose_people:
                selectChecker();
                break;
            case R.id.tv_chose_project:
                selectProject();
                break;
            case R.id.tv_chose_time:
                // The chosen time comes back through onActivityResult under REQUEST_CODE1.
                startActivityForResult(ChoseTimeActivity.class, REQUEST_CODE1);
                break;
            case R.id.tv_payable_bank:
                selectBank(mTvPayableBank);
                break;
            case R.id.tv_receivable_bank:
                selectBank(mTvReceivableBank);
                break;
            case R.id.tv_submit:
                submitFinance();
                break;

        }

    }

    //选择审查人
    private void selectChecker() {
        // The checker dialog is built from the project's id, so it cannot open until a project is
        // set.
        if (selectProject == null) {
            ToastUtil.showShort("请选择项目");
            return;
        }
        CheckerDialogFragment dialog = CheckerDialogFragment.newInstance(selectProject.id);
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog passes the chosen user as the clicked view's tag.
                mUser = (UserInfo) view.getTag();
                mEtPeople.setText(mUser.name);
            }
        });
    }

    //选择银行
    private void selectBank(final TextView tv) {
        // Both bank rows share this one picker. The id of the TextView passed in decides whether
        // the chosen bank is stored as payableBank or as receivableBank.
        BankDialogFragment dialog = BankDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bank bank = (Bank) view.getTag();
                tv.setText(bank.name);

                switch (tv.getId()) {
                    case R.id.tv_payable_bank:
                        payableBank = bank;
                        break;
                    case R.id.tv_receivable_bank:
                        receivableBank = bank;
                        break;
                }
            }
        });
    }

    //选择项目
    private void selectProject() {
        ProjectSelectDialogFragment dialog = ProjectSelectDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the project, including one rebuilt from an edited record. A checker
                // chosen earlier is kept.
                selectProject = (Project) view.getTag();
                mTvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
            }
        });
    }

    //提交收付款记录
    private void submitFinance() {
        // Reads the trimmed inputs and then checks them in this order: the project, the
        // type-specific amount, time and reason, then the generic checks and the four account
        // fields. The first check that fails shows a toast and stops. Example: type PAID with an
        // empty amount shows the payment-amount prompt and sends nothing.
        String money = mEtMoney.getText().toString().trim();
        String reason = mEtReason.getText().toString().trim();
        String time = mTvChoseTime.getText().toString().trim();

        String payableAccount = mEtPayableAccount.getText().toString().trim();
        mTvPayableBank.getText().toString().trim();
        etPayableBank.getText().toString().trim();
        String payableAccountNumber = mEtPayableAccountNumber.getText().toString().trim();


        String receivableAccount = mEtReceivableAccount.getText().toString().trim();
        mTvReceivableBank.getText().toString().trim();
        etReceivableBank.getText().toString().trim();
        String receivableAccountNumber = mEtReceivableAccountNumber.getText().toString().trim();

        if (selectProject == null) {
            ToastUtil.showShort("请选择关联项目");
            return;
        }
        // In edit mode the record's own type decides which validation messages are used and which
        // type is sent.
        if (mFinance != null) {
            mType = mFinance.type;
        }
        switch (mType) {
            case "RECEIVED":
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showShort("请填写收款金额");
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.showShort("请选择到账日期");
                    return;
                }
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showShort("请填写收款事由");
                    return;
                }
                break;
            case "PAID":
                if (TextUtils.isEmpty(money)) {
                    ToastUtil.showShort("请填写付款金额");
                    return;
                }
                if (TextUtils.isEmpty(time)) {
                    ToastUtil.showShort("请选择付款时间");
                    return;
                }
                if (TextUtils.isEmpty(reason)) {
                    ToastUtil.showShort("请填写付款事由");
                    return;
                }
                break;
        }

        // When mType matches neither case, these generic checks are the only ones applied to
        // amount, time and reason.
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort("请填写收付款金额");
            return;
        }
        if (TextUtils.isEmpty(time)) {
            ToastUtil.showShort("请选择收付款时间");
            return;
        }
        if (TextUtils.isEmpty(reason)) {
            ToastUtil.showShort("请填写收款事由");
            return;
        }
        if (TextUtils.isEmpty(payableAccount)) {
            ToastUtil.showShort("请填写付款开户名");
            return;
        }
        if (TextUtils.isEmpty(payableAccountNumber)) {
            ToastUtil.showShort("请填写付款银行卡号");
            return;
        }
        if (TextUtils.isEmpty(receivableAccount)) {
            ToastUtil.showShort("请填写收款开户名");
            return;
        }
        if (TextUtils.isEmpty(receivableAccountNumber)) {
            ToastUtil.showShort("请填写收款银行卡号");
            return;
        }

        // Disabling the button blocks a second submit while the request is running. Both onSuccess
        // and onFailed enable it again.
        mTvSubmit.setEnabled(false);
        Finance finance = new Finance();
        // In edit mode the original object is reused so its identity and untouched fields go back
        // to the server. Only new records get build and occur timestamps.
        if (mFinance != null) {
            finance = mFinance;
        }
        finance.projectId = selectProject.id;
        finance.projectName = selectProject.name;
        finance.builderId = mId;
        finance.builderName = mName;
        // Text that Double.parseDouble cannot read, such as "12a", throws NumberFormatException at
        // this point, after the button has already been disabled.
        finance.amount = Double.parseDouble(money);
        finance.checkTime = time;
        if (mFinance == null) {
            // TimeUtil.formatData is given the current time in epoch seconds, not milliseconds.
            finance.buildTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
            finance.occurTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        }
        finance.paidName = payableAccount;
        // Bank fields are written only when a bank is known, either picked or rebuilt in edit
        // mode. Otherwise a new record leaves them unset and an edited record keeps its old
        // values.
        if (this.payableBank != null) {
            finance.paidBankId = (long) this.payableBank.id;
            finance.paidBankName = this.payableBank.name;
        }
        finance.paidAccount = payableAccountNumber;
        finance.receivedName = receivableAccount;
        if (this.receivableBank != null) {
            finance.receivedBankId = (long) this.receivableBank.id;
            finance.receivedBankName = this.receivableBank.name;
        }
        finance.receivedAccount = receivableAccountNumber;
        finance.reason = reason;
        finance.status = "built";
        finance.type = mType;
        // The checker is optional. Its id is sent as text, built from the numeric user id.
        if (mUser != null) {
            finance.checkerId = mUser.id + "";
            finance.checkerName = mUser.name;
            finance.checkerPic = mUser.pic;
        }


        Dialog dialog = startProgressDialog("上传中");
        // On code 0 the screen shows a toast, posts "refresh_finance" on RxBus and finishes. Any
        // other code only closes the progress dialog and enables the button again, with no
        // message. onFailed shows the error code joined to the error message.
        RetrofitUtil.postFinance(finance, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> financeBaseResponse) {
                stopProgressDialog(dialog);
                mTvSubmit.setEnabled(true);
                if (financeBaseResponse.code == 0) {
                    ToastUtil.showShort("上传成功");
                    RxBus.get().post("refresh_finance", new Object());
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                mTvSubmit.setEnabled(true);
                ToastUtil.showShort(errorCode + errorMsg);
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only the time picker's request code together with RESULTCODE, so a cancelled
        // picker leaves the current time label as it is.
        if (requestCode == REQUEST_CODE1 && resultCode == RESULTCODE) {
            String time = data.getStringExtra("time");
            mTvChoseTime.setText(time);
        }
    }

    /**
     * Requests the approval flow template for the given key and appends each approver, in the
     * map's iteration order, to the grid. Failures are ignored and leave the grid empty. Because
     * the list is appended to and never cleared, each call adds another set of approvers.
     */
    private void getFlowPl(String from) {
        RetrofitUtil.getFlowtpl(from, new MySubscriber<BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>>>() {
            @Override
            public void onSuccess(BaseResponse<FlowBean<Map<String, Project.ParticipantsBean>>> flowBeanBaseResponse) {
                if(flowBeanBaseResponse.code==0&&flowBeanBaseResponse.data!=null&&flowBeanBaseResponse.data.approvers!=null) {
                    Map<String, Project.ParticipantsBean> map = flowBeanBaseResponse.data.approvers;
                    for (String key : map.keySet()) {
                        approvalBeans.add(map.get(key));
                    }
                    approvalAdapter.notifyDataSetChanged();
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

}
