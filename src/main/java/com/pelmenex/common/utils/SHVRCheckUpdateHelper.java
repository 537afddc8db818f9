/*
 * Asks the SDK whether a newer app version exists and, if one does, shows a dialog offering to
 * download it. The three public entry points differ only in two flags: silent suppresses the
 * already-latest toast, and manual stops a declined forced update from closing the app. Choosing
 * update starts an APK download through SHVRUpgradeDownloader. Declining a forced update on a
 * non-manual check finishes every activity tracked by SHVRActivityManager.
 */
package com.pelmenex.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.pelmenex.common.widget.CustomDialog;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.common.SHVRResult;

/**
 * 升级更新帮助类
 *
 */
public class SHVRCheckUpdateHelper {

    private Context context;
    private static String TAG = "SHVRCheckUpdateHelper";
    /**
     * Kept across dialogs from this helper, so a download that is already running is detected and
     * not started again.
     */
    private SHVRUpgradeDownloader upgradeDownLoad;

    public SHVRCheckUpdateHelper(Context context) {
        this.context = context;
    }

    public void checkVersion() {
        innerCheckVersion(false, false);
    }

    public void checkVersionManual() {
        innerCheckVersion(false, true);
    }

    public void checkVersionWithNoDilaog() {
        innerCheckVersion(true, false);
    }

    protected void innerCheckVersion(final boolean silent, final boolean manual) {

        SHVRClientInfoUtil.getAppVersionCode(context);
        SHVRApp.getInstance().checkUpdate(new SHVRApp.SHVROnCheckUpdateListener() {
            @Override
            public void onCheckedUpdate(final SHVRApp.SHVRAppUpdateInfo updateInfo, SHVRResult result) {
                super.onCheckedUpdate(updateInfo, result);
                // A failed check returns without any message, even when manual is set.
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Failed) {
                    return;
                }
                if (updateInfo.getUpdateType() == SHVRApp.SHVRAppUpdateType.SHVRAppUpdateType_No) {
                    if (!silent) {
                        Toast.makeText(context, "已经是最新版本了~~~", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }

                CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context);
                dialogBuilder.setMessage("发现新版本！");
                dialogBuilder.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A tap while the previous download is still running does nothing.
                        if (null != upgradeDownLoad && upgradeDownLoad.isDownloading()) {
                            return;
                        }
                        upgradeDownLoad = new SHVRUpgradeDownloader(context, updateInfo.getUrl(), updateInfo.getNewVersion());
                        upgradeDownLoad.downLoadAPK();
                        if (!manual && updateInfo.getUpdateType() == SHVRApp.SHVRAppUpdateType.SHVRAppUpdateType_Force) {
                        }

                    }
                });
                dialogBuilder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Only a forced update on a non-manual check closes all tracked
                        // activities; otherwise declining has no further effect here.
                        if (!manual && updateInfo.getUpdateType() == SHVRApp.SHVRAppUpdateType.SHVRAppUpdateType_Force) {
                            SHVRActivityManager.getInstance().popAllActivity();
                        }
                    }
                });
                if (context instanceof Activity) {
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Dialog width is three quarters of the screen width, for example 810 pixels
                    // on a 1080-pixel-wide display; with a context that is not an Activity,
                    // setWidth is not called.
                    dialogBuilder.setWidth((int)(dm.widthPixels* 0.75f));
                }
                // Forced updates make the dialog non-cancelable; every other update type allows
                // cancelling.
                dialogBuilder.setCancelable(updateInfo.getUpdateType() != SHVRApp.SHVRAppUpdateType.SHVRAppUpdateType_Force);
                dialogBuilder.create().show();

            }
        });
    }
}
