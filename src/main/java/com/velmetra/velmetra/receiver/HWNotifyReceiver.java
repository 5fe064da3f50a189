/*
 * Huawei push receiver that, on each push event, broadcasts an intent with action
 * com.velmetra.message before passing the event to the base PushReceiver.
 */
package com.velmetra.velmetra.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;

public class HWNotifyReceiver extends PushReceiver {
    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // The intent names only an action, so any receiver registered for it may get it.
        Intent intent = new Intent();
        intent.setAction("com.velmetra.message");
        context.sendBroadcast(intent);

        super.onEvent(context, event, extras);
        //获取消息内容
        String msg = extras.getString("pushMsg");
    }
}
