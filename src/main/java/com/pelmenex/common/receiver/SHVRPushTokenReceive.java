/*
 * Broadcast receiver with an empty onReceive, so every broadcast delivered to it is ignored.
 */
package com.pelmenex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送集成
 */
public class SHVRPushTokenReceive extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
