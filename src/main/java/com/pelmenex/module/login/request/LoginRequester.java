/*
 * Wraps the SHVRUser singleton's login calls and turns each SDK result into exactly one call on a
 * single LoginCallback. Each listener calls the callback field directly when it fires, so
 * setCallback must have run by then. Because only one callback is held, a later setCallback
 * redirects the outcomes of requests already sent. thirdLogin and passportLogin send non-success
 * states through dispatchResult, which knows the check-phone and bind-phone states. phoneLogin
 * knows a set-secret state, and autoLogin and bindPhone report only success or failure.
 */
package com.pelmenex.module.login.request;

import android.content.Context;

import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.HashMap;

public class LoginRequester {
    private Context context;
    /**
     * The single receiver for every request; each setCallback replaces it.
     */
    private LoginCallback callback;

    public LoginRequester(Context context){
        this.context=context;
    }

    public void autoLogin() {
        SHVRUser.getInstance().autoLogin(new SHVRUser.SHVROnLoginListener() {
            @Override
            public void onLogin(SHVRUser.SHVRUserInfo userInfo, SHVRResult sdkResult){
                super.onLogin(userInfo,sdkResult);
                // Any state other than success, including check-phone or bind-phone, reaches
                // onFailure.
                if (SHVRResult.SHVRResultState.SHVRResultState_Success ==sdkResult.getState()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(sdkResult);
                }
            }
        });
    }


    /**
     * 第三方登录
     */
    public void thirdLogin(SHVRUser.SHVRThirdLoginInfo thirdLoginInfo) {
        SHVRUser.getInstance().ThirdLogin(thirdLoginInfo, new SHVRUser.SHVROnLoginListener() {
            @Override
            public void onLogin(SHVRUser.SHVRUserInfo userInfo, SHVRResult sdkResult) {
                super.onLogin(userInfo, sdkResult);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == sdkResult.getState()) {
                    callback.onSuccess();
                } else {
                    // No parameter map is passed, because the third-party data already lives in
                    // thirdLoginInfo.
                    dispatchResult(sdkResult, null, userInfo);
                }

            }
        });
    }

    public void bindPhone(String mobile, String pic_code, String mobile_code){
        // Binds the phone to the passport taken from the SDK's locally stored user info.
        SHVRUser.getInstance().phoneBind(SHVRUser.getInstance().getLocalUserInfo().getPassport(), mobile, mobile_code, new SHVRUser.SHVRCommonListener(){
            @Override
            public void onSuccess(SHVRResult sdkResult) {
                super.onSuccess(sdkResult);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == sdkResult.getState()) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(sdkResult);
                }

            }
        });
    }

    /**
     * 帐号登录
     */
    public void passportLogin(final HashMap<String,String> map) {
        // Keys missing from the map give null fields in loginInfo.
        String passport=map.get("passport");
        String pwd=map.get("pwd");
        String mobile=map.get("mobile");
        String pic_code=map.get("pic_code");
        String  mobile_code=map.get("mobile_code");

        // Argument order is passport, password, mobile, picture code, phone code. The last three
        // are null on a first attempt and filled on a retry after a phone check.
        SHVRUser.SHVRLoginInfo loginInfo=new SHVRUser.SHVRLoginInfo(passport,pwd,mobile,pic_code,mobile_code);

        SHVRUser.getInstance().passportLogin(loginInfo, new SHVRUser.SHVROnLoginListener() {
            @Override
            public void onLogin(SHVRUser.SHVRUserInfo userInfo, SHVRResult sdkResult) {
                super.onLogin(userInfo, sdkResult);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == sdkResult.getState()) {
                    callback.onSuccess();
                } else {
                    dispatchResult(sdkResult, map, userInfo);
                }
            }
        });
    }

    /**
     * 手机号码登录
     */
    public void phoneLogin(HashMap<String,String> map) {
        String mobile=map.get("mobile");
        String pwd=map.get("pwd");
        String pic_code=map.get("pic_code");
        String mobile_code= map.get("mobile_code");

        // Reads mobile, pwd, pic_code and mobile_code from the map; any missing key gives a null
        // field.
        SHVRUser.SHVRPhoneLoginInfo phoneLoginInfo=new SHVRUser.SHVRPhoneLoginInfo(mobile,pwd,pic_code,mobile_code);
        SHVRUser.getInstance().phoneLogin(phoneLoginInfo,new SHVRUser.SHVROnLoginListener() {
            @Override
            public void onLogin(SHVRUser.SHVRUserInfo userInfo, SHVRResult sdkResult) {
                super.onLogin(userInfo, sdkResult);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == sdkResult.getState()) {
                    callback.onSuccess();
                } else if(SHVRResult.SHVRResultState.SHVRResultState_SET_SECRET == sdkResult.getState()){
                    callback.onSetSecret();
                }else {
                    callback.onFailure(sdkResult);
                }
            }
        });
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    /**
     * Example: a CHECK_PHONE state calls onCheckPhone with the SDK's user info, from which the
     * activity reads passport and mobile. Any other unlisted state, SET_SECRET included, ends in
     * onFailure with the full result.
     */
    private void dispatchResult(SHVRResult sdkResult, HashMap<String, String> params, SHVRUser.SHVRUserInfo userInfo) {
        SHVRResult.SHVRResultState resultState=sdkResult.getState();

        if (resultState == SHVRResult.SHVRResultState.SHVRResultState_CHECK_PHONE) {
            callback.onCheckPhone(userInfo);
        } else if (resultState == SHVRResult.SHVRResultState.SHVRResultState_BIND_PHONE) {
            callback.onBindPhone(userInfo);
        } else {
            callback.onFailure(sdkResult);
        }
    }


    /**
     * The requester calls exactly one of these methods per SDK result.
     */
    public interface LoginCallback {
        void onSuccess();

        void onCheckPhone(SHVRUser.SHVRUserInfo userInfo);

        void onFailure(SHVRResult sdkResult);

        void onSetSecret();

        void onBindPhone(SHVRUser.SHVRUserInfo userInfo);
    }
}
