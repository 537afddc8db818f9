/*
 * Drives MainActivity's mine tab under Robolectric, using the Ui helpers, which run the main
 * looper after each click, open and result hand-back. The first test checks the logged-out labels
 * and that the collection entry only toasts before login. It then logs in through
 * SHVRLoginActivity and returns that result to main, after which the collection entry starts
 * CollectionActivity. The second test writes dummy image-cache files and a search, then checks
 * that the cache-size label and the clear-cache row follow what is on disk.
 */
package com.pelmenex.mine;

import android.view.View;

import com.pelmenex.R;
import com.pelmenex.common.utils.SHVREnvUtils;
import com.pelmenex.module.homepage.activity.MainActivity;
import com.pelmenex.module.login.SHVRLoginActivity;
import com.pelmenex.module.mine.activity.collection.CollectionActivity;
import com.pelmenex.sdk.SHVRApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Test
    public void mineShowsLoggedOutThenTheUser() {
        // setup() takes the activity through create, start and resume, and the controller is kept
        // so that the activity can be paused and resumed again later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        click(main, R.id.cibtn_mine);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_user).getVisibility());
        click(main, R.id.rlay_mine_collect);
        // Until there is a user, tapping the collection row only shows the login toast.
        assertEquals(main.getString(R.string.toast_login), ShadowToast.getTextOfLatestToast());

        click(main, R.id.rlay_login_bound);
        // started compares only the low 16 bits of the request code with 260, and returns the
        // intent that the result is later matched against.
        ShadowActivity.IntentForResult request = started(main, SHVRLoginActivity.class, 260);
        SHVRLoginActivity login = open(SHVRLoginActivity.class, request.intent);
        type(login, R.id.et_login_passport, "demo");
        type(login, R.id.et_login_pwd, "demo123");
        click(login, R.id.btn_login_login);
        // back passes the result code and intent that the login activity finished with to main, as
        // the result for the request above.
        back(main, request, login);
        // The activity is paused and resumed after the result is delivered, and the logged-in
        // assertions below are made only after that.
        controller.pause().resume();

        assertEquals("Demo", text(main, R.id.tv_mine_user));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_user).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_mine_login).getVisibility());
        click(main, R.id.rlay_mine_collect);
        assertEquals(CollectionActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheCachesAndSearchHistory() throws Exception {
        final MainActivity main = Robolectric.setupActivity(MainActivity.class);
        File cached = new File(SHVREnvUtils.getAppImgCacheDir(), "cached.jpg");
        FileOutputStream out = new FileOutputStream(cached);
        // 2 × 1024 × 1024 bytes of zeros is exactly 2 MiB, which the label must show as "2.0M".
        out.write(new byte[2 * 1024 * 1024]);
        out.close();
        // The search history must be non-empty before the clear, so the later isEmpty check shows
        // that clearing emptied it.
        SHVRApp.getInstance().search("demo", 1, 10, false, 0, 0, new SHVRApp.SHVRGetSearchResultListener());
        idle();
        assertFalse(SHVRApp.getInstance().getSearchHistory().isEmpty());

        click(main, R.id.cibtn_mine);
        assertEquals("2.0M", text(main, R.id.tv_cache_size));
        click(main, R.id.rlay_mine_clearcache);
        // The label is polled because clearing finishes through looper work: waitFor tries up to
        // 500 times, 20 ms apart, and asserts once more at the end.
        waitFor(() -> "0.0M".equals(text(main, R.id.tv_cache_size)));
        assertFalse(cached.exists());
        assertTrue(SHVRApp.getInstance().getSearchHistory().isEmpty());

        // what was cached while another tab showed counts when the tab shows again
        click(main, R.id.cibtn_home);
        // The same file is written again with 1 MiB while the home tab is showing, so "1.0M" can
        // only come from a recount when the mine tab is selected again.
        out = new FileOutputStream(cached);
        out.write(new byte[1024 * 1024]);
        out.close();
        click(main, R.id.cibtn_mine);
        assertEquals("1.0M", text(main, R.id.tv_cache_size));
    }
}
