/*
 * Turns connectivity broadcasts into app-level notices. Each time the freshly read network type
 * differs from the last type this receiver instance saw, it tells SHVRApp the mapped type. It also
 * shows a toast when WiFi comes up and posts an SHVRNetChangeEvent carrying the old and new types.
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

/**
 * 网络状态发生变化时的广播接受者
 *
 */
public class NetChangeReceiver extends BroadcastReceiver {
    /**
     * Starts as WIFI, so a first broadcast that finds WiFi counts as no change: nothing is
     * notified and no event is posted.
     */
    private SHVRNetWorkUtils.NetWorkType lastNetType = SHVRNetWorkUtils.NetWorkType.WIFI;
    /**
     * 当网络发生变化时，接收到广播
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SHVRNetWorkUtils.NetWorkType curNetType = SHVRNetWorkUtils.getNetType(context);
        //网络类型发生变化
        if (lastNetType != curNetType) {
            // A null type is handled the same as no network.
            if ((curNetType == null) || (curNetType == SHVRNetWorkUtils.NetWorkType.NONE)) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_NotReachable);
            } else if (curNetType == SHVRNetWorkUtils.NetWorkType.MOBLIE) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_MOBILE);
            } else if (curNetType == SHVRNetWorkUtils.NetWorkType.WIFI) {
                SHVRApp.getInstance().notifyNetTypeChanged(SHVRApp.SHVRNetType.SHVRNetType_WIFI);
                // Only the switch to WiFi shows a toast.
                Toast.makeText(context, R.string.toast_net_wifi, Toast.LENGTH_SHORT).show();
            }
            //发送事件
            EventBus.getDefault().post(new SHVRNetChangeEvent(lastNetType, curNetType));
            // Updated only after posting, so the event carries the previous type and the next
            // comparison uses the current one.
            lastNetType = curNetType;
        }
    }
}
