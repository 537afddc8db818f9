/*
 * Hosts six tab fragments in one container and switches among them by tag, hiding the old one and
 * showing or adding the new one, so each tab keeps its state while another is shown. onCreate
 * starts push, the network receiver, the image loader, the toolbar and the bottom nav. It then
 * either restores the tab saved in the instance state or picks one from the launch intent's URI;
 * onNewIntent repeats the intent path. Bottom nav clicks, switchTab and the launch path all go
 * through switchFragment, which keeps currentFragment in step. Back presses go to the current
 * fragment first and then to a double-press exit, and onDestroy releases the receiver and the
 * image loader.
 */
package com.pelmenex.module.homepage.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sohu.push.SohuPushInterface;
import com.pelmenex.R;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.model.ActionParser;
import com.pelmenex.common.model.ChannelAction;
import com.pelmenex.common.model.LaunchAction;
import com.pelmenex.common.receiver.NetChangeReceiver;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.SHVRCheckUpdateHelper;
import com.pelmenex.common.utils.StringUtil;
import com.pelmenex.common.utils.VRActLauncher;
import com.pelmenex.common.widget.CheckButtonGroup;
import com.pelmenex.module.cinema.fragment.CinemaFragment;
import com.pelmenex.module.homepage.ui.HomePageFragment;
import com.pelmenex.module.live.fragment.LiveFragment;
import com.pelmenex.module.localvideo.LocalVideoFragment;
import com.pelmenex.module.login.request.LoginRequester;
import com.pelmenex.module.mine.MineFragment;
import com.pelmenex.module.vrconvert.VrConvertFragment;
import com.pelmenex.sdk.SHVRPingback;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 首页的Activity
 */
public class MainActivity extends VRBaseActivity {

    /**
     * bottomNav 这个是最下面Nav的View
     */
    private CheckButtonGroup bottomNav;

    /**
     * networkReceiver 用来监听网络切换的广播接收者
     */
    private NetChangeReceiver networkReceiver;

    /**
     * currentFragment 当前Fragment
     */
    private MainFragment currentFragment;

    /**
     * Created by startAutoLogin; every callback method set on it is empty, so the auto-login
     * outcome changes nothing in this activity.
     */
    private LoginRequester loginRequester;

    /**
     * Bundle key for the current fragment's title, written in onSaveInstanceState and read back in
     * onCreate to choose between restoring and reading the launch intent.
     */
    private String fragmentTagKey = "keytag";

    /**
     * Highlights the nav item, then switches. navigateTo skips the highlight step because it is
     * called from the nav's own click listener.
     */
    private void selectFragment(String tag, boolean showAnimation) {
        selectNavItem(tag);
        switchFragment(tag, showAnimation);
    }

    private SHVRCheckUpdateHelper updateHelper;

    private void startAutoLogin() {
        loginRequester = new LoginRequester(this);
        loginRequester.autoLogin();
        loginRequester.setCallback(new LoginRequester.LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onCheckPhone(SHVRUser.SHVRUserInfo info) {
            }

            @Override
            public void onFailure(SHVRResult result) {
            }

            @Override
            public void onSetSecret() {
            }

            @Override
            public void onBindPhone(SHVRUser.SHVRUserInfo info) {
            }
        });
    }

    /**
     * Does nothing when the requested tag equals the current fragment's tag. A fragment already
     * known to the FragmentManager under this tag is shown again; otherwise a new one is added
     * under the tag, so the next switch finds and reuses it. The previous fragment is only hidden,
     * never removed.
     */
    private void switchFragment(String tag, boolean useAnim) {
        if (currentFragment == null || !currentFragment.getTag().equals(tag)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (useAnim) {
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            boolean needAdd = false;
            // For a tag outside the six known ones createFragment returns null, so nothing is
            // hidden or added and currentFragment keeps its old value.
            if (fragment == null) {
                fragment = createFragment(tag);
                needAdd = true;
            }
            if (fragment != null) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                if (needAdd) {
                    transaction.add(R.id.fragment_main_activity, fragment, tag);
                } else {
                    transaction.show(fragment);
                }
                currentFragment = (MainFragment) fragment;
                // Unlike commit, this does not throw when the state has already been saved; in
                // that case the transaction may be lost on recreation.
                transaction.commitAllowingStateLoss();
            }

            // The search control's visibility follows the new current fragment's isLoginRequired
            // value.
            setSearchVisible(currentFragment.isLoginRequired());
        }
    }

    /**
     * After recreation the FragmentManager already holds the previously added fragments under
     * their tags. This looks up all six, shows the one whose title equals the saved value and
     * hides the rest. It matches on getTitle because onSaveInstanceState stores getTitle.
     */
    private void restoreFragments(String tag) {
        FragmentManager fm = getSupportFragmentManager();
        MainFragment[] array = new MainFragment[6];

        array[0] = (MainFragment) fm.findFragmentByTag("HomePageFragment");
        array[1] = (MainFragment) fm.findFragmentByTag("LiveFragment");
        array[2] = (MainFragment) fm.findFragmentByTag(CinemaFragment.fragmentName);
        array[3] = (MainFragment) fm.findFragmentByTag("VRConvertFragment");
        array[4] = (MainFragment) fm.findFragmentByTag("LocalVideoFragment");
        array[5] = (MainFragment) fm.findFragmentByTag("MineFragment");

        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        for (int i = 0; i < array.length; i++) {
            if (array[i] != null) {
                if (array[i].getTitle().equals(tag)) {
                    currentFragment = array[i];
                    fragmentTransaction.show(array[i]);
                } else {
                    fragmentTransaction.hide(array[i]);
                }
            }
        }
        fragmentTransaction.commitAllowingStateLoss();
        selectNavItem(tag);
        setSearchVisible(currentFragment.isLoginRequired());
    }

    private void showFragment(String tag) {
        selectFragment(tag, false);
    }

    /**
     * Maps a title to a bottom nav index from 0 to 4. Any other title leaves the selection
     * unchanged.
     */
    private void selectNavItem(String fragmentTitle) {
        if (fragmentTitle.equals("HomePageFragment")) {
            bottomNav.setItemSelected(0);
        } else if (fragmentTitle.equals("LiveFragment")) {
            bottomNav.setItemSelected(1);
        } else if (fragmentTitle.equals(CinemaFragment.fragmentName)) {
            bottomNav.setItemSelected(1);
        } else if (fragmentTitle.equals("VRConvertFragment")) {
            bottomNav.setItemSelected(2);
        } else if (fragmentTitle.equals("LocalVideoFragment")) {
            bottomNav.setItemSelected(3);
        } else if (fragmentTitle.equals("MineFragment")) {
            bottomNav.setItemSelected(4);
        }
    }

    /**
     * Public entry for changing tab. It reports the page view first and then selects the tab with
     * a fade animation, unlike the launch path, which switches without animation.
     */
    public void switchTab(String fragmentTitle) {
        reportPageView(fragmentTitle);
        selectFragment(fragmentTitle, true);
    }

    private void navigateTo(String tag) {
        switchFragment(tag, false);
    }

    /**
     * Returns null for any tag other than the six listed, and switchFragment treats that null as
     * "no change".
     */
    private MainFragment createFragment(String tag) {
        MainFragment f = null;
        if (tag.equals("HomePageFragment")) {
            f = new HomePageFragment();
        } else if (tag.equals("LiveFragment")) {
            f = new LiveFragment();
        } else if (tag.equals(CinemaFragment.fragmentName)) {
            f = new CinemaFragment();
        } else if (tag.equals("MineFragment")) {
            f = new MineFragment();
        } else if (tag.equals("LocalVideoFragment")) {
            f = new LocalVideoFragment();
        } else if (tag.equals("VRConvertFragment")) {
            f = new VrConvertFragment();
        }
        return f;
    }

    /**
     * Activity的周期相关申明
     */

    @Override
    protected void onNewIntent(Intent intent) {
        // The field must be assigned before handleLaunchIntent, which reads this.intent.
        super.onNewIntent(intent);
        this.intent = intent;
        handleLaunchIntent();
    }

    /**
     * Must be non-null whenever handleLaunchIntent runs; both callers assign it first.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        startPushService();
        showLoadingAt(R.id.fragment_main_activity);

        registerNetworkReceiver();
        ImageLoaderUtil.initImageLoader(this);
        initToolbarDefault();
        setTitleResId(R.string.title_main);
        showLoading();

        // bottomNav must exist before restoreFragments or handleLaunchIntent, because both
        // call selectNavItem.
        initBottomNav();
        setupBottomNavListener();

        startAutoLogin();

        // A tag is present only when the activity is being recreated and a current fragment
        // existed at save time. An empty tag means a fresh launch, so the intent decides the tab.
        String tag = savedInstanceState != null ? savedInstanceState.getString(fragmentTagKey) : null;
        if (StringUtil.empty(tag)) {
            intent = getIntent();
            handleLaunchIntent();
        } else {
            restoreFragments(tag);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentFragment != null) {
            // Stores the title rather than the tag; restoreFragments compares against getTitle.
            outState.putString(fragmentTagKey, currentFragment.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (currentFragment != null) {
            // Reports the visible tab again each time the activity resumes, for example after
            // returning from an activity started by handleLaunchIntent.
            reportPageView(currentFragment.getTag());
        }
    }

    /**
     * Only four tags send a report. LiveFragment, MineFragment and any other value send nothing;
     * for example, switchTab("MineFragment") switches without a page view.
     */
    private void reportPageView(String fragment) {
        if (fragment.equals("HomePageFragment")) {
            SHVRPingback.getInstance().pvReport(SHVRPingback.SHVRReportPV.SHVRReport_PV_Home);
        } else if (fragment.equals(CinemaFragment.fragmentName)) {
            SHVRPingback.getInstance().pvReport(SHVRPingback.SHVRReportPV.SHVRReport_PV_Cinema);
        } else if (fragment.equals("LocalVideoFragment")) {
            SHVRPingback.getInstance().pvReport(SHVRPingback.SHVRReportPV.SHVRReport_PV_Local_Video);
        } else if (fragment.equals("VRConvertFragment")) {
            SHVRPingback.getInstance().pvReport(SHVRPingback.SHVRReportPV.SHVRReport_PV_Enter_VR);
        }
    }

    /**
     * Picks the start tab from the intent's data URI. A ChannelAction that meets its minimum
     * version picks its tab; channel 3 and any other known action that meets its minimum version
     * open home and launch the action's activity on top of it. An unknown action, or one that does
     * not parse or asks for a newer version, opens the home tab. The update check runs on every
     * call, including each onNewIntent.
     */
    private void handleLaunchIntent() {
        LaunchAction action = null;
        String uri = intent.getDataString();
        if (!StringUtil.empty(uri)) {
            action = ActionParser.parseAction(uri);
        }

        if (action != null && action.meetsMinVersion(this) && action instanceof ChannelAction) {
            int channel = ((ChannelAction) action).getChannelType();

            // 按频道类型切换到对应的Tab
            switch (channel) {
                case 2:
                    showFragment("LiveFragment");
                    break;

                case 3:
                    showFragment("HomePageFragment");
                    VRActLauncher.startActivityFromAction(this, action);
                    break;

                case 4:
                    showFragment("LocalVideoFragment");
                    break;

                default:
                    showFragment("HomePageFragment");
                    break;
            }
        } else {
            showFragment("HomePageFragment");
            if (action != null && action.meetsMinVersion(this) && action.getActionType() != 0) {
                VRActLauncher.startActivityFromAction(this, action);
            }
        }
        checkUpdate();
    }

    private void startPushService() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("debug", false);
        bundle.putBoolean("showNoti", true);
        bundle.putBoolean("superVisor", false);
        SohuPushInterface.startWork(this, bundle);
    }

    /***
     * 初始化底部Nav
     *
     */
    private void initBottomNav() {
        bottomNav = (CheckButtonGroup) findViewById(R.id.llay_main_bottom);
    }

    /**
     * 设置底部Nav选择时候切换Fragment
     */
    private void setupBottomNavListener() {
        // Maps button ids to tags. The mine button switches without a report, and an unmatched id
        // does nothing.
        bottomNav.setOnItemClickListener(new CheckButtonGroup.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                switch (view.getId()) {
                    case R.id.cibtn_home:
                        navigateTo("HomePageFragment");
                        reportPageView("HomePageFragment");
                        break;
                    case R.id.cibtn_cinema:
                        navigateTo(CinemaFragment.fragmentName);
                        reportPageView(CinemaFragment.fragmentName);
                        break;
                    case R.id.cibtn_glasses:
                        navigateTo("VRConvertFragment");
                        reportPageView("VRConvertFragment");
                        break;
                    case R.id.cibtn_local_video:
                        navigateTo("LocalVideoFragment");
                        reportPageView("LocalVideoFragment");
                        break;
                    case R.id.cibtn_mine:
                        navigateTo("MineFragment");
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 双击退出的标记
     */
    private boolean exitPending = false;

    @Override
    public void onBackPressed() {
        // When the current fragment handles back itself, the press is consumed here.
        // super is never called, so back only ever ends the activity through handleExitPress.
        if (currentFragment == null || !currentFragment.handleBackPressed()) {
            handleExitPress();
        }
    }

    /**
     * @Description 双击退出
     */
    private void handleExitPress() {
        // The first press arms exitPending and shows a toast, and a timer clears the flag after
        // 2000 ms; a press while it is armed finishes the activity. For example, presses at 0 s
        // and 1.5 s exit, while presses at 0 s and 2.5 s show the toast twice.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, R.string.toast_double_exit, Toast.LENGTH_SHORT).show();

            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's own background thread, not on the UI thread.
                    exitPending = false;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterNetworkReceiver();
        // The ImageLoader set up in onCreate is destroyed only if it was initialised. Any
        // exception is printed so that onDestroy still completes.
        try {
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * checkUpdate 检查更新
     */
    private void checkUpdate() {
        // Each call builds a new helper and replaces the previous one, so every
        // handleLaunchIntent, including those from onNewIntent, starts a fresh check.
        updateHelper = new SHVRCheckUpdateHelper(MainActivity.this);
        // 静默升级
        updateHelper.checkVersionWithNoDilaog();
    }

    /**
     * 注册网络监听广播
     */
    private void registerNetworkReceiver() {
        // Reuses an existing receiver object and registers it for connectivity change broadcasts;
        // unregisterNetworkReceiver undoes this in onDestroy.
        if (networkReceiver == null) {
            networkReceiver = new NetChangeReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.registerReceiver(networkReceiver, mFilter);
    }

    /**
     * 销毁网络监听广播
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            this.unregisterReceiver(networkReceiver);
        }
    }
}
