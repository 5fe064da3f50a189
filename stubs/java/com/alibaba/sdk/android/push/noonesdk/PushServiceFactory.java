// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory), an
// outside service that is not reachable here: its push service registers at once and hands out a
// device id made on this device (a random UUID kept in memory). No messages ever arrive.
// Written from the app's calls.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final LocalPushService SERVICE = new LocalPushService();

    /**
     * Does nothing here; the real factory sets up the push service.
     */
    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }

    private static class LocalPushService implements CloudPushService {

        private String deviceId;

        @Override
        public synchronized void register(Context context, CommonCallback callback) {
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
            }
            callback.onSuccess("success");
        }

        @Override
        public synchronized String getDeviceId() {
            return deviceId;
        }
    }
}
