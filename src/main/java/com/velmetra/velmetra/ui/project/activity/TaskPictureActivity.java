/*
 * Shows the task pictures passed in through the launching Intent's "pics" extra, one row per
 * picture with its thumbnail and name, and opens a tapped picture full screen in the image pager.
 * BaseActivity drives the hooks: getLayoutId picks the layout, initView trims the toolbar, and
 * initPresenter reads the extras and sets up the list. initPresenter calls initAdapter last,
 * because the adapter receives fileLogs as it stands at that moment. A separate download path
 * fetches a file through DownloadManager, keeps a progress dialog up until the callback, then
 * opens the saved copy with an app chosen through FileUtils.
 */
package com.velmetra.velmetra.ui.project.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ralverel.common.commonutils.FormatUtil;
import com.ralverel.common.commonutils.ImageLoaderUtils;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.RecyclerCommonAdapter;
import com.ralverel.common.commonutils.RecyclerViewHolder;
import com.ralverel.common.commonutils.ToastUtil;
import com.ralverel.common.imagePager.BigImagePagerActivity;
import com.velmetra.velmetra.R;
import com.velmetra.velmetra.app.SystemServiceRegistry;
import com.velmetra.velmetra.base.BaseActivity;
import com.velmetra.velmetra.bean.PicBean;
import com.velmetra.velmetra.ui.project.manager.DownloadManager;
import com.velmetra.velmetra.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TaskPictureActivity extends BaseActivity {

    RecyclerView rv;
    SmartRefreshLayout srlRefresh;

    /**
     * Looked up by name from SystemServiceRegistry in initPresenter; only the download path uses
     * it.
     */
    private DownloadManager manager;
    /**
     * Pictures from the "pics" extra; it stays null when the Intent has no extras, and the adapter
     * is given it unchanged.
     */
    private List<PicBean> fileLogs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_annex;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText(getString(R.string.task_pic));
        // Hides the base toolbar's search, add and confirm controls, leaving only the title.
        tvSearch.setVisibility(View.GONE);
        imgAdd.setVisibility(View.GONE);
        tvSure.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {
        manager = (DownloadManager) SystemServiceRegistry.getManager("DownloadManager");
        Bundle extras = getIntent().getExtras();
        if (extras != null) fileLogs = (List<PicBean>) extras.getSerializable("pics");
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_height_10_dp);
        // requireNonNull makes a missing divider drawable fail here with a NullPointerException
        // instead of later inside the decoration.
        dividerItemDecoration.setDrawable(Objects.requireNonNull(drawable));
        rv.addItemDecoration(dividerItemDecoration);
        initAdapter();
        // Pull-to-refresh is off, since the list comes only from the extras and there is nothing
        // to reload.
        srlRefresh.setEnableRefresh(false);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        RecyclerCommonAdapter<PicBean> adapter = new RecyclerCommonAdapter<PicBean>(this, R.layout.item_task_annex, fileLogs) {
            @Override
            public void convert(RecyclerViewHolder holder, PicBean taskLog, int position) {
                ImageView img_file = holder.getView(R.id.img_file);
                TextView tv_name = holder.getView(R.id.tv_name);
                TextView tv_status = holder.getView(R.id.tv_status);

                // The thumbnail loads from the picture's url, the name goes through
                // FormatUtil.checkValue, and the status text is hidden in every row.
                ImageLoaderUtils.display(mContext, img_file, taskLog.url);
                tv_name.setText(FormatUtil.checkValue(taskLog.oriname));
                tv_status.setVisibility(View.GONE);
                // Tapping a row opens the pager with a one-element list holding only this
                // picture's url, starting at index 0.
                holder.itemView.setOnClickListener(v -> {
                    List<String> mUrls = new ArrayList<>();
                    mUrls.add(taskLog.url);
                    BigImagePagerActivity.startImagePagerActivity(TaskPictureActivity.this, mUrls,0);
                });
            }
        };
        rv.setAdapter(adapter);
    }

    /**
     * 打开文件流程
     */
    private void downLoadFile(String url, String name) {
        // The dialog is handed on so that the download callback can dismiss it.
        Dialog dialog = startProgressDialog("正在下载");
        LogUtils.logi("下载");
        downloadFile(url, name, dialog);
    }

    private void downloadFile(String url, String name, Dialog dialog) {
        // The callback gets the local path, opens the file first, and then dismisses the dialog.
        manager.downloadFile(url, name, s -> {
            openFile(s);
            stopProgressDialog(dialog);
        });
    }

    /**
     * 用对应的应用打开本地文件
     */
    private void openFile(String p) {
        // An empty path or a missing file is ignored without notice; only an exception while
        // building or starting the Intent, such as no app for the file, shows a toast.
        if (!TextUtils.isEmpty(p)) {
            try {
                File file = new File(p);
                if (file.exists()) {
                    Intent intent = FileUtils.getWordFileIntent(file, this);
                    startActivity(intent);
                }
            } catch (Exception e) {
                ToastUtil.showShort("没有找到打开该文件的应用程序");
            }
        }
    }
}
