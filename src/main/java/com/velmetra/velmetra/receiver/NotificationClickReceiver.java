/*
 * Broadcast receiver that opens MessageActivity on any intent, ignoring its contents.
 */
package com.velmetra.velmetra.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velmetra.velmetra.ui.main.MessageActivity;

public class NotificationClickReceiver extends BroadcastReceiver
{

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // NEW_TASK is needed because a receiver's context is not an activity.
        Intent i = new Intent(context, MessageActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
