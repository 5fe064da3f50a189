// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.PushReceiver), an outside service
// that is not reachable here: the receiver base of push events. An event arrives only as the
// broadcast that Android would hand the app; it is passed on to onEvent with the intent's extras.
// Written from the app's calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.huawei.intent.action.PUSH_EVENT".equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            onEvent(context, Event.NOTIFICATION_OPENED, extras == null ? new Bundle() : extras);
        }
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
