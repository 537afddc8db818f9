/*
 * Handles the password step of phone login. The number, picture code and SMS code arrive as
 * extras, and the user types a password twice. A matching pair is sent with those codes through
 * LoginRequester.phoneLogin. Success returns result 260, finishes and pops the activity stack back
 * to MainActivity; a server failure or a mismatch only toasts.
 */
package com.pelmenex.module.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.SHVRActivityManager;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.login.request.LoginRequester;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.HashMap;

public class SetSecretActivity extends VRBaseActivity implements View.OnClickListener {
    private EditText pwdInput1;
    private EditText pwdInput2;
    private Button submitButton;
    private Context context;
    private LoginRequester loginManager;
    /**
     * Read from the phoneNumber, picCode and phoneCode extras in onCreate, and null when there are
     * no extras.
     */
    private String phoneNumber;
    private String phoneCode;
    private String picCode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_secret);
        context = this;
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            phoneNumber = bundle.getString("phoneNumber");
            picCode = bundle.getString("picCode");
            phoneCode = bundle.getString("phoneCode");
        }
        initViews();
        // Created after initViews; it is first used only when the submit button is pressed.
        loginManager = new LoginRequester(context);
    }

    private void initViews() {
        initToolbarDefault();
        pwdInput1 = (EditText) findViewById(R.id.et_set_secret_pwd_1);
        pwdInput2 = (EditText) findViewById(R.id.et_set_secret_pwd_2);
        submitButton = (Button) findViewById(R.id.btn_set_secret_login);
        setSearchVisible(false);
        setTitleResId(R.string.login_set_secret_3);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_secret_login:
                submitPassword();
                break;
            default:
                break;
        }
    }

    /**
     * The two fields must match exactly under String.equals, with no trimming and no length rule.
     * Two empty fields also match, and the request then carries an empty pwd. The params use the
     * same keys as the login request, with pwd added.
     */
    private void submitPassword() {
        final String pwd = pwdInput1.getText().toString();
        if (pwd.equals(pwdInput2.getText().toString())) {
            HashMap<String, String> params =new HashMap<>();
            params.put("pwd", pwd);
            params.put("mobile", phoneNumber);
            params.put("pic_code", picCode);
            params.put("mobile_code", phoneCode);
            loginManager.phoneLogin(params);
            // Only onSuccess and onFailure do anything; the other callbacks are left empty at this
            // step.
            loginManager.setCallback(new LoginRequester.LoginCallback() {
                @Override
                public void onSetSecret() {

                }

                @Override
                public void onCheckPhone(SHVRUser.SHVRUserInfo user) {

                }

                @Override
                public void onBindPhone(SHVRUser.SHVRUserInfo user) {

                }

                @Override
                public void onSuccess() {
                    Intent intent = new Intent();
                    setResult(260, intent);
                    finish();
                    SHVRActivityManager.getInstance().popActivityToClazz(MainActivity.class);
                }

                @Override
                public void onFailure(SHVRResult result) {
                    SHVRToastUtil.showShortToast(context, result.getDesc());
                }

            });
        }else {
            SHVRToastUtil.showShortToast(context, R.string.login_set_secret_diff);
        }
    }

}
