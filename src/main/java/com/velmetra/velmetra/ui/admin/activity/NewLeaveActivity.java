/*
 * Drives a form for filing a new leave request, or for resubmitting one passed in as a "leave"
 * extra. initPresenter wires the photo and people grids and fills the form from the extra when one
 * is present. It also starts async fetches for the approval flow, the daily work hours and the
 * remaining holiday balance. Picking start and end times round-trips through ChoseNoonActivity and
 * asks LeaveManager for the duration, which then caps what the user may type. On submit, isValid
 * builds a Leave: new requests go through addLeave and postLeave, and resubmits through
 * modifyLeave and leaveReapply. Local pictures are compressed and uploaded first, and the request
 * is sent once the upload count matches the picture count.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.base.photopicker.NinePicturesAdapter;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.ButtonUtils;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.PhotoUtils;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.FlowBean;
import com.velmetra.velmetra.bean.Holiday;
import com.velmetra.velmetra.bean.Leave;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Project;
import com.velmetra.velmetra.bean.WorkTimeDuration;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.adapter.flow.HeadImageAdapter;
import com.velmetra.velmetra.ui.admin.fragment.LeaveTypeSelectDialogFragment;
import com.velmetra.velmetra.ui.admin.manager.LeaveManager;
import com.velmetra.velmetra.ui.admin.manager.WorkTimeManager;
import com.velmetra.velmetra.ui.project.activity.AddJoinManActivity;
import com.velmetra.velmetra.ui.project.activity.ChoseNoonActivity;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.util.CommonUtil;
import com.velmetra.velmetra.widget.MyGridView;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fields without modifiers are assigned by the view binder in the same package. The private state
 * below is shared between the form callbacks and the async upload chain.
 */
@SuppressLint("SetTextI18n")
public class NewLeaveActivity extends BaseActivity {
    /**
     * Shared request code for launched pickers. RESULTCODE2 and RESULTCODE5 are the result codes
     * expected back under it.
     */
    private static final int REQUEST_CODE1 = 1;
    private static final int RESULTCODE2 = 162;
    private static final int RESULTCODE5 = 165;
    TextView tvLeaveType;
    TextView tvStartTime;
    TextView tvEndTime;
    EditText etTimeLong;
    EditText etContent;
    RelativeLayout llChoseFile;
    MyGridView gvApproval;
    TextView tvChoseApproval;
    MyGridView gvCopy;
    TextView tvChoseCopy;
    TextView tvSubmit;
    TextView tvFileShow;
    TextView tvSurplus;
    GridView mGv;//上传图片gv
    private NinePicturesAdapter mNinePicturesAdapter;
    /**
     * Leave length in hours, either from the server calculation or from the resubmitted leave. It
     * is the upper bound for the typed duration and also drives the attachment hint.
     */
    private double timeTag;
    /**
     * Selected leave type, null until a type is picked or loaded. Its id is parsed as an int on
     * submit.
     */
    private Category leavetype;
    /**
     * Remaining sick and annual hours. It stays null until getHoliDay returns, and the balance
     * text is not filled before then.
     */
    private Holiday holiday;
    /**
     * Copy recipients. This same list instance backs mAdapter, so it is mutated in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<Project.ParticipantsBean> participantsBeans = new ArrayList<>();
    /**
     * Approvers from the flow lookup. They are shown by approvalAdapter and sent as
     * leave.approvers.
     */
    private List<Project.ParticipantsBean> approvalBeans = new ArrayList<>();
    private CommonAdapter<Project.ParticipantsBean> mAdapter;//抄送人adapter
    private HeadImageAdapter approvalAdapter;//审批人

    private WorkTimeManager manager;
    /**
     * Picked start and end strings. leaveCalculate needs both, so it does nothing until the second
     * one is set.
     */
    private String from;
    private String to;
    /**
     * Which time field the next time result fills: 0 for start, 1 for end.
     */
    private int flag;
    private LeaveManager leaveManager;
    /**
     * Non-null only when resubmitting. It chooses reapply over create, supplies id and applyTime,
     * and stops the flow lookup from adding default copies.
     */
    private Leave leaveTag;

    private static final int CAMERA_PERMISSIONS_REQUEST_CODE = 3;

    /**
     * Starts at 8 until getDuration returns. x * 3 is the attachment threshold, so 24 hours by
     * default.
     */
    private double x = 8;//每日上班时长
    /**
     * Attachments as name plus url. They are loaded from the resubmitted leave, or cleared and
     * refilled from upload responses in compressor.
     */
    private List<MyFile> files = new ArrayList<>();
    /**
     * During a resubmit, collects the kept remote files plus new uploads until its size matches
     * the picture count.
     */
    private List<MyFile> filesStay = new ArrayList<>();//修改时常待上传文件

    /**
     * Name of the camera shot. The photo listener sets it, and it is read when the camera result
     * arrives.
     */
    private String fileName1;

    /**
     * Closes the form when an event is posted under the "LogOut" tag.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object data) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_leave;
    }

    @Override
    public void initView() {
        // The title and toolbar views used below come from the base class, so its initView runs
        // first.
        super.initView();
        tvTitle.setText(getString(R.string.leave_application));

        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        // Managers come from a string-keyed registry and are cast. Both must be set before the
        // fetches at the end of this method use them.
        manager = (WorkTimeManager) SystemServiceRegistry.getManager("WorkTimeManager");
        leaveManager = (LeaveManager) SystemServiceRegistry.getManager("LeaveManager");
        //上传图片的适配器
        mNinePicturesAdapter = new NinePicturesAdapter(this, 3, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int positin) {
                autoObtainCameraPermission();//申请相机权限
            }
        });
        // Tapping the picture grid's add cell goes through the camera permission check. Album
        // picks later request 3 - getPhotoCount() pictures, matching the 3 passed to the adapter.
        mGv.setAdapter(mNinePicturesAdapter);

        // Both people grids use HeadImageAdapter over the lists declared above, so later list
        // edits only need a notify.
        approvalAdapter = new HeadImageAdapter(this, approvalBeans, R.layout.item_img_head);
        gvApproval.setAdapter(approvalAdapter);

        mAdapter = new HeadImageAdapter(this, participantsBeans, R.layout.item_img_head);
        gvCopy.setAdapter(mAdapter);
        // An extras bundle means resubmission. getFlowPl is then called from showModifyContent
        // after the form is filled, so a bundle without a "leave" entry loads neither the form nor
        // the flow.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showModifyContent(bundle);
        } else {
            getFlowPl();
        }
        // Both calls are asynchronous. Until they return, thresholds use x = 8 and the balance
        // text stays unset.
        getDuration();//固定每日上班时长
        getHoliDay();
    }

    /***
     * 如果是重新申请则显示要修改的数据
     *
     * @param bundle
     */
    private void showModifyContent(Bundle bundle) {
        // Restores each form field from the earlier request, so the user edits it rather than
        // starting over.
        leaveTag = (Leave) bundle.getSerializable("leave");
        if (leaveTag != null) {
            leavetype = new Category();
            tvLeaveType.setText(FormatUtil.checkValue(leaveTag.typeName));
            // The Category is rebuilt from the leave because isValid reads leavetype.id and
            // leavetype.name, not the text view.
            leavetype.id = leaveTag.typeId + "";
            leavetype.name = leaveTag.typeName;
            if (!TextUtils.isEmpty(leaveTag.from)) {
                // Keeps the first 16 characters, which is the length leaveCalculate checks before
                // appending ":00".
                from = leaveTag.from.substring(0, 16);
                tvStartTime.setText(from);
            }
            if (!TextUtils.isEmpty(leaveTag.to)) {
                to = leaveTag.to.substring(0, 16);
                tvEndTime.setText(to);
            }
            etTimeLong.setText(FormatUtil.checkValue(leaveTag.duration + ""));
            // The stored duration becomes the cap until a new time pick recomputes it. Here the
            // hint depends on duration alone, whereas showTag also requires sick leave.
            timeTag = leaveTag.duration;
            if (timeTag >= x * 3) {
                tvFileShow.setVisibility(View.VISIBLE);
            } else {
                tvFileShow.setVisibility(View.INVISIBLE);
            }
            etContent.setText(FormatUtil.checkValue(leaveTag.reason));
            // Copies are loaded from the leave here, which is why getFlowPl skips the flow's
            // copies when leaveTag is set.
            participantsBeans.addAll(leaveTag.copies);
            mAdapter.notifyDataSetChanged();
            if (leaveTag.certs != null && leaveTag.certs.size() > 0) {
                List<String> mStrings = new ArrayList<>();
                // Each certificate goes into files and its url into the picture grid. modifyLeave
                // later matches grid entries back to files by url.
                for (PicBean picsBean : leaveTag.certs) {
                    MyFile myFile = new MyFile();
                    myFile.oriname = picsBean.oriname;
                    myFile.url = picsBean.url;
                    files.add(myFile);
                    mStrings.add(picsBean.url);
                }
                mNinePicturesAdapter.addAll(mStrings);

            }
            getFlowPl();
        }
    }

    /**
     * Dispatches every bound click by view id. Ids without a case are ignored.
     */
    public void click(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                finish();
                break;
            case R.id.rl_start_time://开始时间
                // flag is set after launching the picker. This still works because the result
                // reaches onActivityResult only after this method has returned.
                startActivityForResult(ChoseNoonActivity.class, REQUEST_CODE1);
                flag = 0;
                break;
            case R.id.rl_end_time://结束时间
                startActivityForResult(ChoseNoonActivity.class, REQUEST_CODE1);
                flag = 1;
                break;
            case R.id.rl_leave_type://请假类型

                selectLeaveType();
                break;
            case R.id.rl_copy://抄送人
            case R.id.tv_click://抄送人
                addParticipant();//添加抄送人
                break;
            case R.id.tv_submit:
                // isFastDoubleClick filters a quick second tap on submit, on top of the binder's
                // debounce.
                if (!ButtonUtils.isFastDoubleClick(R.id.tv_submit))
                    isValid();
                break;
        }
    }

    /***
     * 添加抄送人
     */
    private void addParticipant() {
        // The current copy list is sent along. The RESULTCODE2 result replaces the list rather
        // than adding to it.
        Bundle bundle = new Bundle();
        if (participantsBeans != null) {
            bundle.putSerializable("participants", (Serializable) participantsBeans);
        }
        bundle.putString("tag", "leave");
        // Uses REQUEST_CODE1, as the time picker does; onActivityResult tells the two apart only by
        // resultCode (RESULTCODE2 for people, RESULTCODE5 for time).
        startActivityForResult(AddJoinManActivity.class, bundle, REQUEST_CODE1);
    }

    /***
     * 选择请假类型
     */
    private void selectLeaveType() {
        // The dialog hands back the chosen Category through the clicked view's tag.
        LeaveTypeSelectDialogFragment fragment = LeaveTypeSelectDialogFragment.newInstance("leave");
        fragment.show(getSupportFragmentManager(), "diaolog");
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leavetype = (Category) v.getTag();
                tvLeaveType.setText(leavetype.name);
                // Only "病假" and "年假" show a balance, using sickTotal or yearTotal respectively. If
                // the balance has not loaded yet, the line is shown without new text.
                if ("病假".equals(leavetype.name)) {
                    tvSurplus.setVisibility(View.VISIBLE);
                    if (holiday != null) {
                        tvSurplus.setText("剩余假期" + holiday.sickTotal + "小时");
                    }
                } else if ("年假".equals(leavetype.name)) {
                    tvSurplus.setVisibility(View.VISIBLE);
                    if (holiday != null) {
                        tvSurplus.setText("剩余假期" + holiday.yearTotal + "小时");
                    }
                } else {
                    tvSurplus.setVisibility(View.GONE);
                }
                // Changing the type can turn the attachment hint on or off, since the hint needs
                // both sick leave and a long enough duration.
                showTag();

            }
        });
    }

    /***
     * @Descripation 判断输入框是否合法
     */
    private void isValid() {
        // Fields are checked in order, and the first empty one stops submission with a toast.
        String type = tvLeaveType.getText().toString();//请假类型
        String start = tvStartTime.getText().toString();//开始时间
        String end = tvEndTime.getText().toString();//结束时间
        String timeLong = etTimeLong.getText().toString();//请假时长小时
        String content = etContent.getText().toString();//请假内容


        if (TextUtils.isEmpty(type)) {
            ToastUtil.showShort("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(start)) {
            ToastUtil.showShort("请选择开始时间");
            return;
        }
        if (TextUtils.isEmpty(end)) {
            ToastUtil.showShort("请选择结束时间");
            return;
        }
        if (TextUtils.isEmpty(timeLong)) {
            ToastUtil.showShort("请输入请假时长");
            return;
        }
        // The typed hours may not exceed the computed length. For example, with timeTag 16 an
        // entry of 20 is rejected while 12 passes; non-numeric text would throw from parseDouble.
        if (Double.parseDouble(timeLong) > timeTag) {
            ToastUtil.showShort("输入请假时长不能大于实际的时长");
            return;
        }

        Leave leave = new Leave();
        // A resubmit keeps the server id and the original applyTime. A new request stamps the
        // current time, passed in seconds.
        if (leaveTag != null) {
            leave.id = leaveTag.id;
            leave.applyTime = leaveTag.applyTime;
        } else {
            leave.applyTime = TimeUtil.formatData(TimeUtil.dateFormatYMDHMS, System.currentTimeMillis() / 1000);
        }
        leave.applicantId = mId;
        leave.applicantName = mName;
        leave.duration = Double.parseDouble(timeLong);
        String year = start.substring(0, 10);//年
        String day = start.substring(11, 13);
        String start1;
        if ("上午".equals(day)) {
            start1 = year + " 09:00:00";
        } else {
            start1 = year + " 18:00:00";
        }
        // The picked strings are sent unchanged as from and to.
        leave.from = start;

        String endYear = end.substring(0, 10);
        String endDay = end.substring(11, 13);
        String end1;
        if ("上午".equals(endDay)) {
            end1 = endYear + " 09:00:00";
        } else {
            end1 = endYear + " 18:00:00";
        }
        leave.to = end;
        // Duration is always sent in hours with status "approving", and typeId comes from parsing
        // leavetype.id.
        leave.durationtype = "hour";
        leave.reason = content;
        leave.status = "approving";
        leave.typeId = Integer.parseInt(leavetype.id);
        leave.typeName = leavetype.name;

        // An empty copy or approver list leaves that field unassigned on the new Leave.
        if (participantsBeans.size() > 0) {//抄送人
            leave.copies = participantsBeans;
        }
        if (approvalBeans.size() > 0) {//审批人
            leave.approvers = approvalBeans;
        }
        // leaveTag decides the endpoint: reapply for resubmits, create otherwise.
        if (leaveTag != null) {//重新申请
            modifyLeave(leave);
        } else {
            addLeave(leave);
        }


    }

    /***
     * @param leave
     * @Descripation 添加请假
     */
    private void addLeave(Leave leave) {
        // An empty first entry in the adapter's list is treated as no picture chosen.
        List<String> data = mNinePicturesAdapter.getData();//选择的图片地址
        if (data.size() > 0 && TextUtils.isEmpty(data.get(0))) {//没有选择图片
            // Long sick leave needs proof. With x = 8, a timeTag of 24 hours or more with type
            // "病假" blocks a submission that has no pictures.
            if (timeTag >= x * 3) {//3天
                if (leavetype != null && "病假".equals(leavetype.name)) {
                    ToastUtil.showShort(getString(R.string.leave_intro));
                    return;
                }
            }
            Dialog dialog = startProgressDialog();
            submitLeave(leave, dialog);

        } else {
            // Any pictures route through compressor, which submits only after the uploads come
            // back.
            compressor(leave, data);//上传文件
        }

    }


    /***
     * @Descripation 压缩文件并上传
     * @param leave
     */
    private void compressor(Leave leave, List<String> data) {
        // One dialog is shared by every upload in this batch and closed by whichever step ends the
        // chain.
        Dialog dialog = startProgressDialog();
        // files is cleared so the count check in uploadFile sees only this batch's results.
        files.clear();
        for (String path : data) {//遍历图片路径
            if (!TextUtils.isEmpty(path)) {
                File fromFile = new File(path);
                // Each non-empty path is compressed at quality 40 on the io scheduler, and its
                // result is handled on the main thread. Uploads run side by side, so responses can
                // arrive in any order.
                new Compressor(BaseApplication.getAppContext()).setQuality(40).compressToFileAsFlowable(fromFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                uploadFile(file, data, leave, dialog);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // A compression error closes the shared dialog.
                                stopProgressDialog(dialog);
                            }
                        });
            }

        }
    }

    /***
     * @Descripation 上传文件
     * @param file
     * @param data
     * @param leave
     * @param dialog
     */
    private void uploadFile(File file, List<String> data, Leave leave, Dialog dialog) {
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                if (myFileBaseResponse.code == 0) {
                    files.add(myFileBaseResponse.data);
                    // Submission fires when the uploaded count equals the grid size, minus one if
                    // the grid holds an empty entry. For example, data ["", "/a.jpg", "/b.jpg"]
                    // needs 2 responses, and the second to arrive builds certs and sends the
                    // request.
                    if (files.size() == (data.contains("") ? data.size() - 1 : data.size())) {
                        List<PicBean> mPicsBeans = new ArrayList<>();
                        for (MyFile myFile : files) {
                            PicBean picBean = new PicBean();
                            picBean.oriname = myFile.oriname;
                            picBean.url = myFile.url;
                            mPicsBeans.add(picBean);
                        }
                        leave.certs = mPicsBeans;
                        submitLeave(leave, dialog);
                    }
                } else {
                    // A non-zero code closes the dialog and shows the server's message.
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

    /***
     * @Descripation 提交数据
     */
    private void submitLeave(Leave leave, Dialog dialog) {
        RetrofitUtil.postLeave(leave, new MySubscriber<BaseResponse<Leave>>() {
            @Override
            public void onSuccess(BaseResponse<Leave> scheduleBaseResponse) {
                // The submit view is re-enabled on every outcome.
                tvSubmit.setEnabled(true);
                stopProgressDialog(dialog);
                if (scheduleBaseResponse.code == 0) {
                    ToastUtil.showShort("提交成功");
                    // On success the activity finishes, and "refresh_leave" carries the saved
                    // leave to subscribers.
                    finish();
                    RxBus.get().post("refresh_leave", scheduleBaseResponse.data);
                } else {
                    ToastUtil.showShort(scheduleBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                tvSubmit.setEnabled(true);
                stopProgressDialog(dialog);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /***
     * @Descripation 重新申请
     */
    private void modifyLeave(Leave leave) {
        List<String> data = mNinePicturesAdapter.getData();//选择的图片地址
        // Unlike addLeave, the dialog opens before the check, so the early return below has to
        // close it.
        Dialog dialog = startProgressDialog();
        if (data.size() > 0 && TextUtils.isEmpty(data.get(0))) {//没有选择图片
            if (timeTag >= x * 3) {//3天
                if (leavetype != null && "病假".equals(leavetype.name)) {
                    stopProgressDialog(dialog);
                    ToastUtil.showShort(getString(R.string.leave_intro));
                    return;
                }
            }
            // Clearing certs drops earlier attachments when the grid holds no pictures.
            leave.certs = null;
            submitLeaveReapply(leave, dialog);
        } else {//选择了图片

            // A path that does not match Patterns.WEB_URL counts as a local file that needs
            // uploading; urls are already on the server.
            boolean isChose = false;
            for (String path : data) {
                LogUtils.logi(path + "是否是网址" + CommonUtil.isHttpUrl(path));
                if (!TextUtils.isEmpty(path) && (!Patterns.WEB_URL.matcher(path).matches())) {
                    isChose = true;//选择了本地图片
                    break;
                }
            }
            // filesStay starts with the kept remote files, found by matching grid entries to files
            // by url. Pictures removed from the grid are left out.
            filesStay.clear();
            for (String path : data) {
                for (MyFile myFile : files) {
                    if (myFile.url.equals(path)) {
                        filesStay.add(myFile);
                    }
                }

            }
            // With only remote pictures, no upload is needed and certs are built from filesStay
            // directly.
            if (!isChose) {
                List<PicBean> mPicsBeans = new ArrayList<>();
                for (MyFile myFile : filesStay) {
                    PicBean picBean = new PicBean();
                    picBean.oriname = myFile.oriname;
                    picBean.url = myFile.url;
                    mPicsBeans.add(picBean);
                }
                leave.certs = mPicsBeans;
                submitLeaveReapply(leave, dialog);
            } else {
                uploadFileAndUrl(leave, data, dialog);//上传本地图片和网络图片
            }


        }
    }


    /***
     * @Descripation 上传文件和网址
     * @param leave
     * @param data
     * @param dialog
     */
    private void uploadFileAndUrl(Leave leave, List<String> data, Dialog dialog) {
        // Only local paths are compressed and uploaded; remote ones are already counted in
        // filesStay.
        for (String path : data) {
            if (!TextUtils.isEmpty(path) && (!Patterns.WEB_URL.matcher(path).matches())) {
                LogUtils.logi("上传文件");
                File fromFile = new File(path);
                new Compressor(BaseApplication.getAppContext()).setQuality(40).compressToFileAsFlowable(fromFile)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<File>() {
                            @Override
                            public void accept(File file) {
                                LogUtils.logi("文件的大小" + file.length() / 1024 / 1024);
                                uploadFileModify(file, data, leave, dialog);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Log.e("---Compressor---", throwable.getMessage());
                            }
                        });
            }

        }
    }

    /***
     * @Descripation 上传修改后的文件
     * @param file
     * @param data
     * @param leave
     * @param dialog
     */
    private void uploadFileModify(File file, List<String> data, Leave leave, Dialog dialog) {
        RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
            @Override
            public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                if (myFileBaseResponse.code == 0) {
                    filesStay.add(myFileBaseResponse.data);
                    // Same count rule as uploadFile, but filesStay already holds the kept urls.
                    // For example, data [url1, "/b.jpg"] starts at 1, and the single upload brings
                    // it to 2, which triggers reapply.
                    if (filesStay.size() == (data.contains("") ? data.size() - 1 : data.size())) {
                        List<PicBean> mPicsBeans = new ArrayList<>();
                        for (MyFile myFile : filesStay) {
                            PicBean picBean = new PicBean();
                            picBean.oriname = myFile.oriname;
                            picBean.url = myFile.url;
                            mPicsBeans.add(picBean);
                        }
                        leave.certs = mPicsBeans;
                        submitLeaveReapply(leave, dialog);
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

    /***
     * @Descripation 提交重新申请
     * @param leave
     * @param dialog
     */

    private void submitLeaveReapply(Leave leave, Dialog dialog) {
        // Reapply answers with a Boolean, and that value, not a Leave, is what "refresh_leave"
        // carries here.
        RetrofitUtil.leaveReapply(leave, new MySubscriber<BaseResponse<Boolean>>() {
            @Override
            public void onSuccess(BaseResponse<Boolean> scheduleBaseResponse) {
                tvSubmit.setEnabled(true);
                stopProgressDialog(dialog);
                if (scheduleBaseResponse.code == 0) {
                    ToastUtil.showShort("上传成功");
                    finish();
                    RxBus.get().post("refresh_leave", scheduleBaseResponse.data);
                } else {
                    ToastUtil.showShort(scheduleBaseResponse.errorMsg);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {
                tvSubmit.setEnabled(true);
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
        if (requestCode == REQUEST_CODE1) {
            // The returned list replaces the copies entirely and makes the grid visible.
            if (resultCode == RESULTCODE2) {//添加抄送人
                participantsBeans.clear();
                // data is used without a null check, so this result code must come with an Intent
                // carrying "userList".
                List<Project.ParticipantsBean> userList = (List<Project.ParticipantsBean>) data.getSerializableExtra("userList");
                participantsBeans.addAll(userList);
                mAdapter.notifyDataSetChanged();
                gvCopy.setVisibility(View.VISIBLE);
            } else if (resultCode == RESULTCODE5) {
                // flag picks the field to fill. leaveCalculate then runs, but it returns early
                // until both from and to are set.
                String time = data.getStringExtra("time");
                switch (flag) {
                    case 0:
                        tvStartTime.setText(time);
                        from = time;
                        break;
                    case 1:
                        to = time;
                        tvEndTime.setText(time);
                        break;
                }
                leaveCalculate(from, to);

            }
        } else if (requestCode == PhotoUtils.REQUEST_CODE) {//选择图片
            if (data != null && resultCode == Activity.RESULT_OK) {
                List<String> photos = PhotoUtils.getPhotos(data);
                if (mNinePicturesAdapter != null) {
                    mNinePicturesAdapter.addAll(photos);
                }
            }
        }
        else if(requestCode==PictureDialogFragment.REQUEST_CODE&&resultCode== Activity.RESULT_OK){//拍照
            mNinePicturesAdapter.addAt(mNinePicturesAdapter.getPhotoCount(), Constant.FILE_ROOT_PATH+fileName1);
        }
    }

    /***
     * 假期计算
     * @param from
     * @param to
     */
    private void leaveCalculate(String from, String to) {
        // Both ends are needed; if either is missing, this returns without touching timeTag.
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) return;
        try {
            long start;
            long end;

            // A 16-character from gets ":00" appended to both ends before parsing; other lengths
            // are parsed as they are. The choice rests on from's length only.
            if (from.length() == 16) {
                start = TimeUtil.dateToStamp(from + ":00");
                end = TimeUtil.dateToStamp(to + ":00");
            } else {
                start = TimeUtil.dateToStamp(from);
                end = TimeUtil.dateToStamp(to);
            }

            // An empty or reversed range clears the start text and the duration and skips the
            // server call. The from field keeps its value.
            if (start >= end) {
                ToastUtil.showShort("开始时间不能大于等于结束时间");
                tvStartTime.setText("");
                etTimeLong.setText("");
                return;
            }
        } catch (ParseException e) {
            // A parse failure is only printed, and the server calculation still runs.
            e.printStackTrace();
        }
        // Hours come from LeaveManager rather than end minus start. For example, a returned 16.0
        // is shown as "16.0" and caps the entry at 16.
        leaveManager.leaveCalculate(from, to, new CallBack<Float>() {
            @Override
            public void call(Float aFloat) {
                timeTag = aFloat;
                etTimeLong.setText(timeTag + "");
                showTag();
            }
        });
    }

    /**
     * Shows the attachment hint only for "病假" of at least x * 3 hours. INVISIBLE rather than GONE
     * keeps the hint's space in the layout.
     */
    private void showTag() {
        if (timeTag >= x * 3) {//3天
            if (leavetype != null && "病假".equals(leavetype.name)) {
                tvFileShow.setVisibility(View.VISIBLE);
            } else {
                tvFileShow.setVisibility(View.INVISIBLE);
            }
        } else {
            tvFileShow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取审批流程和抄送人
     */
    private void getFlowPl() {
        // Approver map values are appended to approvalBeans. Copies are taken from the flow only
        // for new requests.
        manager.getFlowPl("LEAVE", new CallBack<FlowBean<Map<String, Project.ParticipantsBean>>>() {
            @Override
            public void call(FlowBean<Map<String, Project.ParticipantsBean>> mapFlowBean) {
                if (mapFlowBean != null) {
                    /***
                     * 审批人
                     */
                    if (mapFlowBean.approvers != null) {
                        Map<String, Project.ParticipantsBean> approvers = mapFlowBean.approvers;
                        for (String key : approvers.keySet()) {//遍历map
                            approvalBeans.add(approvers.get(key));
                        }
                        approvalAdapter.notifyDataSetChanged();
                    }
                    /***
                     * 抄送人
                     */
                    if (leaveTag == null && mapFlowBean.copies != null) {
                        participantsBeans.addAll(mapFlowBean.copies);
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
    }

    // 获取该用户剩余假期
    private void getHoliDay() {
        // Balance is fetched for mId. A null reply leaves holiday as it was.
        leaveManager.getHoliDay(mId, new CallBack<Holiday>() {
            @Override
            public void call(Holiday holiday) {
                if (holiday != null) {
                    NewLeaveActivity.this.holiday = holiday;
                }
            }
        });
    }

    private void getDuration() {
        leaveManager.getDuration(new CallBack<WorkTimeDuration>() {
            @Override
            public void call(WorkTimeDuration workTimeDuration) {
                // Replaces the default 8 with the returned daily hours, which moves the x * 3
                // threshold for later checks.
                x = workTimeDuration.duration;
            }
        });
    }

    /***
     * 申请拍照权限
     */
    private void autoObtainCameraPermission() {
        // The photo dialog opens only when the helper returns true. The permission result handler
        // below uses the same request code.
        if (CommonUtil.autoObtainCameraPermission(this, CAMERA_PERMISSIONS_REQUEST_CODE)) {
            final PictureDialogFragment fragment = PictureDialogFragment.newInstance("pic");
            fragment.show(getSupportFragmentManager(), "camera");
            fragment.setPhotoListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileName1 = (String) v.getTag();//相机返回结果
                }
            });
            fragment.setAlbumListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Album picks are limited to the free slots; for example, with 1 photo already
                    // chosen, 3 - 1 = 2 more can be picked.
                    PhotoUtils.choosePhoto(NewLeaveActivity.this, 3 - mNinePicturesAdapter.getPhotoCount());
                }
            });

        }
    }

    //权限申请回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_PERMISSIONS_REQUEST_CODE:
                // Every requested permission must be granted; an empty result means the request
                // was cancelled.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    // Once granted, the album picker opens directly with the remaining slots,
                    // instead of the camera dialog.
                    PhotoUtils.choosePhoto(NewLeaveActivity.this, 3 - mNinePicturesAdapter.getPhotoCount());
                } else {
                    ToastUtil.showShort("你以拒绝赋予权限");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates to the base class; no subscriptions or uploads are cancelled here.
        super.onDestroy();
    }
}
