// Stand-in for Huawei HMS push (com.huawei.hms.support.api.push.PushReceiver), an outside service
// that is not reachable here: the receiver base of push events, to which no events come.
// Written from the app's calls.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PushReceiver extends BroadcastReceiver {

    public enum Event {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
