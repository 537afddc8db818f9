/*
 * Listens for broadcasts, asks SHVRNetWorkUtils for the current network type, and acts only when
 * that type differs from the last one this receiver saw. On a change it reports the mapped type to
 * SHVRApp, shows a toast only when the new type is Wi-Fi, posts a SHVRNetChangeEvent with the old
 * and new types on the default EventBus, and then remembers the new type.
 */
package com.pelmenex.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.pelmenex.R;
import com.pelmenex.common.event.SHVRNetChangeEvent;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.sdk.SHVRApp;

import de.greenrobot.event.EventBus;

public class SHVRNetworkReceiver extends BroadcastReceiver {

    /**
     * Starts as WIFI, so a first broadcast that reports Wi-Fi triggers no notification, toast or
     * event.
     */
    private SHVRNetWorkUtils.NetWorkType mNetworkType = SHVRNetWorkUtils.NetWorkType.WIFI;

    @Override
    public void onReceive(Context context, Intent intent) {
        SHVRNetWorkUtils.NetWorkType newNetworkType = SHVRNetWorkUtils.getNetType(context);
        if (mNetworkType != newNetworkType) {
            // A null result is handled the same way as NONE and reported as not reachable.
            if (newNetworkType == null || newNetworkType == SHVRNetWorkUtils.NetWorkType.NONE) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_NotReachable);
            } else if (newNetworkType == SHVRNetWorkUtils.NetWorkType.MOBLIE) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_MOBILE);
            } else if (newNetworkType == SHVRNetWorkUtils.NetWorkType.WIFI) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_WIFI);
                Toast.makeText(context, R.string.toast_net_wifi, Toast.LENGTH_SHORT).show();
            }
            // A type other than NONE, MOBLIE or WIFI skips the SHVRApp call but still posts this
            // event.
            EventBus.getDefault().post(new SHVRNetChangeEvent(mNetworkType, newNetworkType));
            // Updated only after posting, so the event carries the previous type as its old value.
            mNetworkType = newNetworkType;
        }
    }
}
