/*
 * Splash screen that shows for about 1500 ms and then opens MainActivity. When the intent carries
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT it finishes at once and skips all startup work. Otherwise it
 * copies the CA certificate, starts the home info and VR support requests during the wait, and
 * sends the launch report and, once per calendar day, the active report. A Timer task starts
 * MainActivity and finishes this activity, and onDestroy cancels that Timer.
 */
package com.pelmenex.module.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVRMediaPlayerSettings;
import com.pelmenex.common.utils.SHVRSharePreferenceUtil;
import com.pelmenex.module.homepage.cache.HomeInfoCache;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRHome;
import com.pelmenex.sdk.SHVRPingback;
import com.pelmenex.sdk.common.SHVRResult;
import com.pelmenex.video.VideoUtils;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class WelcomeActivity extends AppCompatActivity {

    private final long splashDelay = 1500;
    private long startTime = 0;
    private Timer timer;

    /**
     * Both requests start before the timer so they run during the splash wait. The task calls
     * startActivity and finish from the Timer thread.
     */
    private void goToMainAfter(long delayMillis) {
        fetchHomeInfo();
        checkVrSupport();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果现在所展示的Activity就是这个IntentFilter中所要指定的参数时候就不会被干掉
                startActivity(intent);
                finish();
            }
        }, delayMillis);
    }

    /**
     * @Description 获取首页信息
     */
    private void fetchHomeInfo() {
        // getHomeInfo returns a value at once, which is stored below; the listener later replaces
        // it only when the result state is success.
        SHVRHome.SHVRHomeInfo info = SHVRHome.getInstance().getHomeInfo(new SHVRHome.SHVRHomeInfoListener() {
            @Override
            public void onGetHomeInfo(SHVRHome.SHVRHomeInfo hvrInfo, boolean fromCache, SHVRResult result) {
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    HomeInfoCache.getInstance().setHomeInfo(hvrInfo);
                }
            }
        });
        HomeInfoCache.getInstance().setHomeInfo(info);
    }

    private SHVRSharePreferenceUtil prefs;

    private void reportLaunch() {
        SHVRPingback.getInstance().launchReport(true);
    }

    /**
     * @Description 检查当天是否已经统计过活跃
     */
    private void checkDailyActive() {
        // Reads the last stored day, month and year, then writes today's values before comparing.
        // Any one difference reports active. On the first run the stored day is 0, which never
        // equals a day of 1 to 31, so a report is always sent.
        prefs = new SHVRSharePreferenceUtil(this, "start_date");
        int tempDate = prefs.getIntValue("date", 0);
        int tempMonth = prefs.getIntValue("month", 0);
        int tempYear = prefs.getIntValue("year", 0);
        Calendar c = Calendar.getInstance();
        int date = c.get(Calendar.DAY_OF_MONTH);        //１到31之间
        int month = c.get(Calendar.MONTH);              //０到１１之间
        int year = c.get(Calendar.YEAR);
        prefs.writeIntValue("date", date);
        prefs.writeIntValue("month", month);
        prefs.writeIntValue("year", year);
        // For example, stored day 5, month 2 and today day 5, month 3: the day matches, the month
        // differs, so one report is sent.
        if (tempDate != date) {
            reportActive();
        } else if (tempMonth != month) {
            reportActive();
        } else if (tempYear != year) {
            reportActive();
        }
    }

    private void reportActive() {
        SHVRPingback.getInstance().report("active", "", "", "");
    }

    /**
     * @Description 检测当前手机对MediaCodec的支持情况
     */
    public void checkVrSupport() {
        SHVRApp.getInstance().getVrSupport(new SHVRApp.SHVROnCheckVrSupportListener() {
            @Override
            public void onCheckedVrSupport(SHVRApp.SHVRSupportInfo svrSupportInfo, SHVRResult result) {
                super.onCheckedVrSupport(svrSupportInfo, result);
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success && svrSupportInfo != null) {
                    SHVRMediaPlayerSettings.setSuportMediaCodec(WelcomeActivity.this, svrSupportInfo.isSupportMediaCodec());
                }
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        Intent mainIntent = getIntent();

        if ((mainIntent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            VideoUtils.copyCaCert(getApplicationContext());

            startTime = System.currentTimeMillis();
            // startTime is set on the line before, so the elapsed time is about 0 and the delay is
            // about 1500 − 0 = 1500 ms. Math.max keeps it from going below 0.
            goToMainAfter(Math.max(0, splashDelay - (System.currentTimeMillis() - startTime)));

            reportLaunch();
            checkDailyActive();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the pending task, so closing the splash before the delay ends never
        // opens MainActivity.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
