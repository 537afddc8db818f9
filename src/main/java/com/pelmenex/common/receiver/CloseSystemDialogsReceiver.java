package com.pelmenex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelmenex.common.constants.VRConstants;

/**
 * Registered by VRBaseActivity while it is resumed: notes in VRConstants.HOME_PRESSED that the
 * system dialogs were closed by the home key.
 */
public class CloseSystemDialogsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            VRConstants.HOME_PRESSED = "homekey".equals(intent.getStringExtra("reason"));
        }
    }
}
