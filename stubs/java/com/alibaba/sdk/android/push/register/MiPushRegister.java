// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.register.MiPushRegister), an
// outside service: the Xiaomi push channel, which is not reachable here, so this does nothing.
// Written from the app's calls.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {

    public static void register(Context context, String appId, String appKey) {
    }
}
