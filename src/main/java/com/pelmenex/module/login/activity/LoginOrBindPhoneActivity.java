/*
 * Runs a phone screen in one of three modes, chosen by the isBind and isForceBind extras. The
 * modes are login by phone (isBind false), binding a phone to the signed-in account (isBind true,
 * isForceBind false) and force binding (both true). In each mode the user enters a number and a
 * picture code, asks for an SMS code, which starts a 60-second countdown on the send button, and
 * then confirms. Login uses LoginRequester and may branch to SetSecretActivity, plain bind calls
 * LoginRequester.bindPhone, and force bind only returns the entered values with result code 263.
 */
package com.pelmenex.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.video.VideoUtils;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.CenterDialogBuilder;
import com.pelmenex.common.utils.SHVRActivityManager;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.login.request.LoginRequester;
import com.pelmenex.module.mine.widget.CodeCountDownTimer;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import java.util.HashMap;

public class LoginOrBindPhoneActivity extends VRBaseActivity implements View.OnClickListener {


    private EditText phoneNumInput;
    private EditText picCodeInput;
    private ImageView picCodeImage;
    private EditText phoneCodeInput;
    private Button getPhoneCodeButton;
    private Button loginButton;
    private TextView titleText;
    /**
     * Set to this activity in onCreate; toasts, the network check, LoginRequester and the timer
     * all use it.
     */
    private Context context;
    /**
     * Voice code dialog, built on first use and reused after that.
     */
    private Dialog dialog;

    /**
     * Created in initData. Each confirm action starts its request on it and then installs its own
     * callback.
     */
    private LoginRequester loginManager;

    /**
     * Taken from the extras and sent with the SHVRUser code requests; the plain bind path uses the
     * local user's passport instead.
     */
    private String passport;
    /**
     * Both mode flags are written only in onCreate, from the extras, and stay false when there are
     * none.
     */
    private boolean isBind = false;
    private boolean isForceBind = false;


    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Two decode passes over the same Options: the first only reads the image size and the second
     * decodes the pixels. No inSampleSize is set, so the bitmap comes out at full size.
     */
    private Bitmap decodeBitmap(byte[] bitmapArray) {
        int dataLen = bitmapArray.length;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(bitmapArray, 0, dataLen, options);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(bitmapArray, 0, dataLen, options);
    }
    /**
     * Checks, in order, that the trimmed phone is not empty, that VideoUtils.isValidPhone accepts
     * it and that the picture code is not empty, toasting on the first failure. Login and force
     * bind then request a code of codeType with 0L as the last argument, while plain bind calls
     * phoneSendBindMsg. For example, isBind true with isForceBind false skips the first branch and
     * reaches phoneSendBindMsg.
     */
    private void sendPhoneCode(final SHVRUser.SHVRPhoneCodeType codeType) {
        String phoneNum = phoneNumInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_num_empty_error);
            return;
        }
        if (!VideoUtils.isValidPhone(phoneNum)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_num_error);
            return;
        }
        String picCode = picCodeInput.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_pic_code_empty);
            return;
        }

        // True for login (isBind false) and for force bind; only plain bind falls through to
        // phoneSendBindMsg below.
        if (!isBind || isForceBind) {
            SHVRUser.SHVRPhoneCodeInfo codeInfo = new SHVRUser.SHVRPhoneCodeInfo(codeType.getValue(), phoneNum, picCode, passport, 0L);
            SHVRUser.getInstance().sendPhoneCode(codeInfo, new SHVRUser.SHVRSendPhoneCodeListener() {
                @Override
                public void onSendPhoneCode(int sendType, SHVRResult result) {
                    super.onSendPhoneCode(sendType, result);
                    // A success starts the countdown. If sendType is 1 the voice offer opens with
                    // the same code type; any other value toasts that the code was sent.
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                        countDownTimer.start();
                        if (sendType == 1) {
                            showVoiceDialog(codeType.getValue());
                        } else {
                            SHVRToastUtil.showShortToast(context, R.string.login_get_mobile_code_success);
                        }
                    } else {
                        // On failure a new picture code image is fetched before the description is
                        // toasted.
                        loadCodeImage();
                        SHVRToastUtil.showShortToast(context, result.getDesc());
                    }
                }
            });
            return;
        }
        // Plain bind sends the number with the passport of the locally signed-in user, not the
        // passport extra. The state is still checked inside onSuccess, and no voice offer is made
        // on this path.
        SHVRUser.getInstance().phoneSendBindMsg(phoneNum, SHVRUser.getInstance().getLocalUserInfo().getPassport(), new SHVRUser.SHVRCommonListener() {
            @Override
            public void onSuccess(SHVRResult result) {
                super.onSuccess(result);
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    countDownTimer.start();
                    SHVRToastUtil.showShortToast(context, R.string.login_get_mobile_code_success);
                } else {
                    loadCodeImage();
                    SHVRToastUtil.showShortToast(context, result.getDesc());
                }
            }
        });
    }

    /**
     * Force bind gets the same title and button text as plain bind, because only isBind is tested
     * here. The countdown is built here, after the send button is bound, so it exists before any
     * click can reach sendPhoneCode.
     */
    private void initViews() {
        initToolbarDefault();
        titleText = (TextView) findViewById(R.id.tv_default);
        phoneNumInput = (EditText) findViewById(R.id.et_login_phone_phone_num);
        picCodeInput = (EditText) findViewById(R.id.et_login_phone_pic_code);
        picCodeImage = (ImageView) findViewById(R.id.img_login_phone_get_pic_code);
        phoneCodeInput = (EditText) findViewById(R.id.et_login_phone_phone_code);
        getPhoneCodeButton = (Button) findViewById(R.id.btn_login_phone_get_phone_code);
        loginButton = (Button) findViewById(R.id.btn_login_phone_login);
        if (!isBind) {
            setTitleResId(R.string.login_by_phone);
            titleText.setText(R.string.login_by_phone);
            loginButton.setText(R.string.login_txt);
        } else {
            setTitleResId(R.string.bind_phone_title);
            titleText.setText(R.string.bind_phone_title);
            loginButton.setText(R.string.bind_phone_btn);
        }
        setSearchVisible(false);
        initCountDown();
    }
    /**
     * The listener captures the type from the first call and stays with the dialog. Because the
     * mode flags never change after onCreate, later calls pass the same type. The isShowing check
     * keeps a second success from opening the dialog again.
     */
    private void showVoiceDialog(final int type) {
        if (dialog == null) {
            dialog = CenterDialogBuilder.createVoiceDialog(this, new CenterDialogBuilder.DialogClickListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    sendVoiceCode(type);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Reads the trimmed number and the picture code again without checking them, then asks for a
     * voice code of the given type with 1L as the last argument. It does not restart the
     * countdown. On failure the picture image is reloaded before the toast.
     */
    private void sendVoiceCode(int type) {
        String phoneNum = phoneNumInput.getText().toString().trim();
        String picCode = picCodeInput.getText().toString();
        SHVRUser.SHVRPhoneCodeInfo codeInfo = new SHVRUser.SHVRPhoneCodeInfo(type, phoneNum, picCode, passport, 1L);
        SHVRUser.getInstance().sendPhoneCode(codeInfo, new SHVRUser.SHVRSendPhoneCodeListener() {
            @Override
            public void onSendPhoneCode(int codeType, SHVRResult result) {
                super.onSendPhoneCode(codeType, result);
                if (SHVRResult.SHVRResultState.SHVRResultState_Success == result.getState()) {
                    SHVRToastUtil.showShortToast(context, R.string.login_get_mobile_voice_code_success);
                } else {
                    loadCodeImage();
                    SHVRToastUtil.showShortToast(context, result.getDesc());
                }
            }
        });
    }

    /**
     * Runs after initViews, which binds the three views it uses.
     */
    private void initListeners() {
        picCodeImage.setOnClickListener(this);
        getPhoneCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }

    /**
     * Creates loginManager, which loginByPhone and bindPhone rely on, and requests the first
     * picture code image.
     */
    private void initData() {
        loginManager = new LoginRequester(context);
        loadCodeImage();
    }

    private CodeCountDownTimer countDownTimer;

    private void initCountDown() {
        countDownTimer = new CodeCountDownTimer(60000L, 1000L, context);
        countDownTimer.setButton(getPhoneCodeButton);
    }

    /**
     * Asks for an image only when SHVRNetWorkUtils reports a good network; otherwise it toasts. A
     * success decodes the bytes and replaces the image, and a failure toasts and keeps the old
     * image.
     */
    private void loadCodeImage() {
        if (SHVRNetWorkUtils.isGoodNet(context)) {
            SHVRUser.getInstance().getCodeImage(new SHVRUser.SHVROnGetCodeImageListener() {
                @Override
                public void onGetCodeImage(byte[] varificationCode, SHVRResult result) {
                    super.onGetCodeImage(varificationCode, result);
                    if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                        Bitmap bitmap = decodeBitmap(varificationCode);
                        picCodeImage.setImageBitmap(bitmap);
                    } else {
                        SHVRToastUtil.showShortToast(context, result.getDesc());
                    }
                }
            });
        } else {
            SHVRToastUtil.showShortToast(context, R.string.net_connect_failed);
        }
    }

    @Override
    public void onClick(View v) {
        // The code type is Force only when both flags are set and Dynamic otherwise, including
        // isForceBind without isBind. For the confirm button, isBind false means login; otherwise
        // isForceBind chooses force bind over plain bind.
        switch (v.getId()) {
            case R.id.img_login_phone_get_pic_code:
                loadCodeImage();
                break;
            case R.id.btn_login_phone_get_phone_code:
                if (isBind && isForceBind) {
                    sendPhoneCode(SHVRUser.SHVRPhoneCodeType.PhoneCodeType_Force);
                } else {
                    sendPhoneCode(SHVRUser.SHVRPhoneCodeType.PhoneCodeType_Dynamic);
                }
                break;
            case R.id.btn_login_phone_login:
                if (!isBind) {
                    loginByPhone();
                } else if (isForceBind) {
                    forceBindResult();
                } else {
                    bindPhone();
                }
                break;
            default:
                break;

        }
    }

    /**
     * Checks the phone, then the SMS code, then the picture code, and toasts the first empty one.
     * The phone format is checked only in sendPhoneCode, not here.
     */
    private void loginByPhone() {
        final String phoneNum = phoneNumInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_num_empty_error);
            return;
        }
        final String phoneCode = phoneCodeInput.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_code_empty_error);
            return;
        }
        final String picCode = picCodeInput.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_pic_code_empty);
            return;
        }
        // The number is sent as typed, untrimmed, unlike the trimmed number used when requesting
        // the code.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("pic_code", picCode);
        params.put("mobile_code", phoneCode);
        loginManager.phoneLogin(params);
        // onCheckPhone and onBindPhone are left empty, so only success, failure and the password
        // step change this screen.
        loginManager.setCallback(new LoginRequester.LoginCallback() {
            @Override
            public void onSuccess() {
                // On login success, result 260 goes to the caller, this screen finishes and the
                // activity stack is popped back to MainActivity.
                Intent intent = new Intent();
                setResult(260, intent);
                finish();
                SHVRActivityManager.getInstance().popActivityToClazz(MainActivity.class);
            }

            @Override
            public void onSetSecret() {
                // When a password is still needed, the same number and codes go to
                // SetSecretActivity, which is started for request code 263.
                Intent intent = new Intent(context, SetSecretActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNum);
                bundle.putString("picCode", picCode);
                bundle.putString("phoneCode", phoneCode);
                intent.putExtras(bundle);
                startActivityForResult(intent, 263);
            }

            @Override
            public void onCheckPhone(SHVRUser.SHVRUserInfo user) {

            }

            @Override
            public void onBindPhone(SHVRUser.SHVRUserInfo user) {

            }

            @Override
            public void onFailure(SHVRResult result) {
                SHVRToastUtil.showShortToast(context, result.getDesc());
            }
        });
    }

    /**
     * Runs the same three checks as loginByPhone in the same order, then calls
     * LoginRequester.bindPhone with the number, picture code and SMS code. Success toasts, sets
     * result 257 with no data and finishes; failure toasts the server's description and leaves the
     * screen open.
     */
    private void bindPhone() {
        final String phoneNum = phoneNumInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_num_empty_error);
            return;
        }
        String phoneCode = phoneCodeInput.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_code_empty_error);
            return;
        }
        String picCode = picCodeInput.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_pic_code_empty);
            return;
        }
        loginManager.bindPhone(phoneNum, picCode, phoneCode);
        loginManager.setCallback(new LoginRequester.LoginCallback() {
            @Override
            public void onSuccess() {
                SHVRToastUtil.showShortToast(context, R.string.bind_success);
                setResult(257);
                finish();
            }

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
            public void onFailure(SHVRResult result) {
                SHVRToastUtil.showShortToast(context, result.getDesc());
            }
        });
    }

    /**
     * Makes no server call. It checks the picture code and then the SMS code, and returns the
     * untrimmed number and both codes under the force_bind_phone_ keys with result code 263. The
     * number itself is not checked, so an empty field comes back as an empty string.
     */
    private void forceBindResult() {
        String picCode = picCodeInput.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_pic_code_empty);
            return;
        }
        String phoneCode = phoneCodeInput.getText().toString();
        if (TextUtils.isEmpty(phoneCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_phone_code_empty_error);
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("force_bind_phone_phone_num", phoneNumInput.getText().toString());
        intent.putExtra("force_bind_phone_pic_code", picCode);
        intent.putExtra("force_bind_phone_phone_code", phoneCode);
        setResult(263, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_by_phone_layout);
        context = this;
        // With no extras both flags stay false, which gives login mode, and passport stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isBind = bundle.getBoolean("isBind");
            isForceBind = bundle.getBoolean("isForceBind");
            passport = bundle.getString("passport");
        }
        // The extras must be read before this call, because initViews picks the titles
        // and button text from isBind.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that it no longer updates the send button after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

}
