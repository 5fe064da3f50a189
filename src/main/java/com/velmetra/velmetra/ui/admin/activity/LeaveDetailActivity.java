/*
 * Shows one leave request, its approval flow, its copy recipients and its attachments. The intent
 * extras "leave" and/or "approval" each start a fetch by id through getLeaveById. Its success
 * callback stores the full record in leave1 and fills the views from it. Visibility depends on the
 * record's status and on whether the applicant is the logged-in user (mId). leave1 and url are
 * shared with the click handlers, which open the withdraw, edit and approval screens or download
 * the first attachment. RxBus events either re-fetch the record or close the screen.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Approval;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.widget.MyGridView;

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

public class LeaveDetailActivity extends BaseActivity {


    /**
     * These fields are assigned directly by LeaveDetailActivity$$ViewBinder from the same package,
     * so they must not be made private.
     */
    TextView tvCode;
    TextView tvBreakType;
    TextView tvStartTime;
    TextView tvEndTime;
    TextView tvBreakLong;
    TextView tvReason;
    TextView tvExplain;
    ListView lv;
    ImageView imgHead;
    TextView tvStatus;
    TextView tvSubmit;
    TextView tvPullBack;
    TextView tv_application_name;
    TextView tvOpinionTag;
    View v1;
    MyGridView gv;
    MyGridView gvPic;
    /**
     * Holds the first attachment's url, set by showAttachment; downloadFile reads it when
     * tv_explain is tapped, and it stays null if the record has no attachments.
     */
    private String url;


    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object action) {
        finish();
    }

    @Override
    public void initView() {
        super.initView();
        // tvSure starts hidden and relabelled; getLeaveById shows it only for the current user's
        // own rejected leave, where it leads to editing.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
        tvSure.setText(getString(R.string.worktime_modify));

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_break_detail;
    }

    /**
     * leave is the summary passed in the intent, used only for its id, photo and later refreshes;
     * leave1 is the full record from the server, null until the first successful response.
     */
    private Leave leave;
    private Leave leave1;

    @Override
    public void initPresenter() {
        tvTitle.setText(getString(R.string.mine_leave));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Integer.parseInt throws NumberFormatException when leave.id is not a plain integer.
            leave = (Leave) bundle.getSerializable("leave");
            if (leave != null) {
                ImageLoaderUtils.circleImg(this, imgHead, leave.applicantPic);
                getLeaveById(Integer.parseInt(leave.id));
            }
            // Both extras may be present; then two fetches run and leave1 and the views end up
            // with whichever response arrives last.
            Approval approval = (Approval) bundle.getSerializable("approval");
            showApproval(approval);
        }
    }

    private void showApproval(Approval approval) {
        if (approval != null) {
            // leaveId is unboxed here, so it must be non-null when an approval is passed.
            getLeaveById(approval.leaveId.intValue());
            tvSubmit.setVisibility(View.VISIBLE);
            tv_application_name.setText(String.format("%s的请假审批", approval.applicantName));
            tvTitle.setText(String.format("%s的请假审批", approval.applicantName));
            // Taps before leave1 has loaded do nothing; once it has, the full record is attached
            // to the approval and handed on with the current heading as the title.
            tvSubmit.setOnClickListener(v -> {
                if (leave1 != null) {
                    Bundle bundle = new Bundle();
                    approval.leave = leave1;
                    bundle.putSerializable("approval", approval);
                    bundle.putString("title", tv_application_name.getText().toString().trim());
                    startActivity(ApprovalPageActivity.class, bundle);
                }
            });
            // Only the finished states "passed" and "rejected" hide the submit button; any other
            // non-approving value falls through the switch and leaves it visible.
            if (approval.status != null && !approval.status.equals("approving")) {
                switch (approval.status) {
                    case "passed":
                    case "rejected":
                        tvSubmit.setVisibility(View.GONE);
                        break;


                }
            }
        }
    }

    /**
     * 根据请假ID查看详情
     *
     * @param id
     */
    private void getLeaveById(int id) {
        // Both callbacks update views directly from onSuccess/onFailed, so a response that arrives
        // after the activity is gone still touches its views.
        RetrofitUtil.getLeaveById(id, new MySubscriber<BaseResponse<Leave>>() {
            @Override
            public void onSuccess(BaseResponse<Leave> leaveBaseResponse) {
                // Only code 0 updates the screen; any other code is ignored without a message,
                // while transport failures reach onFailed and show a toast.
                if (leaveBaseResponse.code == 0) {
                    leave1 = leaveBaseResponse.data;
                    tvCode.setText(FormatUtil.checkValue(leave1.taskNumber));
                    tvBreakType.setText(FormatUtil.checkValue(leave1.typeName));
                    //请假申请人等于当前登录人
                    if ((leave1.applicantId) == mId) {
                        tv_application_name.setText(getString(R.string.mine_leave));
                        //被驳回或者被撤回后不可以再问撤回
                        if (!leave1.status.equals("rejected") && !leave1.status.equals("withdraw")) {
                            tvPullBack.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tvTitle.setText(String.format("%s的请假申请", leave1.applicantName));
                        tv_application_name.setText(String.format("%s的%s申请", leave1.applicantName, leave1.typeName));
                    }
                    // showTime and showAttachment read leave1, so they must run after it is
                    // assigned above.
                    showTime();
                    tvReason.setText(FormatUtil.checkValue(leave1.reason));

                    ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, leave1.applicantPic);
                    showAttachment();
                    // Any status other than these four changes neither the status text nor tvSure.
                    switch (leave1.status) {
                        case "approving":
                            //审核中
                            tvStatus.setText(getString(R.string.approvaling));
                            tvSure.setVisibility(View.GONE);
                            break;
                        case "passed":
                            //审核通过
                            tvStatus.setText(getString(R.string.approval_pass));
                            tvSure.setVisibility(View.GONE);
                            break;
                        case "rejected":
                            //审核未通过
                            tvStatus.setText(getString(R.string.approval_unpass));
                            if (mId == leave1.applicantId) {
                                tvSure.setVisibility(View.VISIBLE);
                            }
                            break;
                        case "withdraw":
                            //审核撤回
                            tvOpinionTag.setVisibility(View.VISIBLE);
                            tvExplain.setVisibility(View.VISIBLE);
                            tvExplain.setText(FormatUtil.checkValue(leave1.withdrawReason));
                            tvStatus.setText(getString(R.string.approval_pull_back));
                            tvPullBack.setVisibility(View.GONE);
                            break;
                    }

                    // When the task list is null or empty the ListView keeps whatever adapter it
                    // had, so a refresh never clears an earlier flow.
                    if (leave1.tasks != null && leave1.tasks.size() > 0) {
                        showFlow();
                    }
                    // Copy recipients are shown as head images in gv; a null list leaves the grid
                    // as it was.
                    if (leave1.copies != null) {
                        gv.setAdapter(new HeadImageAdapter(LeaveDetailActivity.this, leave1.copies, R.layout.item_img_head));
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                ToastUtil.showShort(errorMsg);

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    private void showTime() {
        // An empty durationtype counts as "day". In day mode the first 10 characters of from and
        // to are shown with a half-day label: a value containing 09:00:00 gets the morning label
        // and any other time the afternoon one, so from and to need at least 10 characters.
        if (TextUtils.isEmpty(leave1.durationtype) || "day".equals(leave1.durationtype)) {
            tvBreakLong.setText(FormatUtil.checkValue(leave1.duration + "天"));
            if (leave1.from.contains("09:00:00")) {
                tvStartTime.setText(String.format("%s\t上午", leave1.from.substring(0, 10)));
            } else {
                tvStartTime.setText(String.format("%s\t下午", leave1.from.substring(0, 10)));
            }
            if (leave1.to.contains("09:00:00")) {
                tvEndTime.setText(String.format("%s\t上午", leave1.to.substring(0, 10)));
            } else {
                tvEndTime.setText(String.format("%s\t下午", leave1.to.substring(0, 10)));
            }
        } else {
            // Hour mode shows the first 16 characters, for example "yyyy-MM-dd HH:mm" from a
            // "yyyy-MM-dd HH:mm:ss" value, so shorter strings throw.
            tvBreakLong.setText(FormatUtil.checkValue(leave1.duration + "小时"));
            tvStartTime.setText(leave1.from.substring(0, 16));
            tvEndTime.setText(leave1.to.substring(0, 16));
        }

    }

    /**
     * 显示附件
     */
    private void showAttachment() {
        // The download url and the tvExplain label come from the first certificate only, while the
        // grid shows every certificate with its delete icon hidden, since this screen is
        // read-only.
        if (leave1.certs != null && leave1.certs.size() > 0) {
            PicBean picBean = leave1.certs.get(0);
            url = picBean.url;
            tvExplain.setText(picBean.oriname);
            gvPic.setAdapter(new CommonAdapter<PicBean>(getApplicationContext(), leave1.certs, R.layout.item_grid_photo) {
                @Override
                public void convert(CommonViewHolder holder, PicBean item, int position) {
                    ImageView imgPhoto = ((ImageView) holder.getItemView(R.id.img_photo));
                    ImageView imgDelete = ((ImageView) holder.getItemView(R.id.img_delete));
                    imgDelete.setVisibility(View.GONE);
                    ImageLoaderUtils.display(getApplicationContext(), imgPhoto, item.url);

                }
            });
            // The url list is rebuilt from leave1.certs on each tap, and the pager always opens at
            // index 0 whichever thumbnail was tapped.
            gvPic.setOnItemClickListener((parent, view, position, id) -> {
                List<String> mUrls = new ArrayList<>();
                for (PicBean cert : leave1.certs) {
                    mUrls.add(cert.url);
                }
                BigImagePagerActivity.startImagePagerActivity(this, mUrls, 0);

            });

        }
    }

    /**
     * 展示流程
     */
    private void showFlow() {
        // Each task row shows one line: approver name, then a status phrase, then the approval
        // time. The row's opinion text appears only for rejected tasks.
        lv.setAdapter(new CommonAdapter<Leave.TasksBean>(getApplicationContext(), leave1.tasks, R.layout.item_application_procedure) {
            @Override
            public void convert(CommonViewHolder holder, Leave.TasksBean item, int position) {
                // These locals shadow the activity's imgHead and tvReason fields and refer to the
                // row's own views.
                ImageView imgHead = ((ImageView) holder.getItemView(R.id.img_head));
                TextView tvContent = ((TextView) holder.getItemView(R.id.tv_content));
                TextView tvReason = ((TextView) holder.getItemView(R.id.tv_reason));
                // Rows are recycled by the adapter, so the reason view is hidden first and only
                // shown again by the "rejected" case.
                tvReason.setVisibility(View.GONE);
                ImageLoaderUtils.circleImg(getApplicationContext(), imgHead, item.approverPic);

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(item.approverName);
                // An empty status reads as waiting, the same as "approving"; any status outside
                // the three cases adds no phrase.
                if (TextUtils.isEmpty(item.status)) {
                    stringBuilder.append(getString(R.string.approval_wait));
                } else {
                    switch (item.status) {

                        case "approving":
                            stringBuilder.append(getString(R.string.approval_wait));
                            break;
                        case "passed":
                            stringBuilder.append(getString(R.string.approval_agree));
                            break;
                        case "rejected":
                            stringBuilder.append(getString(R.string.approval_no_agree));
                            tvReason.setVisibility(View.VISIBLE);
                            tvReason.setText(FormatUtil.checkValue(item.opinion));
                            break;
                    }
                }
                // Approval times are cut to 16 characters (date, hours and minutes), so a
                // non-empty approveTime must be at least that long.
                if (!TextUtils.isEmpty(item.approveTime)) {
                    stringBuilder.append(item.approveTime.substring(0, 16));
                }
                tvContent.setText(stringBuilder.toString());

            }
        });
    }

    @Subscribe(tags = {@Tag("refresh_leave")})
    public void refresh_leave(Object action) {
        // Only screens opened with a "leave" extra re-fetch; screens opened from an approval alone
        // ignore this event.
        if (leave != null) {
            getLeaveById(Integer.parseInt(leave.id));
        }
    }

    @Subscribe(tags = {@Tag("refresh_approval")})
    public void refresh_list(Object action) {
        // Closes this screen when an approval changes.
        this.finish();
    }

    /**
     * Reached only through the binder's debounced listeners for these three ids. The withdraw and
     * edit cases pass leave1, which those buttons only show after it has loaded; the download case
     * uses url and the attachment name shown in tvExplain.
     */
    public void click(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.tv_pullback:
                //撤回
                bundle.putSerializable("leave", leave1);
                startActivity(PullbackActivity.class, bundle);

                break;
            case R.id.tv_sure:
                //在提交退回后编辑
                bundle.putSerializable("leave", leave1);
                startActivity(NewLeaveActivity.class, bundle);
                break;
            case R.id.tv_explain:
                //下载附件
                downloadFile(url, tvExplain.getText().toString().trim());
                break;
        }
    }

    private void downloadFile(String url, String name) {
        Dialog dialog = startProgressDialog("正在下载");
        // Only the last path component of the shown name is kept, so "a/b/report.pdf" becomes
        // "report.pdf" and "../x" becomes "x". An empty result, "." or ".." makes the name
        // invalid, and the download then reports failure without writing anything.
        String fileName = new File(name).getName();
        boolean validName = !fileName.isEmpty() && !".".equals(fileName) && !"..".equals(fileName);
        // Exactly one value is emitted from the OkHttp callback: either the saved file's path or
        // the failure marker. onCompleted is never called, so the subscriber acts in onNext.
        // subscribeOn only moves the download call onto the io scheduler, while observeOn brings
        // the result back to the main thread for the dialog and the toasts.
        Observable.<String>create(subscriber ->
                RetrofitUtil.download(url, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        subscriber.onNext("失败");
                    }

                    @Override
                    public void onResponse(Call call, Response response) {

                        // The body is written only when the response succeeded, has a body and the
                        // file name passed the check above.
                        if (response.isSuccessful() && response.body() != null && validName) {
                            boolean filesave = CommonUtil.writeResponseBodyToDisk(response.body(), fileName);
                            if (filesave) {
                                // The success value is the full path under
                                // Constant.FILE_ROOT_PATH, which can never equal the failure
                                // marker.
                                subscriber.onNext(Constant.FILE_ROOT_PATH + File.separator + fileName);
                            } else {
                                subscriber.onNext("失败");
                            }
                        } else {
                            subscriber.onNext("失败");
                        }
                    }
                })).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors only dismiss the dialog and show no message.
                        stopProgressDialog(dialog);
                    }

                    @Override
                    public void onNext(String s) {
                        stopProgressDialog(dialog);
                        LogUtils.logi(s);
                        // The failure marker is told apart by string equality; any other value is
                        // a saved path and is only logged.
                        if (s.equals("失败")) {
                            ToastUtil.showShort("保存失败");
                        } else {
                            ToastUtil.showLong("下载完成，在XiaoYang文件夹中查看");
                        }
                    }


                });

    }
}
