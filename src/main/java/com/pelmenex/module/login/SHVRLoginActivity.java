/*
 * Drives the login screen: a passport and password form, a WeChat authorization button, a phone
 * login button and a forgot-password link. Each login path goes through one LoginRequester, whose
 * single callback is replaced right after each request is issued, and a successful login ends the
 * activity with RESULT_OK. When the SDK answers that a phone must be checked or bound, the
 * activity starts a verification screen for a result. In onActivityResult it merges the returned
 * phone, picture code and phone code into a second login attempt. For WeChat, the authorized
 * platform data is kept in thirdLoginInfo so those follow-up attempts can reuse and extend it.
 */
package com.pelmenex.module.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import com.mob.MobSDK;
import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.module.login.activity.CheckPhoneNumActivity;
import com.pelmenex.module.login.activity.LoginOrBindPhoneActivity;
import com.pelmenex.module.login.request.LoginRequester;
import com.pelmenex.module.vrmidia.WebViewActivity;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.HashMap;

/**
 * Acts as its own click listener and as the ShareSDK listener that receives platform authorization
 * results.
 */
public class SHVRLoginActivity extends VRBaseActivity implements View.OnClickListener, PlatformActionListener {
    private Context context;
    private Button loginButton;
    private EditText pwdEdit;
    private LoginRequester loginRequester;
    private EditText passportEdit;

    /**
     * Page opened in WebViewActivity by the forget-password link.
     */
    private String forgetPasswordUrl = "http://accounts.example/forgotpassword";
    /**
     * Set only in thirdPartyLogin. Request codes 259 and 263 are started only from that flow; when
     * this activity was recreated meanwhile the field is null and their results are ignored.
     */
    SHVRUser.SHVRThirdLoginInfo thirdLoginInfo;

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be assigned before initLoginRequester, which hands it to LoginRequester.
        context = this;
        // MobSDK is initialized here, before any Platform object is created in onClick.
        MobSDK.init(this);
        setContentView(R.layout.activity_login);
        initViews();
        initListeners();
        initLoginRequester();
    }

    private void initViews() {
        initToolbarDefault();
        setTitleResId(R.string.login_txt);
        setSearchVisible(false);

        loginButton = ((Button) findViewById(R.id.btn_login_login));
        passportEdit = (EditText) findViewById(R.id.et_login_passport);
        pwdEdit = ((EditText) findViewById(R.id.et_login_pwd));

        showLoadingAt(R.id.ll_login_root);
    }

    private void initListeners() {
        loginButton.setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        findViewById(R.id.flay_third_phone).setOnClickListener(this);//手机登录

        findViewById(R.id.flay_third_weChat).setOnClickListener(this);// 支持微信登录
    }

    private void initLoginRequester() {
        loginRequester = new LoginRequester(context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes pair with the screens this class starts: 258 from the passport phone
        // check, 259 from the WeChat phone check, 260 from the phone login button and 263 from
        // WeChat forced binding. resultCode is never inspected: a returned Intent counts as
        // completion, and a null Intent does nothing.
        switch (requestCode) {
            case 258:
                if (data != null) {
                    // Keeps the phone fields from CheckPhoneNumActivity and retries passport
                    // login. loginWithPassport then adds passport and pwd from the text fields, so
                    // the retry sends five keys.
                    String phone_num=data.getStringExtra("check_phone_phone_num");
                    String pic_code=data.getStringExtra("check_phone_pic_code");
                    String phone_code=data.getStringExtra("check_phone_phone_code");

                    HashMap<String,String> map=new HashMap<>();
                    map.put("mobile",phone_num);
                    map.put("pic_code",pic_code);
                    map.put("mobile_code",phone_code);
                    loginWithPassport(map);
                }

                break;
            case 259:
                // Same phone check as 258, but for WeChat: the phone data is written into the
                // stored thirdLoginInfo and the whole third-party login is sent again.
                if (data != null && thirdLoginInfo != null) {
                    String phone_num=data.getStringExtra("check_phone_phone_num");
                    String pic_code=data.getStringExtra("check_phone_pic_code");
                    String phone_code=data.getStringExtra("check_phone_phone_code");

                    thirdLoginInfo.setMobile(phone_num);
                    thirdLoginInfo.setPic_code(pic_code);
                    thirdLoginInfo.setMobile_code(phone_code);

                    loginRequester.thirdLogin(thirdLoginInfo);
                    // LoginRequester reads its callback field only when an SDK listener fires. The
                    // callback installed here therefore receives this retry's outcome unless a
                    // later setCallback replaces it first.
                    loginRequester.setCallback(new LoginRequester.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            SHVRToastUtil.showShortToast(context, R.string.login_account_success);
                            finishWithResult();
                        }

                        @Override
                        public void onCheckPhone(SHVRUser.SHVRUserInfo userInfo) {

                        }

                        @Override
                        public void onFailure(SHVRResult sdkResult) {
                            SHVRToastUtil.showShortToast(context,sdkResult.getDesc());
                        }

                        @Override
                        public void onSetSecret() {

                        }

                        @Override
                        public void onBindPhone(SHVRUser.SHVRUserInfo userInfo) {

                        }
                    });
                }
                break;
            case 260:
                if (data != null) {
                    // The profile data is copied into this activity's own result under the same
                    // keys, with result code 260 rather than RESULT_OK. The activity is not
                    // finished here.
                    String headerUrl = data.getStringExtra("headerpic");
                    String nickName = data.getStringExtra("nickname");
                    Intent intent = new Intent();
                    intent.putExtra("nickname", nickName);
                    intent.putExtra("headerpic", headerUrl);
                    setResult(260, intent);
                }
                break;

            case 263:
                if (data != null && thirdLoginInfo != null) {
                    // The force-bind screen uses its own extra keys, and the values go into the
                    // bind fields rather than the mobile fields used by 259, so both sets can sit
                    // on one thirdLoginInfo.
                    String phone_num=data.getStringExtra("force_bind_phone_phone_num");
                    String pic_code=data.getStringExtra("force_bind_phone_pic_code");
                    String phone_code=data.getStringExtra("force_bind_phone_phone_code");

                    thirdLoginInfo.setBind_mobile(phone_num);
                    thirdLoginInfo.setBind_pic_code(pic_code);
                    thirdLoginInfo.setBind_mobile_code(phone_code);

                    loginRequester.thirdLogin(thirdLoginInfo);
                    loginRequester.setCallback(new LoginRequester.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            SHVRToastUtil.showShortToast(context, R.string.login_account_success);
                            finishWithResult();
                        }

                        @Override
                        public void onCheckPhone(SHVRUser.SHVRUserInfo userInfo) {

                        }

                        @Override
                        public void onFailure(SHVRResult sdkResult) {
                            SHVRToastUtil.showShortToast(context,sdkResult.getDesc());
                        }

                        @Override
                        public void onSetSecret() {

                        }

                        @Override
                        public void onBindPhone(SHVRUser.SHVRUserInfo userInfo) {

                        }
                    });
                }

                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_password:
                openUrl(forgetPasswordUrl);
                break;
            case R.id.btn_login_login:
                //账号登录的操作
                loginWithPassport(null);
                break;
            case R.id.flay_third_weChat:
                //微信登录
                Wechat wechat = new Wechat();
                authorize(wechat);
                break;
            case R.id.flay_third_phone:
                Intent intent = new Intent(context, LoginOrBindPhoneActivity.class);
                // Code 260 routes the returned nickname and header picture into this activity's
                // result.
                startActivityForResult(intent, 260);
                break;
        }
    }

    /**
     * 授权方法，在此方法中可以获得授权后的TOKEN和用户信息
     *  @param plat 平台对象
     */
    private void authorize(Platform plat) {
        // When the WeChat client is not valid, only a toast appears and no authorization starts.
        if (plat.isClientValid()) {
            // Clearing the stored account makes each tap run a fresh authorization.
            plat.removeAccount(true);
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(false);
            //获取用户资料
            plat.showUser(null);
        } else {
            SHVRToastUtil.showShortToast(context,R.string.login_wechat_uninstall);
        }
    }

    private void thirdPartyLogin(Platform platform) {
        // The loading indicator stays visible until one of the callbacks below hides it.
        showLoading();
        SHVRUser.SHVRLoginType  loginType = SHVRUser.SHVRLoginType.LoginType_Wechat;
        // Every value is read from the platform's local data, which the preceding authorization
        // filled.
        String userId = platform.getDb().getUserId();
        // The WeChat unionid goes to the SDK's unionId argument.
        String unionId = platform.getDb().get("unionid");
        String nickName = platform.getDb().getUserName();
        String avatar = platform.getDb().getUserIcon();
        String token = platform.getDb().getToken();
        long expires = platform.getDb().getExpiresTime();
        // The expiry is sent as its decimal string, for example 7200 becomes "7200".
        String expires_in = String.valueOf(expires);

        // The six trailing empty strings start the remaining fields blank. onActivityResult later
        // sets the mobile and bind-mobile values through setters for codes 259 and 263.
        thirdLoginInfo= new SHVRUser.SHVRThirdLoginInfo(loginType.getValue(),userId,unionId,token,nickName,avatar,expires_in,"","","","","","");
        loginRequester.thirdLogin(thirdLoginInfo);
        loginRequester.setCallback(new LoginRequester.LoginCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                SHVRToastUtil.showShortToast(context, R.string.login_account_success);
                finishWithResult();
            }

            @Override
            public void onCheckPhone(SHVRUser.SHVRUserInfo userInfo) {
                hideLoading();
                // is_passport false marks this check as belonging to the WeChat login, so its
                // answer returns under 259 rather than 258.
                Intent intent = new Intent(context, CheckPhoneNumActivity.class);
                intent.putExtra("passport", userInfo.getPassport());
                intent.putExtra("mobile", userInfo.getMobile());
                intent.putExtra("is_passport", false);
                startActivityForResult(intent, 259);
            }

            @Override
            public void onFailure(SHVRResult sdkResult) {
                hideLoading();
                SHVRToastUtil.showShortToast(context,sdkResult.getDesc());
            }

            @Override
            public void onSetSecret() {

            }

            @Override
            public void onBindPhone(SHVRUser.SHVRUserInfo userInfo) {
                hideLoading();
                // The flags and passport go to LoginOrBindPhoneActivity. Its answer returns under
                // 263 and is read with the force_bind_phone keys.
                Intent intent = new Intent(context, LoginOrBindPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isBind", true);
                bundle.putBoolean("isForceBind", true);//进入强制绑定校验手机
                bundle.putString("passport", userInfo.getPassport());

                intent.putExtras(bundle);

                startActivityForResult(intent, 263);
            }
        });

    }

    private void openUrl(String address) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", address);
        startActivity(intent);
    }

    private boolean isNotEmpty(String content) {
        return !TextUtils.isEmpty(content);
    }

    /**
     * Builds the passport request from the text fields, optionally on top of a map holding phone
     * verification fields. Example: passport "user1", password "pw" and a null map give a map with
     * only passport and pwd.
     */
    private void loginWithPassport(@Nullable HashMap<String, String> map) {
        // An empty field only shows a toast.
        if (isNotEmpty(passportEdit.getText().toString())) {
            String nameText = passportEdit.getText().toString();
            if (isNotEmpty(pwdEdit.getText().toString())) {
                String passwordText = pwdEdit.getText().toString();
                if (map == null) {
                    map = new HashMap<>();
                }
                showLoading();
                // Text field values overwrite any passport or pwd already in the map.
                map.put("passport", nameText);
                map.put("pwd", passwordText);
                loginRequester.passportLogin(map);
                loginRequester.setCallback(new LoginRequester.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Passport success closes the screen without the success toast that the
                        // WeChat paths show.
                        hideLoading();
                        finishWithResult();
                    }

                    @Override
                    public void onCheckPhone(SHVRUser.SHVRUserInfo userInfo) {
                        hideLoading();
                        Intent intent = new Intent(context, CheckPhoneNumActivity.class);
                        intent.putExtra("passport", userInfo.getPassport());
                        intent.putExtra("mobile", userInfo.getMobile());
                        // is_passport true marks this as a passport check. Its answer returns as
                        // 258 and replays loginWithPassport with the phone fields.
                        intent.putExtra("is_passport", true);
                        startActivityForResult(intent, 258);
                    }

                    @Override
                    public void onFailure(SHVRResult sdkResult) {
                        hideLoading();
                        SHVRToastUtil.showShortToast(context, sdkResult.getDesc());
                    }

                    @Override
                    public void onSetSecret() {

                    }

                    @Override
                    public void onBindPhone(SHVRUser.SHVRUserInfo userInfo) {

                    }
                });
            } else {
                SHVRToastUtil.showShortToast(context, R.string.login_pwd_empty);
            }
        } else {
            SHVRToastUtil.showShortToast(context, R.string.login_passport_empty);
        }
    }

    /**
     * RESULT_OK tells the starting activity that a login succeeded.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only a completed authorization moves on to login; onError and onCancel leave the screen
        // unchanged.
        thirdPartyLogin(platform);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {

    }

}
