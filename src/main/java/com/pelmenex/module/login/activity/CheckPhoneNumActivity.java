/*
 * Confirms a phone number passed in by the opener. It shows the number, fetches a picture code
 * image and lets the user ask for an SMS code, or for a voice code through a dialog. It hands the
 * entered codes back to the caller rather than checking them itself. onCreate binds the views,
 * attaches the click listeners, reads the intent extras and starts the first image load, then
 * builds the 60-second countdown for the send button. Requests go through the SHVRUser singleton,
 * whose listener callbacks toast the server's description on failure, and submitResult ends the
 * screen with result code 258 or 259.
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
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.CenterDialogBuilder;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.module.mine.widget.CodeCountDownTimer;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

public class CheckPhoneNumActivity extends VRBaseActivity implements View.OnClickListener {

    private TextView phoneNumText;
    private EditText picCodeInput;
    private ImageView picCodeImage;
    private EditText phoneCodeInput;
    private Button getPhoneCodeButton;
    private Button loginButton;
    /**
     * Set to this activity in onCreate before any init method runs; toasts, the network check and
     * the countdown timer all read it.
     */
    private Context context;

    /**
     * passport and mobile come from the launching intent in initData and stay null if the intent
     * lacks those extras.
     */
    private String passport;
    private String mobile;
    /**
     * Picks the result code in submitResult: 258 when true, 259 otherwise; false when the extra is
     * missing.
     */
    private boolean isPassport;
    /**
     * Voice code dialog, built on the first voice offer and reused after that.
     */
    private Dialog dialog;

    /**
     * Decodes the picture code bytes in two passes over the same Options. The first pass, with
     * inJustDecodeBounds set, only fills in the image size, and the second decodes the pixels. No
     * inSampleSize is set between them, so the result is the full-size bitmap.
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
     * Built in initCountDown with a 60000 ms span and a 1000 ms interval and tied to the send
     * button; it is started only from a successful send callback.
     */
    private CodeCountDownTimer countDownTimer;

    /**
     * Asks the server to send a code of the given type to the mobile from the intent. The picture
     * code must be non-empty, or it toasts and sends nothing. The request passes 0L as the last
     * argument, where sendVoiceCode passes 1L.
     */
    private void sendPhoneCode(SHVRUser.SHVRPhoneCodeType codeType) {
        String picCode = picCodeInput.getText().toString();
        if (TextUtils.isEmpty(picCode)) {
            SHVRToastUtil.showShortToast(context, R.string.login_pic_code_empty);
            return;
        }
        SHVRUser.SHVRPhoneCodeInfo codeInfo = new SHVRUser.SHVRPhoneCodeInfo(codeType.getValue(), mobile, picCode, passport, 0L);
        SHVRUser.getInstance().sendPhoneCode(codeInfo, new SHVRUser.SHVRSendPhoneCodeListener() {
            @Override
            public void onSendPhoneCode(int sendType, SHVRResult result) {
                super.onSendPhoneCode(sendType, result);
                // On success the countdown starts on the send button. If the callback reports
                // sendType 1, the voice dialog is offered instead of the success toast.
                if (result.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    countDownTimer.start();
                    if (sendType == 1) {
                        showVoiceDialog();
                    } else {
                        SHVRToastUtil.showShortToast(context, R.string.login_get_mobile_code_success);
                    }
                } else {
                    // On failure only the server's description is shown; unlike sendVoiceCode,
                    // this path keeps the current picture image.
                    SHVRToastUtil.showShortToast(context, result.getDesc());
                }
            }
        });
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Binds every view the other methods use, so it has to run before initListeners, initData and
     * initCountDown.
     */
    private void initViews() {
        initToolbarDefault();
        setTitleResId(R.string.login_check_phone);
        setSearchVisible(false);
        picCodeInput = (EditText) findViewById(R.id.et_check_phone_pic_code);
        picCodeImage = (ImageView) findViewById(R.id.img_check_phone_get_pic_code);
        phoneCodeInput = (EditText) findViewById(R.id.et_check_phone_phone_code);
        getPhoneCodeButton = (Button) findViewById(R.id.btn_check_phone_get_phone_code);
        loginButton = (Button) findViewById(R.id.btn_check_phone_login);
        phoneNumText = (TextView) findViewById(R.id.tv_check_phone_phone_num);
    }

    /**
     * Attaches click listeners, so the views must already be bound by initViews.
     */
    private void initListeners() {
        picCodeImage.setOnClickListener(this);
        getPhoneCodeButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
    }
    /**
     * Reads mobile, passport and is_passport from the launching intent, shows the number and
     * requests the first picture code image. With no intent the number text is set to null and the
     * fields keep their defaults.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");
            passport = intent.getStringExtra("passport");
            isPassport = intent.getBooleanExtra("is_passport", false);
        }
        phoneNumText.setText(mobile);
        loadCodeImage();
    }
    /**
     * Needs getPhoneCodeButton, so it runs after initViews, which binds that button.
     */
    private void initCountDown() {
        countDownTimer = new CodeCountDownTimer(60000L, 1000L, context);
        countDownTimer.setButton(getPhoneCodeButton);
    }

    /**
     * Fetches a new picture code image only when SHVRNetWorkUtils reports a good network;
     * otherwise it just toasts. On success the returned bytes are decoded and replace the image.
     * On failure the server's description is toasted and the old image stays.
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
    /**
     * The dialog is built once and reused, and the isShowing check keeps a second successful send
     * from showing it again. The left button only dismisses it; the right button dismisses it and
     * then requests a voice code.
     */
    private void showVoiceDialog() {
        if (dialog == null) {
            dialog = CenterDialogBuilder.createVoiceDialog(this, new CenterDialogBuilder.DialogClickListener() {
                @Override
                public void onLeftClick() {
                    dialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    dialog.dismiss();
                    sendVoiceCode();
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Requests a bind-type voice code for the same mobile and passes 1L as the last argument. It
     * reads the picture code again without checking it and, unlike sendPhoneCode, does not restart
     * the countdown. On failure it fetches a fresh picture image before toasting the server's
     * description.
     */
    private void sendVoiceCode() {
        String picCode = picCodeInput.getText().toString();
        SHVRUser.SHVRPhoneCodeInfo codeInfo = new SHVRUser.SHVRPhoneCodeInfo(SHVRUser.SHVRPhoneCodeType.PhoneCodeType_Bind.getValue(),
                mobile, picCode, passport, 1L);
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
     * Checks the picture code first and then the SMS code, toasting on the first empty one and
     * leaving the screen open. Neither code goes to the server here. The mobile and both codes
     * return to the caller as extras, and isPassport picks the result code: 258 if true, 259 if
     * not.
     */
    private void submitResult() {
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
        intent.putExtra("check_phone_phone_num", mobile);
        intent.putExtra("check_phone_pic_code", picCode);
        intent.putExtra("check_phone_phone_code", phoneCode);
        if (isPassport) {
            setResult(258, intent);
        } else {
            setResult(259, intent);
        }
        finish();
    }
    @Override
    public void onClick(View v) {
        // Tapping the picture image reloads it, the send button asks for a bind code, and the
        // confirm button returns the result; any other id is ignored.
        switch (v.getId()) {
            case R.id.img_check_phone_get_pic_code:
                loadCodeImage();
                break;
            case R.id.btn_check_phone_get_phone_code:
                sendPhoneCode(SHVRUser.SHVRPhoneCodeType.PhoneCodeType_Bind);
                break;
            case R.id.btn_check_phone_login:
                submitResult();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_phone_layout);
        // Must be set before the init methods, because loadCodeImage and the timer read it.
        context = this;
        initViews();
        initListeners();
        initData();
        // The countdown is built last; nothing starts it until a send succeeds.
        initCountDown();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that it no longer updates the send button after the screen is
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

}
