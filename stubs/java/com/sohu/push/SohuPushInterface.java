// Stand-in for the push SDK's entry point (not on Maven Central), as MainActivity calls it.
// startWork starts the app's push service: the service declared in the manifest that extends
// PushMessageService, with the options bundle ("debug", "showNoti", "superVisor") as its
// extras. See PushMessageService for what the service then does.
package com.sohu.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.sohu.push.service.PushMessageService;

public class SohuPushInterface {
    public static void startWork(Context context, Bundle options) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Class<?> cls;
            try {
                cls = Class.forName(service.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            if (PushMessageService.class.isAssignableFrom(cls)) {
                Intent intent = new Intent(context, cls);
                if (options != null) {
                    intent.putExtras(options);
                }
                context.startService(intent);
                return;
            }
        }
    }
}
