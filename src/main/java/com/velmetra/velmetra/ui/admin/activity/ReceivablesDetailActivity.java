/*
 * Shows one payment or receipt request and lets the current user confirm, approve, withdraw or
 * edit it, based on its status and on whether they are its builder, confirmer or checker.
 * initPresenter reads a Finance or an Approval from the intent extras and fetches the full record
 * by id. A successful fetch calls showDetail, which fills the texts and then calls showStatus,
 * showPic and, for reviewed records, showApproval. showStatus stores the status in flag, and click
 * later reads flag to decide what the submit button does. A "refresh_finance" bus event makes the
 * screen fetch the record again, and confirmReceivables posts that event after a successful
 * confirm.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Finance;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.project.activity.FinanceApprovalActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 收款或付款详情
 */

public class ReceivablesDetailActivity extends BaseActivity {
    /**
     * These view fields are package-private so the binder can assign them. They are only valid
     * between bind and unbind.
     */
    TextView mTvProject;
    TextView mTvMoney;
    TextView mTvStatus;
    TextView mTvChecker;
    TextView mTvPayableAccount;
    TextView mTvPayableBank;
    TextView mTvBankNumber;
    TextView mTvReceivablesAccount;
    TextView mTvReceivablesBank;
    TextView mTvReceivablesBankNumber;
    TextView mTvSubmit;
    TextView mTvReason;
    TextView mTvCheckeOpinion;
    TextView mTvCheckeOpinionTag;
    TextView mTvReasonTag;
    TextView mTvMoneyTag;
    TextView tvPayableBankBranch;
    TextView tvReceivablesBankBranch;
    ImageView imgHead;
    /**
     * tvStatus is the header line for the approval state, such as passed or rejected; mTvStatus is
     * the payment-progress line, such as waiting to pay or already received.
     */
    TextView tvStatus;
    TextView tvApplicationName;
    MyListView lv;
    CardView cvApproval;
    TextView tvCodeTag;
    TextView tvCode;
    TextView tvStatusTag;
    TextView tvTypeTag;
    TextView tvType;
    TextView tvTimeTag;
    TextView tvTime;
    TextView tvPayableInfo;
    TextView tvPayableAccountTag;
    TextView tvPayableBankTag;
    TextView tvPayableBankBranchTag;
    TextView tvBankNumberTag;
    TextView tvIntroTag;
    TextView tvIntro;
    TextView tvAttachTag;
    MyListView lvAttach;
    TextView tvPullback;
    TextView tvPullbackTag;
    TextView tvPullbackReason;
    /**
     * mFinance first holds the object passed in the extras and is replaced by each successful
     * fetch. showDetail, click and confirmReceivables all read or change this shared instance.
     */
    private Finance mFinance;
    /**
     * flag is set only by showStatus, for the statuses built, checked, rejected, confirmed and
     * withdraw, and stays null until one of them is shown.
     */
    private String flag;//当前的状态
    /**
     * approval is set when the screen is opened from an approval message. Its balanceId is then
     * used as the record id.
     */
    private Approval approval;//审批消息过来的
    private DownloadManager manager;//下载文件

    /**
     * Closes this screen when an event tagged "LogOut" is delivered on the bus.
     */
    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object event) {
        finish();
    }

    @Override
    public void initView() {
        // The base setup runs first, so the search and add toolbar controls it shows can then be
        // hidden on this detail screen.
        super.initView();
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_finance_detail;
    }

    @Override
    public void initPresenter() {
        // The download manager is taken from the registry by name here; showPic's row clicks later
        // need it to fetch attachments that are not images.
        manager = (DownloadManager) SystemServiceRegistry.getManager("DownloadManager");
        // The edit button starts hidden and is labelled for editing. showStatus shows it only to
        // the builder, for built or rejected records.
        tvSure.setVisibility(View.GONE);
        tvSure.setText(getString(R.string.worktime_modify));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mFinance = (Finance) bundle.getSerializable("finance");
            if (mFinance != null) {
                // The request is asynchronous, so the screen shows the layout defaults until the
                // response arrives.
                getFinanceById(mFinance.id);
            }
            approval = (Approval) bundle.getSerializable("approval");
            if (approval != null) {
                // If both extras are present, two requests are sent and each one calls showDetail;
                // whichever response arrives last sets the screen.
                getFinanceById(approval.balanceId + "");
            }
        }
    }

    /**
     * 获取详情
     *
     * @param id 收款，或者付款申请id
     */
    private void getFinanceById(String id) {
        // The id must be a decimal integer string, because Integer.parseInt throws
        // NumberFormatException otherwise.
        RetrofitUtil.getFinanceById(Integer.parseInt(id), new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> o) {
                // A response with a non-zero code is ignored, and failure and completion do
                // nothing, so the screen then keeps whatever it last showed.
                if (o.code == 0) {
                    showDetail(o);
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
     * 显示收款或付款详情
     */
    private void showDetail(BaseResponse<Finance> o) {
        // Each later call to showPic, showStatus and showApproval reads the record stored in
        // mFinance here.
        mFinance = o.data;
        // With no task number, both the code label and its value are hidden instead of showing an
        // empty row.
        if (TextUtils.isEmpty(mFinance.taskNumber)) {
            tvCodeTag.setVisibility(View.GONE);
            tvCode.setVisibility(View.GONE);
        } else {
            tvCode.setText(FormatUtil.checkValue(mFinance.taskNumber));
        }
        ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, mFinance.builderPic);
        //是否是收款，付款申请的确认人
        if (!TextUtils.isEmpty(mFinance.confirmerId) && Integer.parseInt(mFinance.confirmerId) == mId) {
            mTvSubmit.setVisibility(View.VISIBLE);
        }
        // Only the type "PAID" is treated as a payment; any other type is shown as a receipt. The
        // payment branch also relabels the money, time, reason, method, account and status tags,
        // while the receipt branch keeps the layout's default tags.
        if (mFinance.type.equals("PAID")) {//付款
            tvApplicationName.setText(String.format("%s的付款申请", mFinance.builderName));
            tvTitle.setText(String.format("%s的付款申请", mFinance.builderName));
            tvStatus.setText(getString(R.string.finance_wait_confirm));
            mTvStatus.setText(getString(R.string.finance_wait_pay));
            mTvMoneyTag.setText(String.format("%s%s", getString(R.string.finance_pay_amount), getString(R.string.colon)));
            tvTimeTag.setText(String.format("          %s%s", getString(R.string.finance_pay_time), getString(R.string.colon)));
            mTvReasonTag.setText(String.format("%s%s", getString(R.string.finance_pay_reason), getString(R.string.colon)));
            tvTypeTag.setText(String.format("%s%s", getString(R.string.finance_pay_way), getString(R.string.colon)));
            tvPayableAccountTag.setText(String.format("%s%s", getString(R.string.finance_received_per_name), getString(R.string.colon)));
            tvStatusTag.setText(getString(R.string.finance_pay_status));
            mTvSubmit.setText(getString(R.string.confirm_pay));
        } else {//收款
            tvApplicationName.setText(String.format("%s的收款申请", mFinance.builderName));
            tvTitle.setText(String.format("%s的收款申请", mFinance.builderName));
            tvStatus.setText(getString(R.string.finance_wait_confirm));
            mTvStatus.setText(getString(R.string.finance_wait_received));
            mTvSubmit.setText(getString(R.string.confirm_receive));
        }
        // showStatus must run after the type branch, because it overwrites mTvStatus, tvStatus and
        // the submit label for most statuses.
        showStatus();
        mTvProject.setText(FormatUtil.checkValue(mFinance.projectName));
        // 价格处理
        mTvMoney.setText(String.format("￥%s元", MoneyUtil.Two("" + mFinance.amount)));
        mTvChecker.setText(FormatUtil.checkValue(mFinance.checkerName));
        mTvPayableAccount.setText(FormatUtil.checkValue(mFinance.paidName));
        if (!TextUtils.isEmpty(mFinance.paidBankName)) {
            mTvPayableBank.setText(FormatUtil.checkValue(mFinance.paidBankName));
        } else {
            mTvPayableBank.setText(getString(R.string.nothing));
        }
        mTvBankNumber.setText(FormatUtil.checkValue(mFinance.paidAccount));

        mTvReceivablesAccount.setText(FormatUtil.checkValue(mFinance.receivedName));

        mTvReceivablesBank.setText(FormatUtil.checkValue(mFinance.receivedBankName));

        mTvReceivablesBankNumber.setText(FormatUtil.checkValue(mFinance.receivedAccount));

        // When paidBy equals the localized "other" text, the free-text reason is shown; otherwise
        // paidBy itself is the reason. An empty choice shows "无". The method and description
        // fields below follow the same pattern.
        if (getString(R.string.other).equals(mFinance.paidBy)) {
            mTvReason.setText(TextUtils.isEmpty(mFinance.reason) ? "无" : mFinance.reason);
        } else {
            mTvReason.setText(TextUtils.isEmpty(mFinance.paidBy) ? "无" : mFinance.paidBy);
        }

        if (getString(R.string.other).equals(mFinance.paidMethod)) {
            tvType.setText(TextUtils.isEmpty(mFinance.otherMethod) ? "无" : mFinance.otherMethod);
        } else {
            tvType.setText(TextUtils.isEmpty(mFinance.paidMethod) ? "无" : mFinance.paidMethod);
        }

        if (!TextUtils.isEmpty(mFinance.arrivalDate)) {
            // Only the first ten characters of arrivalDate are shown, so it must be at least that
            // long. For example, "2020-05-01 10:00:00" is shown as "2020-05-01".
            tvTime.setText(mFinance.arrivalDate.substring(0, 10));
        } else {
            tvTime.setText(getString(R.string.nothing));
        }
        if (getString(R.string.other).equals(mFinance.balanceDesc)) {
            tvIntro.setText(!TextUtils.isEmpty(mFinance.otherBalanceDesc) ? mFinance.otherBalanceDesc : "无");
        } else {
            tvIntro.setText(!TextUtils.isEmpty(mFinance.balanceDesc) ? mFinance.balanceDesc : "无");
        }
        //审批意见
        mTvCheckeOpinion.setText(FormatUtil.checkValue(mFinance.checkOpinion));
        tvPayableBankBranch.setText(FormatUtil.checkValue(mFinance.paidBranch));
        tvReceivablesBankBranch.setText(FormatUtil.checkValue(mFinance.receivedBranch));
        // Attachments are drawn after the text fields; with no certs the attachment list keeps no
        // adapter.
        showPic();
        // The approval card is filled only for reviewed statuses. A built record keeps the layout
        // default, and a withdrawn record has the card hidden by showStatus.
        switch (mFinance.status) {
            case "checked":
            case "confirmed":
            case "rejected":
                showApproval();
                break;
        }
    }

    private void showPic() {
        // A null or empty cert list leaves the attachment list without an adapter.
        if (mFinance.certs != null && mFinance.certs.size() > 0) {
            lvAttach.setAdapter(new CommonAdapter<PicBean>(this, mFinance.certs, R.layout.item_reimburse_file) {
                @Override
                public void convert(CommonViewHolder holder, PicBean picBean, int position) {
                    TextView tvFileName = holder.getItemView(R.id.tv_file_name);
                    ImageView imgDelete = holder.getItemView(R.id.img_delete);
                    ImageView imgFile = holder.getItemView(R.id.img_file);
                    imgFile.setVisibility(View.VISIBLE);
                    tvFileName.setText(picBean.oriname);
                    // The delete icon is hidden because this screen only views the attachments and
                    // never edits them.
                    imgDelete.setVisibility(View.GONE);
                    // Tapping a row passes its URL and original file name to downLoadFile, which
                    // decides between the image viewer and a download.
                    holder.getmConvertView().setOnClickListener(v -> downLoadFile(picBean.url, picBean.oriname));
                    // FileUtils.isPic chooses between showing a thumbnail of the file itself and
                    // showing the generic attachment icon.
                    if (FileUtils.isPic(picBean.url)) {
                        ImageLoaderUtils.display(getApplicationContext(), imgFile, picBean.url);
                    } else {
                        ImageLoaderUtils.display(getApplicationContext(), imgFile, R.mipmap.ic_task_appendix_poc);
                    }
                }
            });

        }
    }

    /**
     * 下载文件
     */
    private void downLoadFile(String url, String oriname) {
        // The check looks for the extension anywhere in the URL and only in the listed cases. For
        // example, ".../a.JPG" opens in the pager, but ".../a.Jpg" is downloaded.
        if (url.contains(".jpg") || url.contains(".jpeg") || url.contains(".png") || url.contains(".gif") || url.contains(".PNG") || url.contains(".JPEG") || url.contains(".JPG") || url.contains(".GIF")) {
            List<String> mDatas = new ArrayList<>();
            mDatas.add(url);
            BigImagePagerActivity.startImagePagerActivity(ReceivablesDetailActivity.this, mDatas, 0);
        } else {
            LogUtils.logi(url);
            Dialog mDialog = startProgressDialog("正在下载");
            // The callback receives the saved file path; the progress dialog is closed before the
            // file is opened.
            manager.downloadFile(url, oriname, s -> {
                stopProgressDialog(mDialog);
                openFile(s);
            });
        }
    }

    /**
     * 打开对应的文件
     *
     * @param filePath 文件路径
     */
    private void openFile(String filePath) {
        // An empty path or a missing file is ignored without a message. Any exception while
        // building or starting the viewer intent shows a toast that no app can open the file.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    startActivity(FileUtils.getWordFileIntent(file, this));
                }
            } catch (Exception e) {
                ToastUtil.showShort("没有找到打开该文件的应用程序");
            }
        }
    }

    /**
     * 显示 审批状态
     */
    private void showStatus() {
        // Each status sets flag, the header state, and which of the submit, edit and withdraw
        // buttons are shown. A status not listed leaves flag and the views unchanged.
        switch (mFinance.status) {
            case "built":
                flag = "built";
                // Only the builder can edit a newly built record. The submit button's visibility
                // for this status stays as showDetail set it from the confirmer check.
                if (mId == mFinance.builderId) {
                    tvSure.setVisibility(View.VISIBLE);
                }
                break;
            case "checked":
                if (mFinance.type.equals("RECEIVED")) {
                    mTvStatus.setText(getString(R.string.finance_received_already));
                } else {
                    mTvStatus.setText(getString(R.string.finance_paid_already));
                }
                flag = "checked";
                tvStatus.setText(getString(R.string.approval_pass));
                mTvSubmit.setVisibility(View.GONE);
                break;
            case "rejected":
                if (mFinance.type.equals("RECEIVED")) {
                    mTvStatus.setText(getString(R.string.finance_received_already));
                } else {
                    mTvStatus.setText(getString(R.string.finance_paid_already));
                }
                //显示修改按钮
                if (mId == mFinance.builderId) {
                    tvSure.setVisibility(View.VISIBLE);
                }
                flag = "rejected";
                tvStatus.setText(getString(R.string.approval_unpass));
                mTvSubmit.setVisibility(View.GONE);
                break;
            case "confirmed":
                if (mFinance.type.equals("RECEIVED")) {
                    mTvStatus.setText(getString(R.string.finance_received_already));
                } else {
                    mTvStatus.setText(getString(R.string.already_pay));
                }
                flag = "confirmed";
                // A confirmed record waits for review. The submit button is relabelled for
                // checking and shown only when checkerId parses to the current user id.
                tvStatus.setText(String.format("%s%s", getString(R.string.waiting), getString(R.string.finance_check)));
                mTvSubmit.setText(getString(R.string.finance_check));
                if (!TextUtils.isEmpty(mFinance.checkerId) && Integer.parseInt(mFinance.checkerId) == mId) {
                    mTvSubmit.setVisibility(View.VISIBLE);
                } else {
                    mTvSubmit.setVisibility(View.GONE);
                }
                //过程中可以撤回
                if (mFinance.builderId == mId) {
                    tvPullback.setVisibility(View.VISIBLE);
                }
                break;
            // A withdrawn record shows the withdraw reason and hides the submit button, the
            // withdraw button and the approval card.
            case "withdraw":
                flag = "withdraw";
                mTvSubmit.setVisibility(View.GONE);
                tvStatus.setText(getString(R.string.approval_pull_back));
                tvPullbackTag.setVisibility(View.VISIBLE);
                tvPullbackReason.setVisibility(View.VISIBLE);
                tvPullbackReason.setText(FormatUtil.checkValue(mFinance.withdrawReason));
                tvPullback.setVisibility(View.GONE);
                cvApproval.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 显示审批流程
     */
    private void showApproval() {
        // The approval flow always has one step, built from the checker's name, picture, time and
        // opinion on mFinance.
        cvApproval.setVisibility(View.VISIBLE);
        Leave.TasksBean bean = new Leave.TasksBean();
        bean.approverName = mFinance.checkerName;
        bean.approverPic = mFinance.checkerPic;
        bean.status = mFinance.status;
        bean.approveTime = mFinance.checkTime;
        bean.opinion = mFinance.checkOpinion;
        List<Leave.TasksBean> leaves = new ArrayList<>();
        leaves.add(bean);
        lv.setAdapter(new CommonAdapter<Leave.TasksBean>(getApplicationContext(), leaves, R.layout.item_application_procedure) {
            @Override
            public void convert(CommonViewHolder holder, Leave.TasksBean tasksBean, int position) {
                ImageView imgHead = holder.getItemView(R.id.img_head);
                TextView tvContent = holder.getItemView(R.id.tv_content);
                TextView tvReason = holder.getItemView(R.id.tv_reason);
                StringBuilder stringBuilder = new StringBuilder();
                tvReason.setVisibility(View.GONE);
                stringBuilder.append(tasksBean.approverName);
                // An empty status shows the waiting text; a status other than the three listed
                // adds only the name and the time.
                if (TextUtils.isEmpty(tasksBean.status)) {//待审批
                    stringBuilder.append(getString(R.string.approval_wait));
                } else {
                    switch (tasksBean.status) {
                        case "confirmed":
                            stringBuilder.append("    待审批     ");
                            break;
                        case "checked":
                            stringBuilder.append("    已通过    ");
                            break;
                        case "rejected":
                            stringBuilder.append("    不通过     ");
                            // The reason line is shown only for a rejected step, so the opinion is
                            // visible only when the review failed.
                            tvReason.setVisibility(View.VISIBLE);
                            tvReason.setText(FormatUtil.checkValue(tasksBean.opinion));
                            break;
                    }
                }
                if (!TextUtils.isEmpty(tasksBean.approveTime)) {
                    // Only the first sixteen characters of approveTime are shown, which keeps the
                    // date and the hours and minutes of a full timestamp. The value must be at
                    // least that long.
                    stringBuilder.append(tasksBean.approveTime.substring(0, 16));
                }
                tvContent.setText(stringBuilder.toString());
                // With no picture URL, the row keeps whatever image its layout provides.
                if (!TextUtils.isEmpty(tasksBean.approverPic)) {
                    ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, tasksBean.approverPic);
                }
            }
        });
    }

    /**
     * One bundle serves both the withdraw and the edit branches; each one passes the current
     * mFinance to the next screen.
     */
    public void click(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            //提交
            case R.id.tv_submit:
                // With flag "built" the submit button confirms the payment or receipt, and with
                // flag "confirmed" it opens the review. Any other flag does nothing.
                switch (flag) {
                    case "built":
                        confirm();
                        break;
                    case "confirmed":
                        check();
                        break;
                }
                break;
            //撤回
            case R.id.tv_pullback:
                bundle.putSerializable("finance", mFinance);
                startActivity(PullbackActivity.class, bundle);
                break;
            case R.id.tv_sure:
                //进入修改状态
                bundle.putSerializable("finance", mFinance);
                startActivity(NewPaymentReceivedActivity.class, bundle);
                break;
        }
    }

    /**
     * 审批
     */
    private void check() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("finance", mFinance);
        startActivity(FinanceApprovalActivity.class, bundle);
    }

    /**
     * 确认收款，确认付款
     */
    private void confirm() {
        // The dialog is shown before its title and OK listener are set, so both are applied to the
        // instance that is already on screen.
        ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
        dialog.show(getSupportFragmentManager(), "dialog");
        if (mFinance.type.equals("PAID")) {
            dialog.setTitle("是否确认付款？");
        } else {
            dialog.setTitle("是否确认收款？");
        }
        // Tapping OK sends the confirm request; closing the dialog any other way sends nothing.
        dialog.setOnOkClickListener(v -> {
            confirmReceivables();
        });
    }

    /**
     * 确认收款请求
     */
    private void confirmReceivables() {
        // The status is set before sending so that the request carries it. If the request fails,
        // the local object keeps this status until a later fetch replaces mFinance.
        mFinance.status = "confirmed";
        Dialog mDialog = startProgressDialog("");
        RetrofitUtil.confirmFinance(mFinance, new MySubscriber<BaseResponse<Finance>>() {
            @Override
            public void onSuccess(BaseResponse<Finance> o) {
                stopProgressDialog(mDialog);
                if (o.code == 0) {
                    ToastUtil.showShort("确认收款成功");
                    // Posting "refresh_finance" lets the subscribed screens reload before this one
                    // closes.
                    RxBus.get().post("refresh_finance", new Object());
                    finish();
                } else {
                    // A non-zero code shows the server's error message and keeps the screen open;
                    // onFailed only closes the progress dialog.
                    ToastUtil.showShort(o.errorMsg);
                }
            }

            @Override
            public void onFailed(String msg, String code) {
                stopProgressDialog(mDialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    @Subscribe(tags = {
            @Tag("refresh_finance")
    })
    public void refreshFinance(Object event) {
        if (mFinance != null) {
            getFinanceById(mFinance.id);
        }
        if (approval != null) {
            getFinanceById(approval.balanceId + "");
        }
    }
}
