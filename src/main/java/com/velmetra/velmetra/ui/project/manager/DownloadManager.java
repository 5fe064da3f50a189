package com.velmetra.velmetra.ui.project.manager;

import android.text.TextUtils;

import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.api.Manager;
import com.velmetra.velmetra.base.Constant;
import com.velmetra.velmetra.net.Api;
import com.velmetra.velmetra.util.CommonUtil;

import java.io.File;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Downloads files into Constant.FILE_ROOT_PATH. A single shared instance is created lazily.
 */
public class DownloadManager implements Manager {

    private static DownloadManager downloadManager;

    private DownloadManager() {
    }

    /**
     * Created on first call. Every later call returns that same instance.
     */
    public static DownloadManager getInstance() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    /**
     * Saves url under the last path segment of fileName and hands back the saved path on the main
     * thread. On failure a toast is shown and the callback gets an empty path, so callers can still
     * close their progress dialog.
     */
    public void downloadFile(String url, String fileName, CallBack<String> callBack) {
        // Only the last path segment is kept, so "a/b.pdf" is saved as "b.pdf". A null name
        // becomes empty and is refused below.
        String name = fileName == null ? "" : new File(fileName).getName();
        // These names would point at the folder itself or its parent rather than at a file.
        if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
            ToastUtil.showShort("下载失败");
            callBack.call("");
            return;
        }
        // Download and disk write run on the io thread. A failed write maps to an empty path
        // instead of an error, and the result arrives on the main thread.
        Api.getDefault(1).downloadFileWithDynamicUrlSync(url)
                .subscribeOn(Schedulers.io())
                .map(body -> CommonUtil.writeResponseBodyToDisk(body, name)
                        ? Constant.FILE_ROOT_PATH + File.separator + name : "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showShort("下载失败");
                        callBack.call("");
                    }

                    @Override
                    public void onNext(String path) {
                        // An empty path means the body was not written. The callback is still made
                        // so the caller can finish.
                        if (TextUtils.isEmpty(path)) {
                            ToastUtil.showShort("下载失败");
                        }
                        callBack.call(path);
                    }
                });
    }
}
