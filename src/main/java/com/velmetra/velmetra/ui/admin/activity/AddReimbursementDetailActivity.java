/*
 * Edits one expense line of a reimbursement (type, time, amount, memo, attachments) and hands it
 * back to the caller as a Reimburse.DetailsBean with result code RESULTCODE3. A "detail" extra,
 * when present, prefills the form; its attachments go both into mPaths, the list the screen shows,
 * and into files, the record of what the server already holds. selectFile and onActivityResult add
 * local paths to mPaths, and validBack checks the fields before returning the bean directly or
 * passing it to uploadFile. uploadFile keeps the still-listed server files in filesStay, and
 * submitLocateAndWebFile uploads each local path, finishing once filesStay is as long as mPaths.
 */
package com.velmetra.velmetra.ui.admin.activity;

import android.app.Activity;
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
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.ralverel.common.commonutils.CommonAdapter;
import com.ralverel.common.commonutils.CommonViewHolder;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.MoneyUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Category;
import com.velmetra.velmetra.bean.MyFile;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.bean.Reimburse;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;
import com.velmetra.velmetra.ui.admin.fragment.LeaveTypeSelectDialogFragment;
import com.velmetra.velmetra.ui.project.activity.ChoseTimeActivity;
import com.velmetra.velmetra.ui.project.fragment.PictureDialogFragment;
import com.velmetra.velmetra.util.FileUtils;
import com.velmetra.velmetra.widget.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 报销详情信息
 */
public class AddReimbursementDetailActivity extends BaseActivity {
    /**
     * Shared by the time picker and the file chooser; onActivityResult tells them apart by result
     * code (RESULT_OK for a file, RESULTCODE5 for a time).
     */
    private static final int REQUEST_CODE1 = 1;
    /**
     * Every successful finish sets this code with the built bean under the "detail" extra.
     */
    private static final int RESULTCODE3 = 0xa3;//返回明细
    private static final int RESULTCODE5 = 0xa5;//选择时间

    TextView tvExpenseType;//费用类型
    TextView tvOccurTime;//发生时间
    EditText etAmount;//费用金额
    EditText etMemo;//费用说明
    MyListView lvFile;//附件

    private CommonAdapter<PicBean> fileAdapter;
    /**
     * Backs the adapter directly, so a row's delete button changes the shown list. Entries hold
     * either a server URL from the incoming detail or a local file path.
     */
    private List<PicBean> mPaths = new ArrayList<>();
    /**
     * Set by the photo listener and later joined to Constant.FILE_ROOT_PATH when the camera result
     * arrives.
     */
    private String fileName1;
    /**
     * validBack parses its id as an int, so it must be set by the prefill or by the type dialog
     * before confirming.
     */
    private Category expenstType;//费用类型
    private Reimburse.DetailsBean detailTag;
    /**
     * Copied from the incoming detail and returned unchanged; a new detail sends 0.
     */
    private int poi = 0;
    /**
     * Filled only in initPresenter and never shrunk, so a deleted attachment stays here; it drops
     * out only when filesStay is rebuilt from what mPaths still lists.
     */
    private List<MyFile> files = new ArrayList<>();
    /**
     * Cleared on each confirm, then filled with kept server files and, after uploads, with each
     * returned MyFile.
     */
    private List<MyFile> filesStay = new ArrayList<>();

    /**
     * An RxBus "LogOut" event closes this screen.
     */
    @Subscribe(tags = {@Tag("LogOut")})
    public void logOut(Object object) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_reimbursement_detail;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.add_detail));
        imgAdd.setVisibility(View.GONE);
        tvSearch.setVisibility(View.GONE);
        tvSure.setVisibility(View.VISIBLE);
    }

    @Override
    public void initPresenter() {
        Bundle bundle = getIntent().getExtras();
        // Deleting a row removes only that item from mPaths and refreshes the list; files is left
        // as it was.
        fileAdapter = new CommonAdapter<PicBean>(getApplicationContext(), mPaths, R.layout.item_reimburse_file) {
            @Override
            public void convert(CommonViewHolder holder, PicBean item, int position) {
                TextView tvFileName = (TextView) holder.getItemView(R.id.tv_file_name);
                ImageView imgDelete = (ImageView) holder.getItemView(R.id.img_delete);

                tvFileName.setText(item.oriname);
                imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPaths.remove(item);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        lvFile.setAdapter(fileAdapter);
        if (bundle != null) {
            // A "detail" extra means an existing line is being edited, so every form field is
            // prefilled from it.
            detailTag = (Reimburse.DetailsBean) bundle.get("detail");
            if (detailTag != null) {
                tvExpenseType.setText(detailTag.typeName);
                tvOccurTime.setText(detailTag.occurTime);
                etAmount.setText(MoneyUtil.Two(detailTag.amount + ""));
                etMemo.setText(detailTag.memo);
                expenstType = new Category();
                // The Category is rebuilt from typeId and typeName so that confirming works
                // without reopening the type dialog; the id round-trips through a string.
                expenstType.id = detailTag.typeId + "";
                expenstType.name = detailTag.typeName;
                poi = detailTag.poi;

                if (detailTag.certs != null) {
                    // Each cert is stored twice with the same url, which lets uploadFile later
                    // match it with equals.
                    for (PicBean bean : detailTag.certs) {
                        mPaths.add(bean);
                        MyFile file = new MyFile();
                        file.oriname = bean.oriname;
                        file.url = bean.url;
                        files.add(file);
                    }
                    fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public void click(View v) {
        switch (v.getId()) {
            case R.id.rl_chose_project://选择费用类型
                selectExpenseType();
                break;
            case R.id.rl_occur_time://发生时间
                // The time picker answers with REQUEST_CODE1 and RESULTCODE5, carrying a "time"
                // extra.
                startActivityForResult(ChoseTimeActivity.class, REQUEST_CODE1);
                break;
            case R.id.tv_sure://确认
                validBack();
                break;
            case R.id.rl_add_file://添加附件
                selectFile();
                break;
        }
    }

    /**
     * 选择附件：拍照或从文件中选择
     */
    private void selectFile() {
        // The photo path only records the chosen file name here, and its result comes back under
        // PictureDialogFragment.REQUEST_CODE. The album path opens the system chooser for any
        // openable type under REQUEST_CODE1.
        PictureDialogFragment fragment = PictureDialogFragment.newInstance("file");
        fragment.show(getSupportFragmentManager(), "camera");
        fragment.setPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fileName1 = (String) v.getTag();
            }
        });
        fragment.setAlbumListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                startActivityForResult(Intent.createChooser(intent, "Select a File to Upload")
                        , REQUEST_CODE1);
            }
        });
    }

    /**
     * Checks type, then time, then amount, toasting the first one that is empty; the memo may stay
     * empty.
     */
    private void validBack() {
        String type = tvExpenseType.getText().toString().trim();
        String occurTime = tvOccurTime.getText().toString().trim();
        String money = etAmount.getText().toString().trim();
        String memo = etMemo.getText().toString().trim();
        if (TextUtils.isEmpty(type)) {
            ToastUtil.showShort("请选择类型");
            return;
        }
        if (TextUtils.isEmpty(occurTime)) {
            ToastUtil.showShort("请选择发生时间");
            return;
        }
        if (TextUtils.isEmpty(money)) {
            ToastUtil.showShort("请输入费用金额");
            return;
        }

        Reimburse.DetailsBean detailsBean = new Reimburse.DetailsBean();
        // Type id and name come from expenstType rather than the label text.
        detailsBean.typeId = Integer.parseInt(expenstType.id);
        detailsBean.typeName = expenstType.name;
        detailsBean.occurTime = occurTime;
        detailsBean.amount = Double.parseDouble(money);
        detailsBean.memo = memo;
        detailsBean.poi = poi;
        // Keeps the edited detail's id; a new detail keeps whatever default the bean has.
        if (detailTag != null) {
            detailsBean.id = detailTag.id;
        }

        LogUtils.logi("mPaths.size() = " + mPaths.size());
        // With no attachments the bean is returned at once, and certs is not assigned on this
        // path.
        if (mPaths.size() == 0) {
            Intent intent = new Intent();
            intent.putExtra("detail", detailsBean);
            setResult(RESULTCODE3, intent);
            finish();
        } else {
            uploadFile(detailsBean);
        }
    }

    /**
     * 选择费用类型
     */
    private void selectExpenseType() {
        LeaveTypeSelectDialogFragment fragment = LeaveTypeSelectDialogFragment.newInstance("expense");
        fragment.show(getSupportFragmentManager(), "diaolog");
        fragment.setSelectListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expenstType = (Category) v.getTag();
                tvExpenseType.setText(expenstType.name);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE1) {//选择文件或发生时间
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (data != null) {
                        Uri uri = data.getData();
                        String path2;
                        // From KITKAT on, the content uri is resolved to a path through
                        // FileUtils.getPath; older versions use the uri's path as given.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            path2 = FileUtils.getPath(getApplicationContext(), uri);
                        } else {
                            path2 = uri.getPath();
                        }
                        // The limit of 10 counts kept server files as well as local ones, so with
                        // 10 listed entries an 11th pick is refused with a toast.
                        if (mPaths.size() >= 10) {
                            ToastUtil.showShort("报销明细最多上传10个附件");
                            return;
                        }
                        if (!TextUtils.isEmpty(path2)) {
                            File file = new File(path2);
                            // Only a file present on disk is listed; its local path becomes url,
                            // which uploadFile then treats as not yet uploaded.
                            if (file.exists()) {
                                PicBean picBean = new PicBean();
                                picBean.url = path2;
                                picBean.oriname = file.getName();
                                mPaths.add(picBean);
                                fileAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;

                case RESULTCODE5://选择时间
                    String time = data.getStringExtra("time");
                    // The chosen text is shown as is, and validBack reads it back from the label.
                    tvOccurTime.setText(time);
                    break;
            }
        } else if (requestCode == PictureDialogFragment.REQUEST_CODE) {//拍照
            if (resultCode == Activity.RESULT_OK) {
                if (mPaths.size() >= 10) {
                    ToastUtil.showShort("报销明细最多上传10个附件");
                    return;
                }
                // The camera result carries no path; the photo is expected under FILE_ROOT_PATH
                // with the name set earlier by the photo listener.
                File file = new File(Constant.FILE_ROOT_PATH + fileName1);
                if (file.exists()) {
                    PicBean picBean = new PicBean();
                    picBean.url = Constant.FILE_ROOT_PATH + fileName1;
                    picBean.oriname = file.getName();
                    mPaths.add(picBean);
                    fileAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * isUF becomes true as soon as any non-empty url fails Patterns.WEB_URL, meaning a local file
     * waits for upload. filesStay then gets each incoming file whose url is still listed; for
     * example, with incoming A and B, B deleted and local C added, filesStay is [A] and isUF is
     * true.
     */
    private void uploadFile(final Reimburse.DetailsBean detailsBean) {
        boolean isUF = false;
        for (PicBean bean : mPaths) {
            if (!TextUtils.isEmpty(bean.url)) {
                if (!Patterns.WEB_URL.matcher(bean.url).matches()) {
                    isUF = true;
                    break;
                }
            }
        }
        filesStay.clear();
        for (PicBean bean : mPaths) {
            for (MyFile file : files) {
                if (file.url.equals(bean.url)) {
                    filesStay.add(file);
                }
            }
        }
        // With nothing local to send, the kept server files become the certs and no request is
        // made.
        if (!isUF) {
            List<PicBean> mPicsBeans = new ArrayList<>();
            for (MyFile bean :
                    filesStay) {
                PicBean picsBean = new PicBean();
                picsBean.oriname = bean.oriname;
                picsBean.url = bean.url;
                mPicsBeans.add(picsBean);
            }

            detailsBean.certs = mPicsBeans;
            Intent intent = new Intent();
            intent.putExtra("detail", detailsBean);
            setResult(RESULTCODE3, intent);
            finish();
        } else {
            submitLocateAndWebFile(detailsBean);
        }
    }

    /**
     * Sends one upload request for each entry whose url is not a web URL, and all of them share
     * one progress dialog. The screen finishes only when filesStay reaches mPaths.size(); in the A
     * and C example, A is kept and C's result brings the count to 2, which matches. The certs list
     * holds the kept files first, then the uploads in the order their responses arrive.
     */
    private void submitLocateAndWebFile(final Reimburse.DetailsBean detailsBean) {
        final Dialog dialog = startProgressDialog("文件上传中");
        for (PicBean bean : mPaths) {
            if (!Patterns.WEB_URL.matcher(bean.url).matches()) {
                File file = new File(bean.url);
                RetrofitUtil.uploadFile(file, new MySubscriber<BaseResponse<MyFile>>() {
                    @Override
                    public void onSuccess(BaseResponse<MyFile> myFileBaseResponse) {
                        // Only code 0 counts as success; other codes close the dialog with a
                        // message.
                        if (myFileBaseResponse.code == 0) {
                            filesStay.add(myFileBaseResponse.data);
                            // The response that brings the count to the list size builds the
                            // result; earlier responses only append.
                            if (filesStay.size() == mPaths.size()) {
                                stopProgressDialog(dialog);

                                List<PicBean> picBeans = new ArrayList<>();
                                for (MyFile file : filesStay) {
                                    PicBean picBean = new PicBean();
                                    picBean.oriname = file.oriname;
                                    picBean.url = file.url;
                                    picBeans.add(picBean);
                                }

                                detailsBean.certs = picBeans;
                                Intent intent = new Intent();
                                intent.putExtra("detail", detailsBean);
                                setResult(RESULTCODE3, intent);
                                finish();
                            }
                        } else {
                            stopProgressDialog(dialog);
                            ToastUtil.showShort("文件上传失败");
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg, String code) {
                        // Closes the progress dialog and keeps the screen open; the next confirm
                        // rebuilds filesStay and uploads again.
                        stopProgressDialog(dialog);
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            }
        }
    }
}
