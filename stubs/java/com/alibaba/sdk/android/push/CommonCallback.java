// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.CommonCallback), an outside
// service: the answer to a push-service call. Written from the app's calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
