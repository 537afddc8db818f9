/*
 * Walks a user-info screen through every change it offers, feeding each started activity's result
 * back by hand. An account with no phone is signed in through the SDK first. From the mine tab the
 * test opens UserInfoActivity (request 261), binds a phone in LoginOrBindPhoneActivity (262) using
 * codes read from ShadowSHVRUser, and renames the user in ModifyNameActivity (4). It sets an
 * avatar through an implicit gallery request (2) and a crop request (3), then logs out, checking
 * main's avatar and labels along the way. The second test covers ModifyNameActivity's checks on
 * blank and unchanged names.
 */
package com.pelmenex.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.pelmenex.R;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.login.activity.LoginOrBindPhoneActivity;
import com.pelmenex.module.login.activity.UserInfoActivity;
import com.pelmenex.module.mine.activity.ModifyNameActivity;
import com.pelmenex.sdk.SHVRUser;
import com.pelmenex.shadows.ShadowSHVRUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pelmenex.mine.Ui.back;
import static com.pelmenex.mine.Ui.click;
import static com.pelmenex.mine.Ui.idle;
import static com.pelmenex.mine.Ui.open;
import static com.pelmenex.mine.Ui.started;
import static com.pelmenex.mine.Ui.text;
import static com.pelmenex.mine.Ui.type;
import static com.pelmenex.mine.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    /**
     * The other three login fields are passed as null, and idle() runs the looper so that login
     * work queued on it has finished before any activity is built.
     */
    private static void signIn(String passport, String pwd) {
        SHVRUser.getInstance().passportLogin(new SHVRUser.SHVRLoginInfo(passport, pwd, null, null, null),
                new SHVRUser.SHVROnLoginListener());
        idle();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void userInfoBindsAPhoneChangesNicknameAndAvatarAndLogsOut() throws Exception {
        signIn("nophone", "nophone123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = controller.get();
        click(main, R.id.cibtn_mine);
        click(main, R.id.rlay_login_bound);
        ShadowActivity.IntentForResult infoRequest = started(main, UserInfoActivity.class, 261);
        UserInfoActivity info = open(UserInfoActivity.class, infoRequest.intent);
        // The "nophone" account's nickname reads "No Phone" here, and the rename below checks that
        // it is passed on as the "nickname" extra.
        assertEquals("No Phone", text(info, R.id.tv_user_info_nick_name));
        click(info, R.id.rl_user_info_nick_name);
        // Before a phone is bound, tapping the nickname row only toasts bind_phone_toast and
        // starts nothing, so the next started activity is the phone bind.
        assertEquals(info.getString(R.string.bind_phone_toast), toast());

        click(info, R.id.rl_user_info_phone);
        ShadowActivity.IntentForResult request = started(info, LoginOrBindPhoneActivity.class, 262);
        LoginOrBindPhoneActivity bind = open(LoginOrBindPhoneActivity.class, request.intent);
        type(bind, R.id.et_login_phone_phone_num, "13900000077");
        // The picture code and, after the get-code click, the SMS code are read from
        // ShadowSHVRUser rather than typed as constants.
        type(bind, R.id.et_login_phone_pic_code, ShadowSHVRUser.lastPicCode());
        click(bind, R.id.btn_login_phone_get_phone_code);
        type(bind, R.id.et_login_phone_phone_code, ShadowSHVRUser.lastSmsCode());
        click(bind, R.id.btn_login_phone_login);
        assertEquals(info.getString(R.string.bind_success), toast());
        // The bind result goes back to info, not to main, since info started the bind activity
        // under request 262.
        back(info, request, bind);
        assertEquals("13900000077", text(info, R.id.tv_user_info_phone));

        click(info, R.id.rl_user_info_nick_name);
        request = started(info, ModifyNameActivity.class, 4);
        assertEquals("No Phone", request.intent.getStringExtra("nickname"));
        ModifyNameActivity name = open(ModifyNameActivity.class, request.intent);
        type(name, R.id.et_modify_name, "Neo");
        click(name, R.id.btn_modify_name_save);
        back(info, request, name);
        assertEquals("Neo", text(info, R.id.tv_user_info_nick_name));

        click(info, R.id.rl_user_info_head_icon);
        // The chooser is found by its fragment tag "ChoosePictureDialog", and its gallery button
        // is clicked on the dialog's own view tree.
        DialogFragment chooser = (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("ChoosePictureDialog");
        chooser.getDialog().findViewById(R.id.btn_chose_picture_gallery).performClick();
        idle();
        // The gallery request is implicit, so the class is passed as null and only request code 2
        // and the intent's data URI are checked.
        request = started(info, null, 2);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.intent.getData());
        // A made-up media URI stands for the picked image, and delivering it makes info start the
        // crop request that is read next with code 3.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        request = started(info, null, 3);
        Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // The crop result carries a 200×200 bitmap in the "data" extra, and it is the last step
        // before the avatar is saved.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        idle();
        assertEquals(info.getString(R.string.modify_nickname_success), toast());
        String avatar = SHVRUser.getInstance().getLocalUserInfo().getSmallimg();
        assertTrue(avatar.startsWith("file://"));

        controller.pause().resume();
        assertEquals("Neo", text(main, R.id.tv_mine_user));
        waitFor(() -> {
            Drawable shown = ((ImageView) main.findViewById(R.id.civ_mine_avatar)).getDrawable();
            return shown instanceof BitmapDrawable && MemoryCacheUtils.findCachedBitmapsForImageUri(avatar,
                    ImageLoader.getInstance().getMemoryCache()).contains(((BitmapDrawable) shown).getBitmap());
        });

        click(info, R.id.btn_user_info_exit);
        // The exit button opens a confirm dialog, and its right button is the one that logs out
        // and finishes info.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        idle();
        assertTrue(info.isFinishing());
        // The info result is handed to main under the original 261 request, and main must then
        // show the logged-out labels again.
        back(main, infoRequest, info);
        assertFalse(SHVRUser.getInstance().isLogin());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_user).getVisibility());
    }

    @Test
    public void nicknameMustBeGivenAndChanged() {
        signIn("demo", "demo123");
        Intent intent = new Intent().putExtra("nickname", "Demo");
        ModifyNameActivity name = open(ModifyNameActivity.class, intent);
        assertEquals("Demo", text(name, R.id.et_modify_name));
        // A name of only spaces counts as empty: the save toasts modify_nickname_empty and the
        // activity stays open.
        type(name, R.id.et_modify_name, "   ");
        click(name, R.id.btn_modify_name_save);
        assertEquals(name.getString(R.string.modify_nickname_empty), toast());
        assertFalse(name.isFinishing());

        // Saving the current name padded with spaces finishes with no result intent and leaves the
        // stored nickname as "Demo".
        type(name, R.id.et_modify_name, " Demo ");
        click(name, R.id.btn_modify_name_save);
        assertTrue(name.isFinishing());
        assertNull(shadowOf(name).getResultIntent());
        assertEquals("Demo", SHVRUser.getInstance().getLocalUserInfo().getNickname());
    }
}
