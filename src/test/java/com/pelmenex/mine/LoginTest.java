/*
 * Walks the login flows from screen to screen with imported static helpers that type, click, open
 * a started activity from its intent and hand a result back. The SMS and picture codes typed are
 * the ones the user-service shadow last issued, and outcomes are read from toasts, finishing state
 * and the signed-in user. Covered are passport login with a wrong password and then a phone check,
 * and the empty-field checks. Also covered are phone login ending in setting a password, WeChat
 * login binding a phone, the forgot-password page and the WeChat entry screen.
 */
package com.pelmenex.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelmenex.R;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.homepage.activity.WelcomeActivity;
import com.pelmenex.module.login.SHVRLoginActivity;
import com.pelmenex.module.login.activity.CheckPhoneNumActivity;
import com.pelmenex.module.login.activity.LoginOrBindPhoneActivity;
import com.pelmenex.module.login.activity.SetSecretActivity;
import com.pelmenex.module.vrmidia.WebViewActivity;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.shadows.ShadowSHVRUser;
import com.pelmenex.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import static com.pelmenex.mine.Ui.back;
import static com.pelmenex.mine.Ui.click;
import static com.pelmenex.mine.Ui.idle;
import static com.pelmenex.mine.Ui.open;
import static com.pelmenex.mine.Ui.started;
import static com.pelmenex.mine.Ui.text;
import static com.pelmenex.mine.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Latest toast text, or null if none has been shown.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String string(int resId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    @Test
    public void passportLoginRefusesWrongPasswordAndTakesTheCheckPhoneCode() {
        // A wrong password only toasts and keeps the login form shown. The right one for this
        // passport still needs a phone check, so login starts the check screen for request code
        // 258.
        SHVRLoginActivity login = Robolectric.setupActivity(SHVRLoginActivity.class);
        type(login, R.id.et_login_passport, "checkme");
        type(login, R.id.et_login_pwd, "wrong");
        click(login, R.id.btn_login_login);
        assertEquals("Wrong password", toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_root).getVisibility());

        type(login, R.id.et_login_pwd, "check123");
        click(login, R.id.btn_login_login);
        ShadowActivity.IntentForResult request = started(login, CheckPhoneNumActivity.class, 258);
        // The check screen shows the account's phone. It accepts the picture code, then the SMS
        // code that the user-service shadow last issued.
        CheckPhoneNumActivity check = open(CheckPhoneNumActivity.class, request.intent);
        assertEquals("13800000003", text(check, R.id.tv_check_phone_phone_num));
        type(check, R.id.et_check_phone_pic_code, ShadowSHVRUser.lastPicCode());
        click(check, R.id.btn_check_phone_get_phone_code);
        assertEquals(string(R.string.login_get_mobile_code_success), toast());
        type(check, R.id.et_check_phone_phone_code, ShadowSHVRUser.lastSmsCode());
        click(check, R.id.btn_check_phone_login);
        assertTrue(check.isFinishing());

        // Handing the check screen's result back ends login with RESULT_OK and this passport
        // signed in.
        back(login, request, check);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("checkme", ShadowSHVRUser.currentPassport());
    }

    @Test
    public void passportLoginWantsBothFields() {
        SHVRLoginActivity login = Robolectric.setupActivity(SHVRLoginActivity.class);
        // An empty passport is refused first, then an empty password; either way the user stays
        // signed out.
        click(login, R.id.btn_login_login);
        assertEquals(string(R.string.login_passport_empty), toast());
        type(login, R.id.et_login_passport, "demo");
        click(login, R.id.btn_login_login);
        assertEquals(string(R.string.login_pwd_empty), toast());
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_login_root).getVisibility());
        assertFalse(SHVRUser.getInstance().isLogin());
    }

    @Test
    public void phoneLoginAsksANewNumberForAPassword() {
        Robolectric.setupActivity(MainActivity.class);
        SHVRLoginActivity login = Robolectric.setupActivity(SHVRLoginActivity.class);
        // Phone login starts the phone screen for request code 260.
        click(login, R.id.flay_third_phone);
        LoginOrBindPhoneActivity phone = open(LoginOrBindPhoneActivity.class,
                started(login, LoginOrBindPhoneActivity.class, 260).intent);

        // Refusals come in order: no number, no picture code, no SMS code, then a wrong SMS code.
        click(phone, R.id.btn_login_phone_login);
        assertEquals(string(R.string.login_phone_num_empty_error), toast());
        type(phone, R.id.et_login_phone_phone_num, "13900000009");
        click(phone, R.id.btn_login_phone_get_phone_code);
        assertEquals(string(R.string.login_pic_code_empty), toast());
        type(phone, R.id.et_login_phone_pic_code, ShadowSHVRUser.lastPicCode());
        click(phone, R.id.btn_login_phone_get_phone_code);
        // Once a code is sent the button counts down, its text reading Resend in followed by a
        // number.
        assertTrue(text(phone, R.id.btn_login_phone_get_phone_code).matches("Resend in \\d+"));
        click(phone, R.id.btn_login_phone_login);
        assertEquals(string(R.string.login_phone_code_empty_error), toast());
        type(phone, R.id.et_login_phone_phone_code, "1");
        click(phone, R.id.btn_login_phone_login);
        assertEquals("Wrong SMS code", toast());
        type(phone, R.id.et_login_phone_phone_code, ShadowSHVRUser.lastSmsCode());
        click(phone, R.id.btn_login_phone_login);

        // A number with no password goes on to set one, started for request code 263. Different
        // entries are refused; matching ones finish all three screens and sign in with that
        // mobile.
        SetSecretActivity secret = open(SetSecretActivity.class, started(phone, SetSecretActivity.class, 263).intent);
        type(secret, R.id.et_set_secret_pwd_1, "secret1");
        type(secret, R.id.et_set_secret_pwd_2, "secret2");
        click(secret, R.id.btn_set_secret_login);
        assertEquals(string(R.string.login_set_secret_diff), toast());
        type(secret, R.id.et_set_secret_pwd_2, "secret1");
        click(secret, R.id.btn_set_secret_login);
        assertTrue(secret.isFinishing() && phone.isFinishing() && login.isFinishing());
        assertEquals("13900000009", SHVRUser.getInstance().getLocalUserInfo().getMobile());
    }

    @Test
    public void wechatLoginBindsAPhone() {
        SHVRLoginActivity login = Robolectric.setupActivity(SHVRLoginActivity.class);
        // With clientValid false the WeChat button reports the client as not installed; it is set
        // back to true before the real attempt.
        Platform.clientValid = false;
        click(login, R.id.flay_third_weChat);
        assertEquals(string(R.string.login_wechat_uninstall), toast());
        Platform.clientValid = true;

        click(login, R.id.flay_third_weChat);
        // WeChat login uses the phone screen to bind a phone, started for request code 263 and
        // titled for binding. It finishes with result code 263 rather than RESULT_OK.
        ShadowActivity.IntentForResult request = started(login, LoginOrBindPhoneActivity.class, 263);
        LoginOrBindPhoneActivity bind = open(LoginOrBindPhoneActivity.class, request.intent);
        assertEquals(string(R.string.bind_phone_title), text(bind, R.id.tv_default));
        type(bind, R.id.et_login_phone_phone_num, "13900000123");
        type(bind, R.id.et_login_phone_pic_code, ShadowSHVRUser.lastPicCode());
        click(bind, R.id.btn_login_phone_get_phone_code);
        type(bind, R.id.et_login_phone_phone_code, ShadowSHVRUser.lastSmsCode());
        click(bind, R.id.btn_login_phone_login);
        assertEquals(263, shadowOf(bind).getResultCode());

        // Handing that result back ends login with a WeChat user holding the bound mobile.
        back(login, request, bind);
        assertTrue(login.isFinishing());
        SHVRUser.SHVRUserInfo user = SHVRUser.getInstance().getLocalUserInfo();
        assertEquals("13900000123", user.getMobile());
        assertEquals(SHVRUser.SHVRLoginType.LoginType_Wechat, user.getU_type());

        // a login screen recreated while the phone screens were open ignores their answers
        SHVRLoginActivity recreated = Robolectric.buildActivity(SHVRLoginActivity.class).setup().recreate().get();
        // Each answer carries the phone number under its screen's result key, the same codes the
        // flows above use, yet the recreated screen stays open.
        shadowOf(recreated).callOnActivityResult(259, Activity.RESULT_OK, new Intent().putExtra("check_phone_phone_num", "13900000123"));
        shadowOf(recreated).callOnActivityResult(263, 263, new Intent().putExtra("force_bind_phone_phone_num", "13900000123"));
        assertFalse(recreated.isFinishing());
    }

    @Test
    public void forgotPasswordOpensTheWebPage() {
        SHVRLoginActivity login = Robolectric.setupActivity(SHVRLoginActivity.class);
        // The forgot-password link starts the web screen, whose WebView is expected to load the
        // account page.
        click(login, R.id.tv_forget_password);
        Intent intent = shadowOf(login).getNextStartedActivity();
        WebViewActivity web = open(WebViewActivity.class, intent);
        assertEquals("http://accounts.example/forgotpassword",
                shadowOf((WebView) web.findViewById(R.id.wv_webview)).getLastLoadedUrl());
    }

    @Test
    public void wechatEntryShowsTheMessageOrOpensTheApp() {
        // The entry screen toasts the extra info text when the intent carries it; with no extras
        // it starts the welcome screen.
        Robolectric.buildActivity(WXEntryActivity.class,
                new Intent().putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, "hello")).setup();
        assertEquals("hello", toast());
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }
}
