/*
 * Shows a single reimbursement request. It reads a Reimburse and/or an Approval from the launch
 * extras, fetches the full record by id from the server, and fills in the header, status, amount,
 * copied-to avatars, approval-step list and expense lines with their attachments. The loaded
 * record is kept in reimburse and reused by the approve button, the resubmit and pull-back clicks,
 * and the reload subscriber. RxBus tags control the lifecycle: "LogOut" and "refresh_approval"
 * close the screen, "reimburse_refresh" reloads it, and "refresh_reimburse" does both. Tapping an
 * attachment shows an image in a pager, or downloads any other file through the registry's
 * download manager and then opens it.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 报销详情
 */
public class ReimburseDetailActivity extends BaseActivity {

    /**
     * These fields are package-visible so that the view binder can assign them; they are null
     * before bind and after unbind.
     */
    TextView tvCode;
    ImageView imgHead;
    TextView tvStatus;
    View v1;
    TextView tvTypeTag;
    TextView tvType;
    TextView tvReason;
    TextView tvSubmit;
    MyListView lvDetail;
    MyListView lv;
    MyGridView gv;
    TextView tvExplain;
    TextView tvApplicationName;
    MyListView lvFile;
    TextView tvPullback;
    TextView tvPullbackTag;
    TextView tvPullbackReason;
    /**
     * Holds the last record the server returned; it is null until the first successful fetch, so
     * the approve button and the reload subscriber do nothing before then.
     */
    private Reimburse reimburse;
    /**
     * Looked up in initPresenter and used only by downLoadFile for attachments that are not
     * images.
     */
    private DownloadManager manager;

    @Subscribe(tags = {
            @Tag("LogOut")
    })
    public void logOut(Object object) {
        // A "LogOut" event closes this screen.
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // Hides the base toolbar extras. tvSure gets the worktime_modify label but starts hidden,
        // and the fetch shows it only to the applicant of a rejected request.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvSure.setText(getString(R.string.worktime_modify));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reimburse_detail;
    }

    @Override
    public void initPresenter() {
        // The registry is keyed by string, so the cast holds only if that key maps to a
        // DownloadManager.
        manager = (DownloadManager) SystemServiceRegistry.getManager("DownloadManager");

        tvTitle.setText(getString(R.string.mine_reimburse));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The extras may carry a Reimburse, an Approval, or both, and each one present starts
            // its own fetch. The id is a string parsed to int, so a non-numeric id throws
            // NumberFormatException here.
            Reimburse remburse = (Reimburse) bundle.getSerializable("reimburse");
            if (remburse != null) {
                // Shows the avatar from the extra at once; the fetch later sets it again from the
                // server record.
                ImageLoaderUtils.circleImg(this, imgHead, remburse.applicantPic);
                getReimburseById(Integer.parseInt(remburse.id));
            }

            Approval approval = (Approval) bundle.getSerializable("approval");
            // showApproval checks for null itself, so a plain reimbursement launch skips it.
            showApproval(approval);

        }
    }

    /**
     * Approver's view: fetches the linked reimbursement, titles the screen with the applicant's
     * name, and shows the approve button unless the approval is already passed or rejected.
     */
    private void showApproval(Approval approval) {
        if (approval != null) {
            getReimburseById(approval.reimburseId.intValue());
            tvSubmit.setVisibility(View.VISIBLE);
            tvApplicationName.setText(String.format("%s的报销审批", approval.applicantName));
            tvTitle.setText(String.format("%s的报销审批", approval.applicantName));
            // The approval page opens only once reimburse has loaded, and the loaded record is
            // attached to the approval so the next screen receives the full data; a tap before
            // that does nothing.
            tvSubmit.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                if (reimburse != null) {
                    approval.reimburse = reimburse;
                    bundle.putSerializable("approval", approval);
                    bundle.putString("title", tvApplicationName.getText().toString().trim());
                    startActivity(ApprovalPageActivity.class,
                            bundle);
                }
            });
            //审批状态
            if (approval.status != null && !approval.status.equals("approving")) {
                // Only "passed" and "rejected" hide the button; a null status, "approving" or any
                // other value leaves it visible.
                switch (approval.status) {
                    //通过
                    case "passed":
                        //驳回
                    case "rejected":
                        tvSubmit.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        }

    }

    /**
     * Runs an asynchronous fetch. On code 0 it stores the record and refills the views; onFailed
     * and non-zero codes change nothing. If both extras were present, two requests run and the
     * later response fills the views.
     */
    private void getReimburseById(int id) {
        RetrofitUtil.getReimburseById(id, new MySubscriber<BaseResponse<Reimburse>>() {
            @Override
            public void onFailed(String errorMsg, String errorCode) {

            }

            @Override
            public void onSuccess(BaseResponse<Reimburse> leaveBaseResponse) {
                if (leaveBaseResponse.code == 0) {
                    reimburse = leaveBaseResponse.data;
                    //编号
                    tvCode.setText(FormatUtil.checkValue(reimburse.taskNumber));
                    // mId comes from the base activity. When it matches, this is the user's own
                    // request: it gets the "mine" label and a pull-back button unless the request
                    // is already rejected or withdrawn.
                    if (reimburse.applicantId == mId) {
                        tvApplicationName.setText(getString(R.string.mine_reimburse));
                        if (!reimburse.status.equals("rejected") && !reimburse.status.equals("withdraw")) {
                            tvPullback.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For someone else's request, this overwrites the label and the title that
                        // showApproval set.
                        tvApplicationName.setText(reimburse.applicantName + "的报销申请");
                        tvTitle.setText(reimburse.applicantName + "的报销申请");
                    }

                    //报销类型
                    tvType.setText(FormatUtil.checkValue(reimburse.typeName));
                    //原因
                    tvReason.setText(FormatUtil.checkValue(reimburse.reason));
                    //图像
                    ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, reimburse.applicantPic);
                    //审批状态  'approving', 'passed', 'rejected', 'withdraw'
                    switch (reimburse.status) {
                        //审批中
                        case "approving":
                            // Statuses outside these four cases leave the status text and the
                            // buttons as they were; "approving" and "passed" hide the resubmit
                            // button.
                            tvStatus.setText(getString(R.string.approvaling));
                            tvSure.setVisibility(View.GONE);
                            break;
                        //通过
                        case "passed":
                            tvStatus.setText(getString(R.string.approval_pass));
                            tvSure.setVisibility(View.GONE);
                            break;
                        //驳回
                        case "rejected":
                            tvStatus.setText(getString(R.string.approval_unpass));
                            // Only the applicant gets the resubmit button on a rejected request.
                            if (mId == reimburse.applicantId) {
                                tvSure.setVisibility(View.VISIBLE);
                            }
                            break;
                        //已撤回
                        case "withdraw":
                            tvStatus.setText(getString(R.string.approval_pull_back));
                            // A withdrawn request shows its withdraw reason and hides the
                            // pull-back button, which an earlier load may have shown.
                            tvPullbackTag.setVisibility(View.VISIBLE);
                            tvPullbackReason.setVisibility(View.VISIBLE);
                            tvPullbackReason.setText(FormatUtil.checkValue(reimburse.withdrawReason));
                            tvPullback.setVisibility(View.GONE);
                            break;
                    }
                    //金额
                    tvExplain.setText(String.format("￥%s", MoneyUtil.Two(reimburse.sumAmount + "")));
                    //抄送人
                    if (reimburse.copies != null && reimburse.copies.size() > 0) {
                        // With no copies the grid keeps the adapter it already had, which is none
                        // on the first load.
                        gv.setAdapter(new HeadImageAdapter(ReimburseDetailActivity.this
                                , reimburse.copies, R.layout.item_img_head));
                    }
                    //审批流程
                    showApprovalFlow();
                    //附件
                    showAttach();
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * 审批流程
     */
    private void showApprovalFlow() {
        // Builds one row per task: the approver's name, a status text and, when present,
        // approveTime cut to its first 16 characters.
        if (reimburse.tasks != null && reimburse.tasks.size() > 0) {
            lv.setAdapter(new CommonAdapter<Reimburse.TasksBean>(getApplicationContext(),
                    reimburse.tasks, R.layout.item_application_procedure) {
                @Override
                public void convert(CommonViewHolder holder, Reimburse.TasksBean item, int position) {
                    ImageView imgHead = (ImageView) holder.getItemView(R.id.img_head);
                    TextView tvContent = (TextView) holder.getItemView(R.id.tv_content);
                    TextView tvReason = (TextView) holder.getItemView(R.id.tv_reason);
                    StringBuilder stringBuilder = new StringBuilder();
                    // The reason is reset for every row so that a reused row view does not keep a
                    // reason; only rejected steps show it again.
                    tvReason.setVisibility(View.GONE);
                    stringBuilder.append(item.approverName);
                    // An empty status reads as waiting, the same as "approving"; unknown statuses
                    // add no status text.
                    if (TextUtils.isEmpty(item.status)) {
                        stringBuilder.append(getString(R.string.approval_wait));
                    } else {
                        switch (item.status) {
                            case "passed":
                                stringBuilder.append(getString(R.string.approval_agree));
                                break;
                            case "rejected":
                                stringBuilder.append(getString(R.string.approval_no_agree));
                                tvReason.setVisibility(View.VISIBLE);
                                tvReason.setText(FormatUtil.checkValue(item.opinion));
                                break;
                            case "approving":
                                stringBuilder.append(getString(R.string.approval_wait));
                                break;
                            default:
                                break;
                        }
                    }

                    if (!TextUtils.isEmpty(item.approveTime)) {
                        // substring(0, 16) assumes the time string has at least 16 characters.
                        stringBuilder.append(item.approveTime.substring(0, 16));
                    }
                    tvContent.setText(stringBuilder.toString());

                    // The avatar is loaded only when a URL exists; otherwise the image keeps what
                    // it already showed.
                    if (!TextUtils.isEmpty(item.approverPic)) {
                        ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, item.approverPic);
                    }
                }
            });
        }
    }

    private void showAttach() {
        // Each expense line shows its type, amount, memo and occur time (first 16 characters),
        // plus a nested list of attachment files.
        if (reimburse.details != null && reimburse.details.size() > 0) {
            lvDetail.setAdapter(new CommonAdapter<Reimburse.DetailsBean>(getApplicationContext(),
                    reimburse.details, R.layout.item_reimburse_detail) {
                @Override
                public void convert(CommonViewHolder holder, Reimburse.DetailsBean item, int position) {
                    //报销类型
                    TextView tvFeeType = (TextView) holder.getItemView(R.id.tv_fee_type);
                    ///发生时间
                    TextView tvTime = (TextView) holder.getItemView(R.id.tv_time);
                    //金额
                    TextView tvMoney = (TextView) holder.getItemView(R.id.tv_money);
                    //说明
                    TextView tvExplain = (TextView) holder.getItemView(R.id.tv_explain);
                    tvFeeType.setText(FormatUtil.checkValue(item.typeName));

                    MyListView lvFile = (MyListView) holder.getItemView(R.id.lv_file);

                    tvMoney.setText(String.format("￥%s元",
                            MoneyUtil.Two(item.amount + "")));

                    tvExplain.setText(FormatUtil.checkValue(item.memo));

                    // An empty occurTime leaves the time view as the layout or an earlier row set
                    // it.
                    if (!TextUtils.isEmpty(item.occurTime)) {
                        tvTime.setText(FormatUtil.checkValue(item.occurTime.substring(0, 16)));
                    }

                    // The nested list is made visible only when there are certs; otherwise its
                    // visibility stays as the layout or an earlier row left it.
                    if (item.certs != null && item.certs.size() > 0) {
                        lvFile.setVisibility(View.VISIBLE);
                        //附件
                        lvFile.setAdapter(new CommonAdapter<PicBean>(getApplicationContext(), item.certs, R.layout.item_reimburse_file) {
                            @Override
                            public void convert(CommonViewHolder holder, PicBean item, int position) {
                                TextView tvFileName = (TextView) holder.getItemView(R.id.tv_file_name);
                                ImageView imgDelete = (ImageView) holder.getItemView(R.id.img_delete);
                                RelativeLayout rl = (RelativeLayout) holder.getItemView(R.id.rl);
                                // The gray background and the hidden delete icon make the shared
                                // file row read-only on this screen.
                                rl.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayF0));
                                imgDelete.setVisibility(View.GONE);
                                tvFileName.setText(item.oriname);

                                // Tapping a file name shows it or downloads it, depending on
                                // whether the URL is an image.
                                tvFileName.setOnClickListener(v -> {
                                    downLoadFile(item.url, item.oriname);
                                });
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Both tags reload the current record by its id; before the first load they do nothing.
     */
    @Subscribe(tags = {
            @Tag("refresh_reimburse"),
            @Tag("reimburse_refresh")
    })
    public void refreshReimburse(Object object) {
        // A local copy makes the null check and the id read use the same record.
        Reimburse reimburse = this.reimburse;
        if (reimburse != null) {
            getReimburseById(Integer.parseInt(reimburse.id));
        }
    }

    /**
     * tv_sure opens the edit form with the current record and tv_pullback opens the pull-back
     * screen; both pass reimburse, which is null before the first load.
     */
    public void click(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_sure:
                bundle.putSerializable("reimburse", reimburse);
                startActivity(NewReimbursementActivity.class, bundle);
                break;
            case R.id.tv_pullback:
                bundle.putSerializable("reimburse", reimburse);
                // With no break this falls into default, which only breaks, so the outcome is the
                // same.
                startActivity(PullbackActivity.class, bundle);
            default:
                break;
        }
    }

    /**
     * refreshReimburse also subscribes to "refresh_reimburse", so that event starts a reload and
     * also closes the screen.
     */
    @Subscribe(tags = {
            @Tag("refresh_approval"),
            @Tag("refresh_reimburse")
    })
    public void refresh(Object object) {
        finish();
    }

    /**
     * An image URL opens in a full-screen pager at index 0. Any other file is downloaded under a
     * progress dialog, which the callback dismisses before opening the saved path.
     */
    private void downLoadFile(String url, String name) {
        if (FileUtils.isPic(url)) {
            List<String> mDatas = new ArrayList<>();
            mDatas.add(url);
            BigImagePagerActivity.startImagePagerActivity(this, mDatas, 0);
        } else {
            LogUtils.logi(url);
            Dialog dialog = startProgressDialog("正在下载");
            manager.downloadFile(url, fileNameOf(name), s -> {
                stopProgressDialog(dialog);
                openFile(s);
            });
        }
    }

    /**
     * Strips any directory part, so "docs/a/report.pdf" becomes "report.pdf"; a null name stays
     * null.
     */
    private static String fileNameOf(String name) {
        return name == null ? null : new File(name).getName();
    }

    /**
     * Downloads through RetrofitUtil, then reports either the saved path or the marker "失败" on the
     * main thread, where the dialog is dismissed and the user is told the result.
     */
    private void downloadFile(String url, String name, Dialog dialog) {
        String fileName = fileNameOf(name);
        Observable.<String>create(subscriber -> {
            RetrofitUtil.download(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A network failure is sent as the marker string instead of through onError,
                    // so onNext handles both outcomes.
                    subscriber.onNext("失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.isSuccessful() && response.body() != null) {
                        if (CommonUtil.writeResponseBodyToDisk(response.body(), fileName)) {
                            // The reported path is FILE_ROOT_PATH joined with the bare file name,
                            // which openFile then checks exists.
                            subscriber.onNext(Constant.FILE_ROOT_PATH + File.separator + fileName);
                        } else {
                            subscriber.onNext("失败");
                        }
                    } else {
                        subscriber.onNext("失败");
                    }
                }
            });
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The error path only dismisses the dialog.
                        BaseActivity.stopProgressDialog(dialog);
                    }

                    @Override
                    public void onNext(String s) {
                        BaseActivity.stopProgressDialog(dialog);
                        LogUtils.logi(s);
                        // A "失败" marker shows a save-failed toast; any other value is treated as a
                        // file path and opened.
                        if ("失败".equals(s)) {
                            ToastUtil.showShort("保存失败");
                        } else {
                            ToastUtil.showLong("下载完成，在DocBox文件夹中查看");
                            openFile(s);
                        }
                    }
                });
    }

    /**
     * 打开文件
     *
     * @param fileUrl 文件路径
     */
    private void openFile(String fileUrl) {
        // An empty path is ignored and a missing file is skipped without a message; any exception
        // while starting the viewer, such as no app to handle the file, shows a toast instead.
        if (!TextUtils.isEmpty(fileUrl)) {
            try {
                File f = new File(fileUrl);
                if (f.exists()) {
                    startActivity(FileUtils.getWordFileIntent(f, this));
                }
            } catch (Exception e) {
                ToastUtil.showShort("没有找到打开该文件的应用程序");
            }
        }
    }
}
