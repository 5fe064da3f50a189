/*
 * Callbacks an upload screen supplies: progress visibility, the progress bar, a progress sink and
 * the multipart part to submit.
 */
package com.velmetra.velmetra.net.upload;

import android.widget.ProgressBar;

import okhttp3.MultipartBody;

public interface PushFileInterface {
    boolean isShowProgress();

    void showProgress();

    void dissmissProgress();

    public ProgressBar getProgress();

    /**
     * 获得进度条的值
     */
    PushFileModelBackData getProgressData();

    /**
     * 组装提交文件
     */
    MultipartBody.Part pushFileBackPart();
}
