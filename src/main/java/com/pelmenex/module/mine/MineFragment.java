/*
 * The profile tab. It shows the login state, the avatar, a blurred copy of the avatar as the
 * header background, the cache size, and entries to collections, play history, feedback, about and
 * the update check. onResume re-reads the local user record each time, loading the avatar
 * synchronously on a worker thread to feed updateHeaderBlur. When logged out, the default profile
 * drawable is blurred instead. The login entry opens UserInfoActivity or the login screen
 * depending on login state, and a return under request code 261 with a non-null Intent resets the
 * header to the logged-out look.
 */
package com.pelmenex.module.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelmenex.R;
import com.pelmenex.common.base.AboutActivity;
import com.pelmenex.common.base.MainFragment;
import com.pelmenex.common.utils.FastBlur;
import com.pelmenex.common.utils.ImageLoaderUtil;
import com.pelmenex.common.utils.SHTaskUtil;
import com.pelmenex.common.utils.SHVRCheckUpdateHelper;
import com.pelmenex.common.utils.SHVRFileUtils;
import com.pelmenex.module.login.SHVRLoginActivity;
import com.pelmenex.module.login.activity.UserInfoActivity;
import com.pelmenex.module.mine.activity.FeedBackActivity;
import com.pelmenex.module.mine.activity.collection.CollectionActivity;
import com.pelmenex.module.mine.activity.playrecord.PlayRecordActivity;
import com.pelmenex.sdk.SHVRApp;
import com.pelmenex.sdk.SHVRUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineFragment extends MainFragment implements View.OnClickListener {
    /**
     * Created in onCreate. clearCache does nothing while it is null.
     */
    private SHTaskUtil taskUtil;
    private ImageView headBackground;
    private CircleImageView avatarView;
    private TextView userNameView;
    private TextView cacheSizeView;
    private TextView loginHintView;
    /**
     * Written by the worker thread in onResume and read by updateHeaderBlur's background task. It
     * keeps the last loaded avatar after a logout.
     */
    private Bitmap headBitmap;

    /**
     * Uses headBitmap when logged in and the profile drawable otherwise. It blurs the image in
     * doInBackground with radius 25 and sets it on headBackground in onPostExecute.
     */
    private void updateHeaderBlur() {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = SHVRUser.getInstance().isLogin() ? headBitmap :
                        BitmapFactory.decodeResource(getResources(), R.drawable.profile);

                return FastBlur.getBlurBitmap(getContext(), bitmap, 25.0f);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                headBackground.setImageBitmap(bitmap);
            }
        }.execute();
    }

    private void openCollection() {
        startActivity(new Intent(getContext(), CollectionActivity.class));
    }

    private void openPlayRecord() {
        startActivity(new Intent(getContext(), PlayRecordActivity.class));
    }

    private void openFeedback() {
        startActivity(new Intent(getContext(), FeedBackActivity.class));
    }

    private void openAbout() {
        startActivity(new Intent(getContext(), AboutActivity.class));
    }

    /**
     * Uses request code 261 for the user screen and 260 for the login screen. Only 261 is handled
     * in onActivityResult here, matching the result code UserInfoActivity sets on logout.
     */
    private void openLoginOrUserInfo() {
        if (SHVRUser.getInstance().isLogin()) {
            startActivityForResult(new Intent(getContext(), UserInfoActivity.class), 261);
        } else {
            startActivityForResult(new Intent(getContext(), SHVRLoginActivity.class), 260);
        }
    }

    /**
     * doTask clears the search history and the cache files, then returns the recomputed size.
     * onTaskComplete casts that size to text for cacheSizeView.
     */
    private void clearCache() {
        if (taskUtil != null) {
            taskUtil.executeTask(new SHTaskUtil.SHVRTaskCallback() {
                @Override
                public SHTaskUtil.SHVRTaskResult doTask() {
                    SHVRApp.getInstance().clearSearchHistory();
                    SHVRFileUtils.clearCache();
                    return new SHTaskUtil.SHVRTaskResult(true, SHVRFileUtils.calcCacheSize());
                }

                @Override
                public void onTaskComplete(SHTaskUtil.SHVRTaskResult result) {
                    if (cacheSizeView != null) {
                        cacheSizeView.setText((CharSequence) result.getResult());
                    }
                }
            });
        }
    }

    @Override
    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getTitle() {
        return "MineFragment";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, not the result code. A non-null Intent counts as a
        // logout, because UserInfoActivity attaches one only after a successful logout.
        switch (requestCode) {
            case 261:
                if (data != null) {
                    // Resets the header to the logged-out look and blurs again, which now picks
                    // the default drawable because isLogin is false.
                    userNameView.setText("");
                    userNameView.setVisibility(View.GONE);
                    loginHintView.setVisibility(View.VISIBLE);
                    avatarView.setImageResource(R.drawable.profile);
                    updateHeaderBlur();
                }
        }
    }

    @Override
    public void onClick(View v) {
        // Collections and play history need a login; the other entries work either way.
        switch (v.getId()) {
            case R.id.rlay_login_bound:
                openLoginOrUserInfo();
                break;
            case R.id.rlay_mine_clearcache:
                clearCache();
                break;
            case R.id.rlay_mine_check_update:
                new SHVRCheckUpdateHelper(mainActivity).checkVersionManual();
                break;
            case R.id.rlay_mine_feedback:
                openFeedback();
                break;
            case R.id.rlay_mine_about:
                openAbout();
                break;
            case R.id.rlay_mine_collect:
                if (SHVRUser.getInstance().isLogin()) {
                    openCollection();
                } else {
                    Toast.makeText(getContext(), R.string.toast_login, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlay_mine_play_record:
                if (SHVRUser.getInstance().isLogin()) {
                    openPlayRecord();
                } else {
                    Toast.makeText(getContext(), R.string.toast_login, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskUtil = new SHTaskUtil();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, null);
        headBackground = (ImageView) view.findViewById(R.id.iv_mine_head_bg);
        avatarView = (CircleImageView) view.findViewById(R.id.civ_mine_avatar);
        userNameView = (TextView) view.findViewById(R.id.tv_mine_user);
        cacheSizeView = (TextView) view.findViewById(R.id.tv_cache_size);
        loginHintView = (TextView) view.findViewById(R.id.tv_mine_login);

        view.findViewById(R.id.rlay_mine_play_record).setOnClickListener(this);
        view.findViewById(R.id.rlay_mine_collect).setOnClickListener(this);
        view.findViewById(R.id.rlay_mine_feedback).setOnClickListener(this);
        view.findViewById(R.id.rlay_mine_check_update).setOnClickListener(this);
        view.findViewById(R.id.rlay_mine_clearcache).setOnClickListener(this);
        view.findViewById(R.id.rlay_mine_about).setOnClickListener(this);
        view.findViewById(R.id.rlay_login_bound).setOnClickListener(this);

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Cache size is recalculated when the fragment becomes visible.
        if (!hidden && cacheSizeView != null) {
            cacheSizeView.setText(SHVRFileUtils.calcCacheSize());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so nickname or avatar changes made in UserInfoActivity show up on
        // return.
        if (SHVRUser.getInstance().isLogin()) {
            SHVRUser.SHVRUserInfo userInfo = SHVRUser.getInstance().getLocalUserInfo();
            String nickName = userInfo.getNickname();
            final String iconPath = userInfo.getSmallimg();

            userNameView.setVisibility(View.VISIBLE);
            userNameView.setText(nickName + "");
            loginHintView.setVisibility(View.GONE);

            // A null or empty icon path skips loading, and the previous avatar and blur stay in
            // place.
            if (iconPath != null && !iconPath.equals("")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        // loadImageSync blocks, so it runs on a separate thread. The two
                        // displayImage calls below also load the same URL into avatarView and
                        // headBackground, and the blurred result replaces the header image when
                        // the blur finishes.
                        headBitmap = ImageLoader.getInstance().loadImageSync(iconPath, ImageLoaderUtil.getDisplayOptions());
                        updateHeaderBlur();
                    }
                }).start();
                ImageLoader.getInstance().displayImage(iconPath, avatarView);
                ImageLoader.getInstance().displayImage(iconPath, headBackground);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the first blur and cache size as soon as the views exist, before onResume runs.
        updateHeaderBlur();
        cacheSizeView.setText(SHVRFileUtils.calcCacheSize());
    }
}
