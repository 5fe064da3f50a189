/*
 * Runs a form that either creates a new expense reimbursement or resubmits an existing one, then
 * sends it to the server. When started with extras it reads a "reimburse" record and restores that
 * record's type, reason, project, lead approver, copy list, attachments and detail rows. In both
 * modes getFlowPl loads the approval chain through WorkTimeManager, adding the copy list only for
 * new records. Detail rows, copy recipients and picked files come back through onActivityResult,
 * and every change to the detail rows recomputes the total. On submit, isValid builds a Reimburse,
 * uploads any local attachment files first, and then posts it as a new record or a reapplication.
 * On success it finishes and posts "refresh_reimburse" on RxBus.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.ButtonUtils;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.admin.fragment.LeaveTypeSelectDialogFragment;
import com.velmetra.velmetra.ui.admin.manager.WorkTimeManager;
import com.velmetra.velmetra.ui.project.activity.AddJoinManActivity;
import com.velmetra.velmetra.ui.project.fragment.ConfirmReceivablesDialogFragment;
import com.velmetra.velmetra.ui.project.fragment.ProjectSelectDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.widget.MyGridView;
import com.velmetra.velmetra.widget.MyListView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class NewReimbursementActivity extends BaseActivity {
    /**
     * The view fields are assigned by NewReimbursementActivity$$ViewBinder from the same package,
     * so they must stay non-private.
     */
    TextView tvReimbursement;
    EditText etReason;
    EditText etName;
    EditText etAmount;
    RelativeLayout rlAddDetail;
    RelativeLayout rlName;
    RelativeLayout rlAddFile;
    MyListView lvFile;
    TextView tvChoseParticipant;
    MyGridView gvCopy;
    MyGridView gvApproval;
    TextView tvChoseCopy;
    TextView tvSubmit;

    TextView tvChoseProject;
    TextView tvFile;
    MyListView lv;

    /**
     * Looked up by name in initPresenter and used only by getFlowPl.
     */
    private WorkTimeManager manager;
    private HeadImageAdapter approvalAdapter;
    private HeadImageAdapter copyAdapter;
    /**
     * Copy recipients shown in gvCopy and sent as copies; they are restored from the record in
     * edit mode, filled from the flow for new records, and replaced wholesale by the picker
     * result.
     */
    private List<Project.ParticipantsBean> participantsBeans = new ArrayList<>();
    /**
     * Display list for gvApproval: the project lead (master) first when one is set, then the flow
     * approvers, then the financial approvers. The request is built from master, approvals and
     * financials instead.
     */
    private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();
    private List<Project.ParticipantsBean> approvals = new ArrayList<>();
    private List<Project.ParticipantsBean> financials = new ArrayList<>();
    /**
     * Rows backing lv through adapter; their amounts are summed by calc into etAmount.
     */
    private List<Reimburse.DetailsBean> mDetailsBeans = new ArrayList<>();
    /**
     * On reapply, the attachments to send: existing files still listed in mPaths plus the results
     * of new uploads.
     */
    private List<MyFile> filesStay = new ArrayList<>();
    /**
     * MyFile records carrying server urls: the record's existing attachments in edit mode, or the
     * upload results when creating a record.
     */
    private List<MyFile> files = new ArrayList<>();
    /**
     * One entry per attachment, either a server url restored from the record or a local path from
     * the file picker; its size is the count that the upload callbacks wait for.
     */
    private List<String> mPaths = new ArrayList<>();

    private Category reimburseType;
    private Project selectProject;
    /**
     * Holds the project lead. The same instance is put into approvalBeans, so remove(master) finds
     * it again; an id of 0 means no lead and keeps it out of masters.
     */
    private Project.ParticipantsBean master = new Project.ParticipantsBean();

    /**
     * Every screen here is launched with this request code, and onActivityResult tells the results
     * apart by result code: RESULTCODE2 is 162 and RESULTCODE3 is 163, and they have to match what
     * the participant and detail screens return.
     */
    private static final int REQUEST_CODE1 = 0x001;
    private static final int RESULTCODE2 = REQUEST_CODE1 + 161;
    private static final int RESULTCODE3 = REQUEST_CODE1 + 162;
    private CommonAdapter<Reimburse.DetailsBean> adapter;
    /**
     * The record being edited; null means a new record. It chooses between create and reapply
     * throughout.
     */
    private Reimburse reimburseTag;

    public NewReimbursementActivity() {
    }

    /**
     * Closes the form when a "LogOut" event arrives on RxBus.
     */
    @Subscribe(
            tags = {
                    @Tag("LogOut")
            }
    )
    public void logOut(Object event) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_reimbursement;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.reimburse_application));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    /**
     * The detail and head-image adapters are created before showModifyContent runs, because it
     * calls notifyDataSetChanged on them.
     */
    @Override
    public void initPresenter() {
        manager = (WorkTimeManager) SystemServiceRegistry.getManager("WorkTimeManager");
        initDetailAdapter();
        approvalAdapter = new HeadImageAdapter(this, approvalBeans, R.layout.item_img_head);
        gvApproval.setAdapter(approvalAdapter);
        copyAdapter = new HeadImageAdapter(this, participantsBeans, R.layout.item_img_head);
        gvCopy.setAdapter(copyAdapter);
        // Any extras at all mean edit mode. If they lack "reimburse", reimburseTag stays null,
        // showModifyContent does nothing and the flow is never loaded.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            reimburseTag = (Reimburse) bundle.getSerializable("reimburse");
            showModifyContent();
        } else {
            /*加载审批人和抄送人*/
            getFlowPl();
        }
    }

    /**
     * 如果是修改报销信息则将bean中ui数据还原
     */
    private void showModifyContent() {
        // Rebuilds reimburseType from the stored id and name, and stores the numeric id as a
        // string, because isValid parses it back with Integer.parseInt.
        if (reimburseTag != null) {
            reimburseType = new Category();
            reimburseType.id = reimburseTag.typeId + "";
            reimburseType.name = reimburseTag.typeName;
            tvReimbursement.setText(FormatUtil.checkValue(reimburseTag.typeName));


            etReason.setText(FormatUtil.checkValue(reimburseTag.reason));
            if (reimburseTag.copies != null) {
                participantsBeans.addAll(reimburseTag.copies);
                copyAdapter.notifyDataSetChanged();
            }
            if (reimburseTag.certs != null && reimburseTag.certs.size() > 0) {
                for (PicBean bean : reimburseTag.certs) {
                    // Attachments that came with the record are tracked by url in mPaths, the
                    // key that reimburseReapply matches files by.
                    mPaths.add(bean.url);
                    MyFile myFile = new MyFile();
                    myFile.oriname = bean.oriname;
                    myFile.url = bean.url;
                    files.add(myFile);
                }
                adapter.notifyDataSetChanged();
            }
            // selectProject is always non-null in edit mode, so isValid's project check passes
            // even when the record has no project name.
            selectProject = new Project();
            if (!TextUtils.isEmpty(reimburseTag.projectName)) {
                selectProject.name = reimburseTag.projectName;
                tvChoseProject.setText(selectProject.name);
            }

            // A non-numeric projectId makes parseInt throw NumberFormatException. An empty one
            // means no linked project: the id becomes 0, the label shows the "other" string, and
            // the name field is shown, prefilled with the restored name.
            if (!TextUtils.isEmpty(reimburseTag.projectId)) {
                selectProject.id = Integer.parseInt(reimburseTag.projectId);
            } else {
                selectProject.id = 0;
                tvChoseProject.setText(getString(R.string.other));
                rlName.setVisibility(View.VISIBLE);
                etName.setText(FormatUtil.checkValue(selectProject.name));
            }
            // Only the first stored master is kept. It goes into approvalBeans before getFlowPl
            // runs, so flow approvers are appended after it.
            if (reimburseTag.masters != null && reimburseTag.masters.size() > 0) {
                master = reimburseTag.masters.get(0);
                approvalBeans.add(master);
            }
            // details must be non-null here, because addAll(null) throws NullPointerException.
            etAmount.setText(MoneyUtil.Two(reimburseTag.sumAmount + ""));
            mDetailsBeans.addAll(reimburseTag.details);
            adapter.notifyDataSetChanged();
            // Loaded last so that the restored lead stays first; in edit mode the callback does
            // not add the flow's copies again.
            getFlowPl();
        }
    }

    /**
     * Each detail row shows one summary text and, when the row has certs, a nested read-only list
     * of their names.
     */
    private void initDetailAdapter() {
        adapter = new CommonAdapter<Reimburse.DetailsBean>(this, mDetailsBeans, R.layout.item_reimbursement_detail) {

            @Override
            public void convert(CommonViewHolder holder, final Reimburse.DetailsBean item, final int position) {
                TextView tvExpenseType = (TextView) holder.getItemView(R.id.tv_expense_type);
                TextView tvDelete = (TextView) holder.getItemView(R.id.tv_delete);
                TextView tvOccurTime = (TextView) holder.getItemView(R.id.tv_occur_time);
                TextView tvAmount = (TextView) holder.getItemView(R.id.et_amount);
                TextView tvMemo = (TextView) holder.getItemView(R.id.et_memo);
                TextView tvContent = (TextView) holder.getItemView(R.id.tv_content);
                MyListView lvFile = (MyListView) holder.getItemView(R.id.lv_file);
                RelativeLayout llContainer = (RelativeLayout) holder.getItemView(R.id.ll_container);
                // The nested list is hidden first, so a recycled row view does not keep a previous
                // row's files.
                lvFile.setVisibility(View.GONE);

                // Joins type name, occur time and the formatted amount with slashes padded by
                // tabs, puts 元 after the amount, and adds the memo on a second line only when it
                // is non-empty.
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(item.typeName).append("\t\t")
                        .append("/").append("\t\t").append(item.occurTime).append("\t\t")
                        .append("/").append("\t\t").append(MoneyUtil.Two("" + item.amount)).append("元");
                if (!TextUtils.isEmpty(item.memo)) {
                    stringBuilder.append("\n").append(item.memo);
                }
                tvContent.setText(stringBuilder.toString());
                // The row's bean is stored on the tapped view's tag, because the shared
                // clickListener has no other way to know which row to delete.
                tvDelete.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    v.setTag(item);
                                                    clickListener.onClick(v);
                                                }
                                            }
                );
                if (item.certs != null && item.certs.size() > 0) {
                    lvFile.setVisibility(View.VISIBLE);
                    lvFile.setAdapter(new CommonAdapter<PicBean>(getApplicationContext(), item.certs, R.layout.item_reimburse_file) {
                        @Override
                        public void convert(CommonViewHolder holder, final PicBean vo, final int position) {
                            TextView tvFileName = (TextView) holder.getItemView(R.id.tv_file_name);
                            ImageView img_delete = (ImageView) holder.getItemView(R.id.img_delete);
                            // The delete icon is hidden, so attachments of a detail cannot be
                            // removed from this list.
                            img_delete.setVisibility(View.GONE);
                            tvFileName.setText(vo.oriname);
                        }
                    });
                }

                // poi is set to position + 1 so that 0 can stand for a brand-new detail; for
                // example, the third row (position 2) goes out with poi 3, and onActivityResult
                // treats any non-zero poi as an edit.
                llContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Reimburse.DetailsBean bean = mDetailsBeans.get(position);
                        bean.poi = position + 1;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("detail", bean);
                        startActivityForResult(AddReimbursementDetailActivity.class, bundle, REQUEST_CODE1);
                    }
                });

            }
        };
        lv.setAdapter(adapter);
    }

    /**
     * Reached from the binder's listeners; the id of the clicked view selects the action.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.rl_add_detail:
                startActivityForResult(AddReimbursementDetailActivity.class, REQUEST_CODE1);
                break;
            case R.id.rl_add_file:
                selectFile();
                break;
            case R.id.tv_click:
            case R.id.rl_copy:
                addParticipant();
                break;
            case R.id.rl_reimbursement_type:
                setLeaveType();
                break;
            case R.id.rl_chose_project:
                selectProject();
                break;
            case R.id.tv_submit:
                // Submit is ignored when ButtonUtils reports a fast repeat click on tv_submit.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_submit))
                    isValid();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current copy list and the tag "reimburse" to the picker; its RESULTCODE2 result
     * replaces participantsBeans.
     */
    private void addParticipant() {
        Bundle bundle = new Bundle();
        if (participantsBeans != null) {
            bundle.putSerializable("participants", (Serializable) participantsBeans);
        }
        /*标示是报销添加抄送人*/
        bundle.putString("tag", "reimburse");
        startActivityForResult(AddJoinManActivity.class, bundle, REQUEST_CODE1);
    }

    private void selectProject() {
        ProjectSelectDialogFragment dialog = ProjectSelectDialogFragment.newInstance();
        dialog.show(getSupportFragmentManager(), "dialog");
        dialog.setOther(true);
        dialog.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen Project comes back on the clicked view's tag.
                selectProject = (Project) v.getTag();
                tvChoseProject.setText(FormatUtil.checkValue(selectProject.name));
                // The lead is removed first so that repeated selections leave at most one lead
                // entry. For the name 其他 the extra name field is shown and the id is set to 0, so
                // no master is sent. Otherwise the builder's id, picture and name are copied into
                // master, and master is put back at the front.
                approvalBeans.remove(master);
                if ("其他".equals(selectProject.name)) {
                    rlName.setVisibility(View.VISIBLE);
                    master.id = 0;
                } else {
                    rlName.setVisibility(View.GONE);
                    master.id = selectProject.builderId;
                    master.pic = selectProject.builderPic;
                    master.name = selectProject.builderName;
                    /*将项目负责人添加到审批人列表的第一位*/
                    approvalBeans.add(0, master);
                }
                approvalAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Asks for any openable content of any MIME type through a chooser; the picked Uri returns as
     * RESULT_OK under REQUEST_CODE1, where its path is appended to mPaths.
     */
    private void selectFile() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select a File to Upload"), REQUEST_CODE1);
    }

    /**
     * Opens the type picker with the "reimburse" list; the chosen Category arrives on the view's
     * tag and fills reimburseType and the label.
     */
    private void setLeaveType() {
        LeaveTypeSelectDialogFragment dialog = LeaveTypeSelectDialogFragment.newInstance("reimburse");
        dialog.show(getSupportFragmentManager(), "diaolog");
        dialog.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reimburseType = (Category) v.getTag();
                tvReimbursement.setText(reimburseType.name);
            }
        });
    }

    /**
     * 点击提交按钮，检验输入的信息是否合理（主要查看对象是否为null）
     */
    private void isValid() {
        // The type check reads the label text, which only setLeaveType and showModifyContent fill.
        String type = tvReimbursement.getText().toString().trim();
        String reason = etReason.getText().toString().trim();
        String amount = etAmount.getText().toString().trim();

        if (selectProject == null) {
            ToastUtil.showShort("请选择项目");
            return;
        } else if ("其他".equals(selectProject.name) || (reimburseTag != null && selectProject.id == 0)) {
            String name = etName.getText().toString().trim();
            if (!TextUtils.isEmpty(name)) {
                selectProject.name = name;
            }
            LogUtils.logi(selectProject.name);
            selectProject.id = 0;
        }

        if (TextUtils.isEmpty(type)) {
            ToastUtil.showShort("请选择报销类型");
            return;
        }

        if (mDetailsBeans.size() <= 0) {
            ToastUtil.showShort("请填写明细");
            return;
        }

        // A new Reimburse is built on every submit attempt; the form state is only read here.
        Reimburse reimburse = new Reimburse();
        if (reimburseTag == null) {
            // New records are stamped with the current time in seconds; edits keep the original
            // applyTime and id so that the server applies the change to that record.
            reimburse.applyTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        } else {
            reimburse.applyTime = reimburseTag.applyTime;
            reimburse.id = reimburseTag.id;
        }
        reimburse.applicantId = mId;
        reimburse.applicantName = mName;
        reimburse.reason = reason;
        reimburse.status = "approving";
        reimburse.typeId = Integer.parseInt(reimburseType.id);
        reimburse.typeName = reimburseType.name;
        reimburse.projectName = selectProject.name;
        // projectId is left unset when there is no linked project.
        if (selectProject.id != 0) {
            reimburse.projectId = "" + selectProject.id;
        }
        // The total field is parsed as a double; empty or non-numeric text throws
        // NumberFormatException. It is normally filled by calc or restored from the record.
        reimburse.sumAmount = Double.parseDouble(amount);
        reimburse.details = mDetailsBeans;
        if (master.id != 0) {
            List<Project.ParticipantsBean> m = new ArrayList<>();
            m.add(master);
            reimburse.masters = m;
        }
        // approvals and financials come from the flow alone; approvalBeans, the display list, is
        // not sent.
        reimburse.approvers = approvals;
        reimburse.finacials = financials;
        reimburse.copies = participantsBeans;

        // With no attachments the request goes out directly. A new record uploads every entry. An
        // edited record goes through reimburseReapply, which mixes existing urls with new files.
        if (mPaths.size() == 0) {
            /*直接提交请求*/
            submitReimburse(reimburse);
        } else {
            if (reimburseTag == null) {
                /*新建报销并包含了附件*/
                addReimbureContainFile(reimburse);
            } else {
                reimburseReapply(reimburse);
            }
        }
    }

    /**
     * flag becomes true when any non-empty entry is not a web URL, meaning a local file that still
     * has to be uploaded.
     */
    private void reimburseReapply(Reimburse reimburse) {
        filesStay.clear();
        boolean flag = false;
        for (String path : mPaths) {
            if (!TextUtils.isEmpty(path) && !Patterns.WEB_URL.matcher(path).matches()) {
                flag = true;
                break;
            }
        }
        // Keeps the existing MyFile whose url equals an entry; local paths have no MyFile yet and
        // match nothing. For example, mPaths [urlA, urlB, /sdcard/x.pdf] gives filesStay [A, B]
        // and flag true, and the single upload then raises the size to 3.
        for (String path : mPaths) {
            for (MyFile myfile : files) {
                if (myfile.url.equals(path)) {
                    filesStay.add(myfile);
                }
            }
        }
        // When every entry is already a url, certs are built from the matches and no upload
        // happens.
        if (!flag) {
            List<PicBean> mPicsBeans = new ArrayList<>();
            for (MyFile myfile : filesStay) {
                PicBean picsBean = new PicBean();
                picsBean.oriname = myfile.oriname;
                picsBean.url = myfile.url;
                mPicsBeans.add(picsBean);
            }
            reimburse.certs = mPicsBeans;
            /*直接提交请求*/
            submitReimburse(reimburse);
        } else {
            /*既有本地文件也有网络文件需要先上传本地文件*/
            submitLocateAndWebFile(reimburse);
        }
    }

    /**
     * Uploads only the entries that are not web URLs, appending each result to the filesStay that
     * reimburseReapply pre-filled.
     */
    private void submitLocateAndWebFile(final Reimburse reimburse) {
        final Dialog dialog = startProgressDialog("文件上传中");
        for (String path : mPaths) {
            if (!Patterns.WEB_URL.matcher(path).matches()) {
                File file = new File(path);
                RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                        // Code 0 is success. Any other code closes the dialog and shows errorMsg,
                        // while onFailed only closes the dialog and shows no message.
                        if (myFileBaseResponse.code == 0) {
                            filesStay.add(myFileBaseResponse.data);
                            // The request is sent only once filesStay reaches the number of paths.
                            // If any upload fails, the count is never reached and nothing is
                            // submitted.
                            if (filesStay.size() == mPaths.size()) {
                                stopProgressDialog(dialog);

                                List<PicBean> picBeans = new ArrayList<>();
                                for (MyFile myfile : filesStay) {
                                    PicBean picBean = new PicBean();
                                    picBean.oriname = myfile.oriname;
                                    picBean.url = myfile.url;
                                    picBeans.add(picBean);
                                }
                                reimburse.certs = picBeans;
                                submitReimburse(reimburse);
                            }
                        } else {
                            stopProgressDialog(dialog);
                            ToastUtil.showShort(myFileBaseResponse.errorMsg);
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
        }
    }

    /**
     * 新建报销时包含文件
     */
    private void addReimbureContainFile(final Reimburse reimburse) {
        // For a new record every entry in mPaths is treated as a local file; files is reset so
        // that only this attempt's upload results end up in certs.
        final Dialog dialog = startProgressDialog("文件上传中");
        files.clear();
        for (String path : mPaths) {
            File file = new File(path);
            RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
                @Override
                public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                    if (myFileBaseResponse.code == 0) {
                        files.add(myFileBaseResponse.data);
                        // files is cleared above, so only this attempt's uploads are counted.
                        if (files.size() == mPaths.size()) {
                            stopProgressDialog(dialog);

                            List<PicBean> picBeans = new ArrayList<>();
                            for (MyFile myfile : files) {
                                PicBean picBean = new PicBean();
                                picBean.oriname = myfile.oriname;
                                picBean.url = myfile.url;
                                picBeans.add(picBean);
                            }
                            reimburse.certs = picBeans;
                            LogUtils.logi("" + reimburse.certs.size());
                            submitReimburse(reimburse);
                        }
                    } else {
                        stopProgressDialog(dialog);
                        ToastUtil.showShort(myFileBaseResponse.errorMsg);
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
    }

    /**
     * 提交报销
     */
    private void submitReimburse(Reimburse reimburse) {
        // reimburseTag chooses the endpoint: postReimburse for a new record, reimburseReapply for
        // an edit. Both close the form and post "refresh_reimburse" with the response data on code
        // 0, and both show errorMsg and stay open otherwise.
        if (reimburseTag == null) {
            final Dialog dialog = startProgressDialog("正在提交");
            RetrofitUtil.postReimburse(reimburse, new MySubscriber<BaseResponse<Reimburse>>() {
                @Override
                public void onSuccess(BaseResponse<Reimburse> scheduleBaseResponse) {
                    stopProgressDialog(dialog);
                    if (scheduleBaseResponse.code == 0) {
                        ToastUtil.showShort("提交成功");
                        finish();
                        RxBus.get().post("refresh_reimburse", scheduleBaseResponse.data);
                    } else {
                        ToastUtil.showShort(scheduleBaseResponse.errorMsg);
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
        } else {
            final Dialog dialog = startProgressDialog("正在上传");
            RetrofitUtil.reimburseReapply(reimburse, new MySubscriber<BaseResponse<Boolean>>() {
                @Override
                public void onSuccess(BaseResponse<Boolean> scheduleBaseResponse) {
                    stopProgressDialog(dialog);
                    if (scheduleBaseResponse.code == 0) {
                        ToastUtil.showShort("上传成功");
                        finish();
                        RxBus.get().post("refresh_reimburse", scheduleBaseResponse.data);
                    } else {
                        ToastUtil.showShort(scheduleBaseResponse.errorMsg);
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

    }

    /**
     * All launches share REQUEST_CODE1, so the branch depends on the result code alone: RESULT_OK
     * is read as a picked file, RESULTCODE2 as the copy list and RESULTCODE3 as a detail row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE1) {
            if (resultCode == RESULT_OK) {
                Uri fileUri = data.getData();
                String filePath = null;
                // On API 19 and above FileUtils.getPath resolves the Uri; older versions use the
                // Uri's own path. The path is only recorded here, and it is uploaded at submit.
                if (Build.VERSION.SDK_INT >= 19) {
                    filePath = FileUtils.getPath(getApplicationContext(), fileUri);
                } else {
                    filePath = fileUri.getPath();
                }
                mPaths.add(filePath);
            } else if (resultCode == RESULTCODE2) {
                // The returned userList replaces the copy list completely instead of being merged
                // into it.
                participantsBeans.clear();
                List<Project.ParticipantsBean> userList = (List<Project.ParticipantsBean>) data.getSerializableExtra("userList");
                participantsBeans.addAll(userList);
                copyAdapter.notifyDataSetChanged();
                gvCopy.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULTCODE3) {
                Reimburse.DetailsBean bean = (Reimburse.DetailsBean) data.getSerializableExtra("detail");
                // A non-zero poi marks an edited row: the bean is removed and appended, so the
                // edited row moves to the end, while a new row is just appended. Either way the
                // total is recomputed.
                if (bean.poi != 0) {
                    mDetailsBeans.remove(bean);
                    mDetailsBeans.add(bean);
                } else {
                    mDetailsBeans.add(bean);
                }
                calc();
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sums the amount of every detail row and overwrites etAmount, so any total typed by hand is
     * replaced; an empty list gives 0.
     */
    private void calc() {
        double sum = 0;
        for (Reimburse.DetailsBean bean : mDetailsBeans) {
            sum += bean.amount;
        }
        etAmount.setText(MoneyUtil.Two("" + sum));
    }

    /**
     * 获取审批人和抄送人
     */
    private void getFlowPl() {
        // Loads the "REIMBURSE" flow; map values are appended in the map's iteration order, and a
        // null bean skips the whole update.
        manager.getFlowPl("REIMBURSE", new CallBack<FlowBean<Map<String, Project.ParticipantsBean>>>() {
            @Override
            public void call(FlowBean<Map<String, Project.ParticipantsBean>> mapFlowBean) {
                if (mapFlowBean != null) {
                    if (mapFlowBean.approvers != null) {
                        Map<String, Project.ParticipantsBean> approvers = mapFlowBean.approvers;
                        for (String key : approvers.keySet()) {
                            // Each flow approver goes both into the display list and into
                            // approvals, which is sent.
                            approvalBeans.add(approvers.get(key));
                            approvals.add(approvers.get(key));
                        }
                    }
                    if (mapFlowBean.financials != null) {
                        Map<String, Project.ParticipantsBean> approvers = mapFlowBean.financials;
                        for (String key : approvers.keySet()) {
                            financials.add(approvers.get(key));
                        }
                        // Financial approvers are shown after the regular approvers.
                        approvalBeans.addAll(financials);
                    }

                    approvalAdapter.notifyDataSetChanged();
                    // Copies from the flow are only used for new records; edits already restored
                    // theirs in showModifyContent.
                    if (reimburseTag == null) {
                        if (mapFlowBean.copies != null) {
                            participantsBeans.addAll(mapFlowBean.copies);
                            copyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * 删除报销明细
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Shared by the delete button of every row. The view is captured, and the bean its tag
            // carries is read only when OK is pressed, then removed, followed by recomputing the
            // total and refreshing the list.
            ConfirmReceivablesDialogFragment dialog = ConfirmReceivablesDialogFragment.newInstance(false);
            dialog.setTitle("是否要删除该明细？");
            dialog.show(getSupportFragmentManager(), "dialog");
            dialog.setContent(getString(R.string.delete));
            dialog.setOnOkClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Reimburse.DetailsBean bean = (Reimburse.DetailsBean) view.getTag();
                    mDetailsBeans.remove(bean);
                    calc();
                    adapter.notifyDataSetChanged();
                }
            });
        }
    };
}
