/*
 * Abstract RxJava observer that sorts each emitted value into success or failure callbacks for
 * subclasses. A BaseResponse with code 502 goes only to onFailed with its errorMsg and code "502";
 * any other value goes to onSuccess. A thrown error is printed and reported through onFailed with
 * code "-1".
 */
package com.velmetra.velmetra.net;

import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.ralverel.common.baseapp.BaseApplication;
import com.ralverel.common.commonutils.LogUtils;
import com.ralverel.common.commonutils.SPUtils;
import com.ralverel.common.commonutils.ToastUtil;
import com.velmetra.velmetra.base.basebean.BaseResponse;

import rx.Observer;

public abstract class MySubscriber<T> implements Observer<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailed(String errorMsg, String errorCode);

    @Override
    public void onNext(T data) {
        // onSuccess runs only when the response is not a 502 failure; a 502 reaches onFailed alone.
        if (!(data instanceof BaseResponse) || ((BaseResponse) data).code != 502) {
            onSuccess(data);
        }
        if (data instanceof BaseResponse) {
            if (((BaseResponse) data).code == 502) {
                // This message marks an expired login: the user is told to log in again, and the
                // login flag is cleared.
                if ("请登录".equals(((BaseResponse) data).message)) {
                    ToastUtil.showShort("token失效，请重新登录");
                    Boolean isLogin = SPUtils.getSharedBooleanData(BaseApplication.getAppContext(), "isLogin");
                    // The LogOut event is posted only while the flag is still set, so repeated 502
                    // responses post it once.
                    if (isLogin) {
                        RxBus.get().post("LogOut", new Object());
                        SPUtils.setSharedBooleanData(BaseApplication.getAppContext(), "isLogin", false);
                    }
                    onFailed(((BaseResponse) data).errorMsg, "502");
                } else {
                    onFailed(((BaseResponse) data).errorMsg, "502");
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Only this one exact timeout message is logged; every error, matched or not, still
        // reaches onFailed.
        if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().equals("failed to connect to backend.example/203.0.113.10 (port 80) after 7676000ms: isConnected failed: ETIMEDOUT (Connection timed out)")) {
            LogUtils.logi("网络连接超时，请稍后重试");
        }
        onFailed(e.getMessage(), "-1");
    }
}
