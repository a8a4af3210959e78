/*
 * Tests MainActivity's found and study tabs, the study record, and the collection and praise
 * lists, all against seeded data. Most waits use waitFor; waitAnimated is used where
 * SmartRefreshLayout's refresh and load-more animations must finish, because it moves the main
 * looper's clock forward. The found test pages news by pull up and pull down, with one failed pull
 * up caused by clearing the session. The collection test changes a course's state on its page and
 * then checks that both list screens reflect it.
 */
package com.meldalor.yibubu;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.MainActivity;
import com.meldalor.yibubu.activity.MyCollectionListActivity;
import com.meldalor.yibubu.activity.MyPraiseListActivity;
import com.meldalor.yibubu.activity.MyStudyRecordActivity;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.fragment.FoundNatureFragment;
import com.meldalor.yibubu.fragment.StudyFragment;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The found and study tabs of MainActivity, the study record, my collections and my praises. */
public class TabsTest extends AppTest {

    /** Like waitFor, but lets the main looper's clock run, so refresh animations play. */
    static void waitAnimated(BooleanSupplier condition) {
        // The deadline is 15 seconds of wall time, after which the assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // Each round moves the looper clock 50 ms, so timed animations progress, then sleeps
            // 10 ms of real time so that background work can deliver its results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked, since the lambda-driven callers do not
                // declare InterruptedException.
                throw new RuntimeException(e);
            }
        }
    }

    /** News list in pages of 10: more on pull up, page 1 again on pull down; the badge clears. */
    @Test
    public void foundTabPagesNewsAndClearsBadge() throws Exception {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        View badge = a.findViewById(R.id.llFound).findViewById(R.id.tvPoint); // the home tab has a tvPoint too
        // The badge must be visible before the tab is opened, otherwise its clearing proves
        // nothing.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        a.findViewById(R.id.llFound).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager scrolls over
        assertEquals(View.GONE, badge.getVisibility());

        View root = fragment(a, FoundNatureFragment.class).getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // The first page holds exactly 10 items.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        screenshot(a, "tabs-found");
        LoginInfo member = GlobalConsts.loginInfo; // a failed pull up loads the same page next time
        GlobalConsts.loginInfo = null;
        refresh.autoLoadMore();
        // Waiting for RefreshState.None makes sure the failed load has fully ended before the next
        // pull up.
        waitAnimated(() -> "没有会员信息，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && refresh.getState() == RefreshState.None);
        GlobalConsts.loginInfo = member;
        refresh.autoLoadMore();
        // 12 = the 10 items of page 1 plus the 2 of page 2; had the failed attempt counted as a
        // page, a later page would have been requested.
        waitAnimated(() -> list.getAdapter().getItemCount() == 12 && refresh.getState() == RefreshState.None);
        refresh.autoRefresh();
        // Pull down reloads page 1 and replaces the list, so the count drops back from 12 to 10.
        waitAnimated(() -> list.getAdapter().getItemCount() == 10 && refresh.getState() == RefreshState.None);
        // Lets layout run so that position 0 has a view.
        shadowOf(Looper.getMainLooper()).idle();
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("今日晨读：论语一则", text(first, R.id.tvTitle));
        first.findViewById(R.id.llRoot).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The first news item opens course 1003.
        assertEquals("1003", next.getStringExtra("curriculumId"));
    }

    /** Durations, the 7-day chart and the courses in progress; "all" opens the study record. */
    @Test
    public void studyTabShowsStatisticsChartAndRecord() throws Exception {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.llStudy).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View root = fragment(a, StudyFragment.class).getView();
        LineChartView chart = root.findViewById(R.id.linechart);
        RecyclerView courses = root.findViewById(R.id.rvRecord);
        // All three must hold at once: the durations, a single chart line and the course adapter
        // are filled by separate loads.
        waitFor(() -> text(root, R.id.tvDuration3).equals("29") && chart.getLineChartData().getLines().size() == 1
                && courses.getAdapter() != null);
        assertEquals("0", text(root, R.id.tvDuration1));
        assertEquals("3", text(root, R.id.tvDuration2));
        LineChartData data = chart.getLineChartData();
        List<PointValue> points = data.getLines().get(0).getValues();
        // One point per day for seven days; the last axis label is "今天", so index 6 is today and
        // the points run from oldest to newest.
        float[] minutes = {7, 0, 0, 10, 5, 7, 0};
        for (int i = 0; i < 7; i++) {
            assertEquals(minutes[i], points.get(i).getY(), 0.01);
        }
        List<AxisValue> days = data.getAxisXBottom().getValues();
        assertEquals("今天", new String(days.get(6).getLabelAsChars()));
        // The "all" label is built from the adapter's item count.
        assertEquals("全部" + courses.getAdapter().getItemCount() + "个", text(root, R.id.tvCourseAll));
        screenshot(a, "tabs-study");

        root.findViewById(R.id.rlCount).performClick();
        assertEquals(MyStudyRecordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The record screen is built on its own intent, not the recorded one, and shows the same
        // third duration as the tab.
        MyStudyRecordActivity r = Robolectric.buildActivity(MyStudyRecordActivity.class).setup().get();
        ListView records = r.findViewById(R.id.lvRecord);
        waitFor(() -> records.getAdapter() != null && text(r.getWindow().getDecorView(), R.id.tvDuration3).equals("29"));
        // The study record lists four entries.
        assertEquals(4, records.getAdapter().getCount());
        screenshot(r, "tabs-study-record");
    }

    /** Collecting a course on its page lists it first among my collections; un-praising drops it from my praises. */
    @Test
    public void collectionsAndPraisesFollowTheCoursePage() throws Exception {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class)
                .putExtra("curriculumId", "1002");
        ActivityController<CourseIntroduceActivity> c = Robolectric.buildActivity(CourseIntroduceActivity.class, intent).setup();
        CourseIntroduceActivity course = c.get();
        View collect = course.findViewById(R.id.ivCollection);
        View praise = course.findViewById(R.id.ivPraise);
        // This course starts out praised; the wait makes sure the click below un-praises it.
        waitFor(() -> praise.isSelected());
        collect.performClick();
        waitFor(collect::isSelected);
        praise.performClick();
        waitFor(() -> !praise.isSelected());
        // The course page is destroyed before the lists are opened, so they must read the server's
        // state.
        c.pause().stop().destroy();

        MyCollectionListActivity col = Robolectric.buildActivity(MyCollectionListActivity.class).setup().get();
        RecyclerView collections = col.findViewById(R.id.rvCourse);
        // Three collections, including the one just added.
        waitFor(() -> collections.getAdapter() != null && collections.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        View first = collections.getLayoutManager().findViewByPosition(0);
        // The course just collected is listed first.
        assertEquals("职场沟通", text(first, R.id.tvName));
        screenshot(col, "tabs-collections");
        first.performClick();
        assertEquals("1002", shadowOf(col).getNextStartedActivity().getStringExtra("curriculumId"));

        MyPraiseListActivity pr = Robolectric.buildActivity(MyPraiseListActivity.class).setup().get();
        RecyclerView praises = pr.findViewById(R.id.rvCourse);
        waitFor(() -> praises.getAdapter() != null);
        // Only one praised course remains after the un-praise.
        assertEquals(1, praises.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("项目管理入门", text(praises.getLayoutManager().findViewByPosition(0), R.id.tvName));
        screenshot(pr, "tabs-praises");
    }

    /** A member with no collections sees the empty view instead of a list. */
    @Test
    public void noCollectionsShowsEmptyView() {
        // A member seeded with no collections.
        login("13900139000", "888888");
        MyCollectionListActivity a = Robolectric.buildActivity(MyCollectionListActivity.class).setup().get();
        View empty = a.findViewById(R.id.llNoIntroduce);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // The empty view replaces the list rather than showing above an empty list.
        assertEquals(View.GONE, a.findViewById(R.id.rvCourse).getVisibility());
    }
}
