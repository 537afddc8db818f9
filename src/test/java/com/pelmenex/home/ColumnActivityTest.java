/*
 * Opens the category column screen with the type, typeName and tag extras it reads. It checks the
 * toolbar title and the list size, and that tapping an item's image starts the player. A second
 * open with the hot category type is expected to show a list of four.
 */
package com.pelmenex.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pelmenex.R;
import com.pelmenex.module.homepage.activity.ColumnActivity;
import com.pelmenex.module.vrmidia.VRMediaActivity;
import com.pelmenex.sdk.SHVRHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ColumnActivityTest {

    /**
     * Half a second of main-looper time lets the column's data load before the list is read.
     */
    private static ColumnActivity open(int type, String typeName, String tag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnActivity.class)
                .putExtra("type", type).putExtra("typeName", typeName).putExtra("tag", tag);
        ColumnActivity activity = Robolectric.buildActivity(ColumnActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    @Test
    public void columnScreenListsTheCategoryAndAClickPlays() {
        ColumnActivity activity = open(SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Other.getValue(), "Clips", "20110000");
        assertEquals("Clips", ((TextView) activity.findViewById(R.id.tv_toolbar_pelmenex)).getText().toString());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rv_column);
        assertEquals(3, list.getAdapter().getItemCount());
        // Only the first attached row's image is clicked; the started intent is read from the
        // activity's shadow rather than run.
        list.getChildAt(0).findViewById(R.id.iv_column_item).performClick();
        assertEquals(VRMediaActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // the hot type reads the hot list
        activity = open(SHVRHome.SHVRCatagoryType.SHVRCatagoryType_Hot.getValue(), "Hot", "hot");
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_column)).getAdapter().getItemCount());
    }
}
