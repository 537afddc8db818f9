/*
 * Receives push-service callbacks. For an arriving message it reads title, desc and action from
 * the JSON "extra" object and parses the action. When parsing yields a LaunchAction, it posts a
 * system notification whose tap starts the intent built from that action. On registration the
 * token is handed to SHVRApp for upload, and a notification click does nothing here, since the
 * posted notification carries its own content intent.
 */
package com.pelmenex.common.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sohu.push.entity.IPushEntity;
import com.sohu.push.service.PushMessageService;
import com.pelmenex.R;
import com.pelmenex.application.SHVRApplication;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;

import org.json.JSONObject;

public class SHVRPushHandlerService extends PushMessageService {
    @Override
    protected void onNotificationClicked(IPushEntity entity, String s) {
    }

    @Override
    protected void onMessageArrived(String msg, String callbackStr) {
        Log.e("pushMessage", msg);
        Log.e("pushMessage1", callbackStr);
        try {
            // The keys extra, title, desc and action are all required. getJSONObject and getString
            // throw JSONException for a missing key, the catch below swallows it, and no
            // notification is shown.
            JSONObject originJson = new JSONObject(msg);
            JSONObject jsExtra = originJson.getJSONObject("extra");
            String title = jsExtra.getString("title");
            String desc = jsExtra.getString("desc");
            String actionString = jsExtra.getString("action");
            Log.e("pushMessageaction",actionString);
            LaunchAction launchAction = ActionParser.parseAction(actionString);
            // A null result from ActionParser means no notification is posted.
            if (launchAction != null) {
                Intent intent = VRActLauncher.generateIntentfromAction(this,launchAction);
                PendingIntent pendingIntent = null;
                String currentTimeString;
                long currentTime;
                currentTime = System.currentTimeMillis();
                currentTimeString = String.valueOf(currentTime);
                // 取当前时间的后9位作为请求码和通知id
                int value = Integer.parseInt(currentTimeString.substring(currentTimeString.length() - 9 < 0 ? 0 : currentTimeString.length() - 9, currentTimeString.length()));
                // One number serves as both request code and notification id. For example, the
                // string "1234567890123" keeps its last nine digits, "567890123", giving
                // 567890123. Nine digits stay below Integer.MAX_VALUE, so parseInt cannot
                // overflow. With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same code
                // takes the new intent's extras.
                pendingIntent = PendingIntent.getActivity(SHVRApplication.getInstance(), value, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                Notification notification = new Notification.Builder(SHVRApplication.getInstance()).setDefaults(Notification.DEFAULT_ALL).setSmallIcon(R.mipmap.app_launcher)
                        .setTicker(null).setWhen(currentTime)
                        .setAutoCancel(true).setContentTitle(title)
                        .setContentText(desc).setContentIntent(pendingIntent).getNotification();
                // The lights flag is ORed onto the already built notification rather than set
                // through the builder.
                notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                NotificationManager notificationManager = (NotificationManager) SHVRApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the id comes from the clock, a later notify with the same id would
                // replace this notification instead of adding one.
                notificationManager.notify(value, notification);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the token and its source to SHVRApp for upload; the listener only delegates to its
     * superclass.
     */
    @Override
    protected void onRegistered(String token, String from, long certId, long expireIn) {
        SHVRApp.getInstance().pushUploadToken(token, from, new SHVRApp.SHVROnPushUploadTokenListener() {
            @Override
            public void onPushUpload(SHVRResult shvrResult) {
                super.onPushUpload(shvrResult);
            }
        });
    }

    @Override
    protected void onThridPartyRegistered(String email, String thirdToken) {
        Log.e("pushMessagefrom", email);
        Log.e("pushMessagefrom1", thirdToken);
        super.onThridPartyRegistered(email, thirdToken);
    }
}
