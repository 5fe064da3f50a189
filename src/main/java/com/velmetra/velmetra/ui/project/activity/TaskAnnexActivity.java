/*
 * Lists a task's attachment log entries passed in the intent, parsing each entry's changeLog text
 * into a file name and a URL. Tapping a row previews an image in a pager, or downloads the file
 * and opens it with an external app. The delete label removes the log on the server, drops it from
 * the list, posts "refresh_file" on RxBus and writes a new task log naming the deleted file.
 * initPresenter fetches both managers from SystemServiceRegistry before building the adapter,
 * whose click callbacks use them. Pull-to-refresh is turned off.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.TimeUtil;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.TaskLog;
import com.velmetra.velmetra.ui.project.manager.CallBack;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.ui.project.manager.TaskDataManager;
import com.velmetra.velmetra.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TaskAnnexActivity extends BaseActivity {


    RecyclerView rv;
    SmartRefreshLayout srlRefresh;
    /**
     * Stays null when the intent has no extras, and the adapter is then handed null.
     */
    private List<TaskLog> fileLogs;
    private RecyclerCommonAdapter<TaskLog> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_annex;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.task_annex));
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    /**
     * Looked up by name from the registry in initPresenter, and used only from row click
     * callbacks.
     */
    private DownloadManager manager;
    private TaskDataManager taskDataManager;
    @Override
    public void initPresenter() {
        manager = (DownloadManager) SystemServiceRegistry.getManager("DownloadManager");
        taskDataManager = (TaskDataManager) SystemServiceRegistry.getManager("TaskDataManager");
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            fileLogs  = (List<TaskLog>) extras.getSerializable("fileLogs");
        }
        rv.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this,R.drawable.divider_height_10_dp));
        rv.addItemDecoration(dividerItemDecoration);

        initAdapter();
        srlRefresh.setEnableRefresh(false);
    }

    private void initAdapter(){
        adapter=new RecyclerCommonAdapter<TaskLog>(this,R.layout.item_task_annex,fileLogs) {
            @Override
            public void convert(RecyclerViewHolder holder, final TaskLog taskLog, int poi) {
                ImageView imgFile = holder.getView(R.id.img_file);
                final TextView tvName = holder.getView(R.id.tv_name);
                final TextView tvDelete = holder.getView(R.id.tv_status);
                // The generic icon is set first, so a row whose changeLog does not parse, or a
                // recycled row, still shows an icon.
                ImageLoaderUtils.display(mContext,imgFile, R.mipmap.ic_task_appendix_poc);
                if(!TextUtils.isEmpty(taskLog.changeLog)){
                    // The last two ';' parts hold the file part and the URL part.
                    String[] split = taskLog.changeLog.split(";");
                    if (split.length >= 2) {
                        String fileStr = split[split.length - 2];
                        final String urlStr = split[split.length - 1];
                        final String[] fileArray = fileStr.split(":");
                        String[] urlArray = urlStr.split(":");
                        // The name is set only when the file part has exactly one ':'. Otherwise
                        // tvName keeps its previous text, while clicks still use the last piece.
                        if (fileArray.length == 2) {
                            tvName.setText(FormatUtil.checkValue(fileArray[fileArray.length - 1]));
                        }
                        final String url = "http:" + urlArray[urlArray.length - 1];
                        // Entries of type "pic" are always shown as images. For other entries,
                        // FileUtils.isPic decides by the URL.
                        if ("pic".equals(taskLog.operateType)) {
                            ImageLoaderUtils.display(mContext, imgFile, url);
                        } else {
                            if (FileUtils.isPic(url)) {
                                ImageLoaderUtils.display(mContext, imgFile, url);
                            } else {
                                ImageLoaderUtils.display(mContext, imgFile, R.mipmap.ic_task_appendix_poc);
                            }
                        }
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //查看
                                if ("pic".equals(taskLog.operateType) || FileUtils.isPic(url)) {
                                    // A one-item list is opened at index 0.
                                    List<String> mUrls = new ArrayList<>();
                                    mUrls.add(url);
                                    BigImagePagerActivity.startImagePagerActivity(TaskAnnexActivity.this, mUrls, 0);
                                } else {
                                    // Any non-image file is downloaded under the name taken from
                                    // the file part.
                                    downLoadFile(url,fileArray[fileArray.length - 1]);
                                }
                            }
                        });
                        //删除
                        tvDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteLogById(taskLog,fileArray[fileArray.length - 1]);
                            }
                        });

                    }
                }
            }
        };
        rv.setAdapter(adapter);
    }
    //删除日志/更新附件
    private void deleteLogById(final TaskLog taskLog,final String fileName){
            // The id is parsed as an int, so a non-numeric id throws NumberFormatException on the
            // click.
            taskDataManager.deleteLogById(Integer.parseInt(taskLog.id), new CallBack<BaseResponse>() {
                @Override
                public void call(BaseResponse baseResponse) {
                    // The removal finds the entry because the same TaskLog object sits in
                    // fileLogs.
                    fileLogs.remove(taskLog);
                    adapter.notifyDataSetChanged();
                    // Lets RxBus subscribers to "refresh_file" reload their attachment data.
                    RxBus.get().post("refresh_file", new Object());
                    ToastUtil.showShort("删除成功");
                    // The follow-up log always describes the deletion as a picture, whatever the
                    // file type.
                    modifyTaskLog(taskLog.taskId, "删除了图片\"" + fileName + "\"");
                }
            });

    }
    /*任务日志操作*/
    private void modifyTaskLog(int mTaskId,String log) {
        TaskLog taskLog = new TaskLog();
        // The operator is the base activity's mName, and the time is taken when the log is built.
        taskLog.operator = mName;
        taskLog.operateTime = TimeUtil.getCurrentTime();
        taskLog.taskId = mTaskId;
        taskLog.operateType = "updatetask";
        taskLog.changeLog = log;
        // No dialog is passed, and the callback ignores the returned log.
        postTasklog(taskLog,null);
    }
    private void postTasklog(TaskLog taskLog, Dialog dialog){
        taskDataManager.postTasklog(taskLog,dialog, new CallBack<TaskLog>() {
            @Override
            public void call(TaskLog taskLog) {

            }
        });
    }

    /*下载文件*/
    private void downLoadFile(final String url,final String name) {

        // The progress dialog is closed only inside the download callback.
        final Dialog dialog = startProgressDialog("正在下载");
        LogUtils.logi("下载");
        downloadFile(url,name, dialog);

    }
    //下载文件
    private void downloadFile(final String url,final String fileName, final Dialog dialog) {
        manager.downloadFile(url,fileName,new CallBack<String>() {
            @Override
            public void call(String s) {
                // The callback's string is treated as a local file path. The file is opened before
                // the dialog is dismissed.
                openFile(s);
                stopProgressDialog(dialog);
            }
        });
    }
    //查看文件
    private void openFile(String fileUrl){
        try {
            // An empty path or a file that does not exist is skipped without any message.
            if (!TextUtils.isEmpty(fileUrl)) {
                File file = new File(fileUrl);
                if (file.exists()) {
                    Intent intent = FileUtils.getWordFileIntent(file,this);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any exception from building or starting the intent shows the same "no app can open
            // this file" toast.
            ToastUtil.showShort("没有找到打开该文件的应用程序");
        }
    }



}
