/*
 * Wraps two network calls. checkVersion compares the installed version code with the server's
 * latest version, and download fetches a file by URL. Results come back through callbacks instead
 * of return values, so callers act inside those callbacks.
 */
package com.velmetra.velmetra.ui.project.manager;

import com.ralverel.common.commonutils.SystemUtils;
import com.velmetra.velmetra.base.basebean.BaseResponse;
import com.velmetra.velmetra.bean.Version;
import com.velmetra.velmetra.net.MySubscriber;
import com.velmetra.velmetra.net.RetrofitUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscriber;

public class HomeDataManager {
    public HomeDataManager() {
    }

    /**
     * 检查版本
     */
    public void checkVersion(CallBack<Boolean> callBack, CallBack<Version> versionCallBack) {
        RetrofitUtil.getLatestVersion(new MySubscriber<BaseResponse<Version>>() {
            @Override
            public void onSuccess(BaseResponse<Version> response) {
                // On a non-zero code or a failed request neither callback runs. Example: installed
                // 12 and server 13 gives true, 13 and 13 gives false, and versionCallBack then
                // receives the server data.
                if (response.code == 0) {
                    if (SystemUtils.getVersionCode() < response.data.versioncode) {
                        callBack.call(true);
                    } else {
                        callBack.call(false);
                    }
                    versionCallBack.call(response.data);
                }
            }

            @Override
            public void onFailed(String errorMsg, String errorCode) {


            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * 下载
     */
    public void download(final String url, final Subscriber<? super String> subscriber, final CallBack<ResponseBody> callBack) {
        RetrofitUtil.download(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reports the fixed text through subscriber.onNext, and callBack
                // is not invoked.
                subscriber.onNext("失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response with an unsuccessful HTTP status passes null, so callBack must accept
                // a null body.
                callBack.call(response.isSuccessful() ? response.body() : null);
            }
        });
    }
}
