/*
 * Starts the app from the launcher intent that the package manager resolves, with the member
 * logged in, and waits until the home tab's course list and banner have data before it takes the
 * first-screen screenshot. The helpers turn a possibly unloaded list or banner into a count of 0,
 * so polling can begin before data arrives. The test then switches to the found tab and back,
 * checking each time that only the chosen tab's label is highlighted.
 */
package com.meldalor.yibubu;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldalor.yibubu.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start (README "Start"): the app runs from its launcher activity against the stub server, with
 * the seeded member logged in, and its first screen is written to target/screens/start.png.
 */
public class StartTest extends AppTest {

    /**
     * Returns 0 while the RecyclerView has no adapter yet, rather than failing.
     */
    private static int count(View list) {
        RecyclerView.Adapter adapter = ((RecyclerView) list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Looks only at the banner's direct children and uses the first ViewPager that has an adapter;
     * it returns 0 if there is none.
     */
    private static int bannerCount(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof ViewPager && ((ViewPager) banner.getChildAt(i)).getAdapter() != null) {
                return ((ViewPager) banner.getChildAt(i)).getAdapter().getCount();
            }
        }
        return 0;
    }

    private static boolean highlighted(MainActivity a, int textId) {
        return ((TextView) a.findViewById(textId)).getCurrentTextColor() == ContextCompat.getColor(a, R.color.colorMain);
    }

    @Test
    public void start() throws Exception {
        // the seeded member's session, as a returning user has it: the course list needs a member
        login();
        Context app = RuntimeEnvironment.getApplication();
        // The launcher intent must resolve to MainActivity, the screen this test builds.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // At least four tab pages must be present.
        assertTrue(((ViewPager) a.findViewById(R.id.vpMain)).getAdapter().getCount() >= 4);

        waitFor(() -> count(a.findViewById(R.id.rvCourse)) > 0 && bannerCount(a.findViewById(R.id.home_arl)) > 0);
        assertTrue(highlighted(a, R.id.tvCourse));
        System.out.println("first screen: " + screenshot(a, "start").getAbsolutePath());

        AccountTest.tab(a, R.id.llFound);
        assertTrue(highlighted(a, R.id.tvFound));
        assertTrue(!highlighted(a, R.id.tvCourse));
        waitFor(() -> count(a.findViewById(R.id.recyclerView)) > 0);
        AccountTest.tab(a, R.id.llCourse);
        assertTrue(highlighted(a, R.id.tvCourse));
        assertTrue(!highlighted(a, R.id.tvFound));
    }
}
