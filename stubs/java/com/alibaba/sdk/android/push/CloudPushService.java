// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.CloudPushService), an outside
// service: registering the device for push messages. Written from the app's calls.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    /**
     * The id this device got when it registered; null before that.
     */
    String getDeviceId();
}
