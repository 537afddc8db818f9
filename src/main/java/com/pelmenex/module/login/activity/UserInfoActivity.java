/*
 * Shows the signed-in user's avatar, nickname and mobile number from the local SHVRUser record,
 * and lets the user change them or log out. An avatar change is a chain of activity results. The
 * picture dialog starts a camera capture or a gallery pick, either result goes to a square crop,
 * and the cropped bitmap is saved under saveDir, uploaded with modifyHeaderPic, and shown once the
 * upload succeeds. Nickname and avatar edits are offered only while localUserInfo has a mobile
 * number, and binding a phone refreshes that record on return. A successful logout finishes with
 * result code 261 so the calling screen can reset itself.
 */
package com.pelmenex.module.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.base.VRBaseActivity;
import com.pelmenex.common.utils.CenterDialogBuilder;
import com.pelmenex.common.utils.SHVRFileUtils;
import com.pelmenex.common.utils.SHVRNetWorkUtils;
import com.pelmenex.common.utils.SHVRToastUtil;
import com.pelmenex.module.login.dialog.ChoosePictureDialog;
import com.pelmenex.module.login.request.LoginRequester;
import com.pelmenex.module.mine.activity.ModifyNameActivity;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.sdk.common.SHVRResult;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class UserInfoActivity extends VRBaseActivity implements View.OnClickListener {
    private LoginRequester userInfoHelper;
    private Dialog logoutDialog;
    private CircleImageView headIcon;
    private TextView nickNameText, phoneText;
    private Button exitButton;
    private Context context;
    private String nickname;
    /**
     * Local copy of the user record. onClick and openBindPhone read its mobile number to decide
     * what is allowed, so it must be re-read after a phone is bound.
     */
    private SHVRUser.SHVRUserInfo localUserInfo;
    private ChoosePictureDialog pictureDialog;
    /**
     * Set by createImageUri before a capture starts and read back when the capture result arrives,
     * because the camera writes to this location and the result carries no image.
     */
    private Uri imageUri;
    /**
     * The camera output and the saved crop both use saveDir + avatarFileName, so saving the crop
     * overwrites the captured photo.
     */
    private static final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PelmeNex/";
    private String avatarFileName = "pelmenex_userlogo.jpg";

    /**
     * These request codes chain the avatar flow in onActivityResult: a capture or a pick leads to
     * a crop, and a crop leads to the upload.
     */
    private final int captureRequestCode = 1;
    private final int pickRequestCode = 2;
    private final int cropRequestCode = 3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_layout);
        // Kept so the anonymous listeners below can show toasts.
        context = this;

        // Order matters here: showUserInfo and initListeners use the views that initViews finds.
        initViews();
        showUserInfo();
        initListeners();
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    /**
     * Reads the bitmap that the crop activity returned under "data", which is there because
     * cropImage asks for return-data. It writes the bitmap to saveDir + avatarFileName with
     * quality argument 100 and then uploads that file. It returns without doing anything if the
     * extras or the bitmap are missing.
     */
    private void handleCropResult(Intent data) {
        Bundle extras = data.getExtras();

        if (extras != null) {
            final Bitmap bitmap = (Bitmap) extras.getParcelable("data");
            String path = saveDir + avatarFileName;

            if (bitmap == null) {
                return;
            }

            // 保存到本地
            try {
                // A failed save is logged, and the upload below is skipped.
                SHVRFileUtils.saveImageToSD(this, path, bitmap, 100);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            final File file = new File(path);
            // The upload is tried only when the network check passes. Otherwise a toast is shown
            // and the saved file stays on disk.
            if (SHVRNetWorkUtils.isGoodNet(context)) {
                SHVRUser.getInstance().modifyHeaderPic(path, new SHVRUser.SHVRModifyHeadPicListener() {
                    @Override
                    public void onModifyHeadPic(String headPicUrl, SHVRResult shvrResult) {
                        super.onModifyHeadPic(headPicUrl, shvrResult);
                        // On success the cropped bitmap already in memory is shown, headPicUrl is
                        // not reloaded, and the local file is deleted. On failure the result's
                        // description is shown.
                        if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                            SHVRToastUtil.showShortToast(context, R.string.modify_nickname_success);
                            headIcon.setImageBitmap(bitmap);
                            if (file != null) {
                                SHVRFileUtils.deleteFile(file);
                            }
                        } else {
                            SHVRToastUtil.showShortToast(context, shvrResult.getDesc());
                        }
                    }
                });
            } else {
                SHVRToastUtil.showShortToast(context, R.string.net_connect_failed);
            }
        }
    }

    /**
     * Asks a crop activity for a 1:1 crop scaled to 200 by 200 pixels and returned inline in the
     * result Intent. The result comes back under cropRequestCode and goes to handleCropResult.
     */
    private void cropImage(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, cropRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are handled only for RESULT_OK or 257. Anything else, such as a cancel, is
        // ignored, which ends the avatar chain at that step.
        if (resultCode == RESULT_OK || resultCode == 257) {
            switch (requestCode) {
                case captureRequestCode:
                    cropImage(imageUri);
                    break;
                case pickRequestCode:
                    cropImage(data.getData());
                    break;
                case cropRequestCode:
                    handleCropResult(data);
                    break;
                // 4 is the request code used by openModifyName. The new nickname is kept in the
                // field so that a later edit starts from it.
                case 4:
                    if (data != null) {
                        nickname = data.getStringExtra("nickname");
                        nickNameText.setText(nickname);
                    }
                    break;
                // Matches openBindPhone. The user info is re-read, so the bound mobile now allows
                // the nickname and avatar changes, and the mobile is shown when it is not empty.
                case 262:
                    SHVRUser.SHVRUserInfo userInfo = localUserInfo = SHVRUser.getInstance().getLocalUserInfo();
                    // 绑定手机成功
                    if (!TextUtils.isEmpty(userInfo.getMobile())) {
                        phoneText.setText(userInfo.getMobile());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nickname and avatar taps need a bound mobile number, and without one a toast asks the
        // user to bind. A phone tap always calls openBindPhone, which does nothing once a mobile
        // is bound.
        switch (v.getId()) {
            case R.id.btn_user_info_exit:
                showLogoutDialog();
                break;
            case R.id.rl_user_info_nick_name:
                if (!TextUtils.isEmpty(localUserInfo.getMobile())) {
                    openModifyName();
                } else {
                    // 未绑定
                    SHVRToastUtil.showShortToast(context, R.string.bind_phone_toast);
                }
                break;
            case R.id.rl_user_info_phone:
                openBindPhone();
                break;
            case R.id.rl_user_info_head_icon:
                if (!TextUtils.isEmpty(localUserInfo.getMobile())) {
                    showPictureDialog();
                } else {
                    // 未绑定
                    SHVRToastUtil.showShortToast(context, R.string.bind_phone_toast);
                }
                break;
        }
    }

    private void initViews() {
        initToolbarDefault();
        setTitleResId(R.string.user_info);
        setSearchVisible(false);


        headIcon = (CircleImageView) findViewById(R.id.img_user_info_head_icon);
        nickNameText = (TextView) findViewById(R.id.tv_user_info_nick_name);
        phoneText = (TextView) findViewById(R.id.tv_user_info_phone);
        exitButton = (Button) findViewById(R.id.btn_user_info_exit);

    }

    /**
     * Fills the views from the locally cached user record. ImageLoader fetches the avatar from the
     * small image URL asynchronously.
     */
    private void showUserInfo() {
        userInfoHelper = new LoginRequester(context);
        localUserInfo = SHVRUser.getInstance().getLocalUserInfo();

        ImageLoader.getInstance().displayImage(localUserInfo.getSmallimg(), headIcon);
        nickname = localUserInfo.getNickname();
        nickNameText.setText(nickname);

        phoneText.setText(localUserInfo.getMobile());
    }

    private void initListeners() {
        exitButton.setOnClickListener(this);
        findViewById(R.id.rl_user_info_nick_name).setOnClickListener(this);
        findViewById(R.id.rl_user_info_phone).setOnClickListener(this);
        findViewById(R.id.rl_user_info_head_icon).setOnClickListener(this);
    }

    /**
     * A new dialog is created on every tap. Each choice starts its activity before dismissing the
     * dialog, and the result returns to this activity's onActivityResult.
     */
    private void showPictureDialog() {
        pictureDialog = ChoosePictureDialog.newInstance();
        pictureDialog.setListener(new ChoosePictureDialog.PictureChoiceListener() {
            @Override
            public void onGalleryChosen() {
                pickFromGallery();
                dismissPictureDialog();
            }

            @Override
            public void onTakePhotoChosen() {
                takePhoto();
                dismissPictureDialog();
            }

            @Override
            public void onCancelChosen() {
                dismissPictureDialog();
            }
        });
        pictureDialog.show(getSupportFragmentManager(), "ChoosePictureDialog");
    }

    private void dismissPictureDialog() {
        if (pictureDialog != null) {
            pictureDialog.dismiss();
        }
    }

    /**
     * The logout dialog is built once and reused, and the isShowing check stops repeated taps from
     * showing it twice. The right button dismisses the dialog and then logs out.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = CenterDialogBuilder.createLogoutDialog(this, new CenterDialogBuilder.DialogClickListener() {
                @Override
                public void onLeftClick() {
                    logoutDialog.dismiss();
                }

                @Override
                public void onRightClick() {
                    logoutDialog.dismiss();
                    logout();
                }
            });
        }
        if (!logoutDialog.isShowing()) {
            logoutDialog.show();
        }
    }

    /**
     * Only a success state finishes the activity. The result code is 261 with a non-null Intent,
     * which is what MineFragment checks under request code 261 to reset its header.
     */
    private void logout() {
        SHVRUser.getInstance().logout(new SHVRUser.SHVRCommonListener() {
            @Override
            public void onSuccess(SHVRResult shvrResult) {
                super.onSuccess(shvrResult);
                if (shvrResult.getState() == SHVRResult.SHVRResultState.SHVRResultState_Success) {
                    Intent intent = new Intent();
                    setResult(261, intent);
                    finish();
                } else {
                    SHVRToastUtil.showLongToast(context, shvrResult.getDesc());
                }
            }
        });
    }


    /**
     * Passes the current nickname under "nickname". The result arrives under request code 4 with
     * the new value under the same key.
     */
    private void openModifyName() {
        Intent intent=new Intent(this, ModifyNameActivity.class);
        intent.putExtra("nickname",nickname);
        startActivityForResult(intent,4);
    }
    /**
     * 绑定手机
     */
    private void openBindPhone() {
        // Opens the bind screen only when no mobile is bound, with "isBind" true and "isForceBind"
        // false. Request code 262 brings the result back to onActivityResult.
        if (TextUtils.isEmpty(localUserInfo.getMobile())) {
            Intent intent = new Intent(this, LoginOrBindPhoneActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isBind", true);
            bundle.putBoolean("isForceBind", false);
            intent.putExtras(bundle);
            startActivityForResult(intent, 262);
        }
    }
    /**
     * Needs external storage to be mounted and creates saveDir if it is missing. It stores the
     * file Uri in imageUri for the capture result, or shows a toast and returns null.
     */
    private Uri createImageUri() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileDir = new File(saveDir);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            String filePath = saveDir + avatarFileName;
            imageUri = Uri.fromFile(new File(filePath));
            return imageUri;
        } else {
            Toast.makeText(this, "无法保存上传的头像，请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * If createImageUri returns null, no capture is started; its toast has already told the user.
     * Otherwise the camera writes the photo to outputUri, and the result returns under
     * captureRequestCode.
     */
    private void takePhoto() {
        Uri outputUri = createImageUri();
        if (outputUri == null) {
            return;
        }
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        startActivityForResult(i, captureRequestCode);
    }

    /**
     * The chosen image's Uri arrives in data.getData() under pickRequestCode and is passed
     * straight to cropImage.
     */
    private void pickFromGallery() {
        Intent i = new Intent(Intent.ACTION_PICK, null);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, pickRequestCode);
    }


}
