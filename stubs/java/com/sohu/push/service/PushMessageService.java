// Stand-in for the push SDK's PushMessageService (not on Maven Central), the base of the app's
// common/push/SHVRPushHandlerService, declared in the manifest. There is no push server:
// - on its first start command a service instance registers: onRegistered(token, "local", 0, 0)
//   with a token made on this device and kept in the shared preferences "push_stand_in", so it
//   stays the same across launches;
// - a message is carried by the intent that starts the service: the extra EXTRA_MESSAGE is the
//   message text (the JSON the app parses, {"extra":{"title":..,"desc":..,"action":..}}) and
//   the optional extra EXTRA_CALLBACK the callback string; both go to onMessageArrived.
// SohuPushInterface.startWork starts this service.
package com.sohu.push.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.sohu.push.entity.IPushEntity;

import java.util.UUID;

public abstract class PushMessageService extends Service {
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_CALLBACK = "callback";

    private boolean registered;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!registered) {
            registered = true;
            onRegistered(localToken(), "local", 0, 0);
        }
        String msg = intent != null ? intent.getStringExtra(EXTRA_MESSAGE) : null;
        if (msg != null) {
            String callback = intent.getStringExtra(EXTRA_CALLBACK);
            onMessageArrived(msg, callback != null ? callback : "");
        }
        return START_NOT_STICKY;
    }

    private String localToken() {
        SharedPreferences prefs = getSharedPreferences("push_stand_in", MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).apply();
        }
        return token;
    }

    protected abstract void onNotificationClicked(IPushEntity entity, String s);

    protected abstract void onMessageArrived(String msg, String callbackStr);

    protected abstract void onRegistered(String token, String from, long certId, long expireIn);

    /** A vendor push channel registered; there is none here, so nothing calls it. */
    protected void onThridPartyRegistered(String email, String thirdToken) {
    }
}
