/*
 * Checks the certificate screens against the stub server's data. The main screen's certificate tab
 * lists all certificates and the member's own, and the full list opens a certificate's courses.
 * The member's certificates open at the tapped position both from the mine tab and from the
 * certificate tab.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meldalor.yibubu.activity.CertificateListActivity;
import com.meldalor.yibubu.activity.CourseListActivity;
import com.meldalor.yibubu.activity.MainActivity;
import com.meldalor.yibubu.activity.MyCertificateActivity;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.utils.GlobalConsts;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;

import static com.meldalor.yibubu.ExamTest.row;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CertificateTest extends AppTest {

    static int count(RecyclerView rv) {
        // Returns -1 before an adapter is set, so a list that has not loaded yet is told apart
        // from an empty one.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    @Test
    public void certificateTabListsAllAndMineAndACertificatesCourses() throws Exception {
        login();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llCertificate).performClick();
        RecyclerView all = main.findViewById(R.id.rvAll);
        RecyclerView mine = main.findViewById(R.id.rvMine);
        waitFor(() -> count(all) == 3 && count(mine) == 2);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab's page scroll
        screenshot(main, "certificates");
        main.findViewById(R.id.tvAll).performClick();

        // Robolectric records started activities without launching them, so the recorded intent is
        // replayed to build the list screen.
        Intent intent = waitNext(main);
        assertEquals(CertificateListActivity.class.getName(), intent.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(CertificateListActivity.class, intent).setup().get();
        View first = row((RecyclerView) list.findViewById(R.id.rvCertificate), 0);
        screenshot(list, "certificate-list");
        first.performClick(); // 项目管理初级证书: course 1001
        intent = waitNext(list);
        assertEquals(CourseListActivity.class.getName(), intent.getComponent().getClassName());
        // Unchecked cast: the extra is read as whatever Serializable the app stored under
        // courseList.
        List<CourseInfo> courses = (List<CourseInfo>) intent.getSerializableExtra("courseList");
        assertEquals(1, courses.size());
        assertEquals("1001", courses.get(0).getCurriculumId());
    }

    @Test
    public void myCertificatesFromMineTabAndAtTheirPosition() throws Exception {
        login();
        // This static is not cleared by resetApp, so it is nulled here to make the wait below
        // observe this test's load rather than a list left by an earlier test.
        GlobalConsts.myCertificateInfoList = null;
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llMine).performClick();
        waitFor(() -> GlobalConsts.myCertificateInfoList != null);
        main.findViewById(R.id.flCertificate).performClick();
        Activity mineTab = Robolectric.buildActivity(MyCertificateActivity.class, waitNext(main)).setup().get();
        // The counter shows a 1-based position over the total, so "1/2" means the screen opened on
        // the first of two certificates.
        assertEquals("1/2", text(mineTab, R.id.tvNum));

        main.findViewById(R.id.llCertificate).performClick();
        RecyclerView mine = main.findViewById(R.id.rvMine);
        waitFor(() -> count(mine) == 2);
        row(mine, 1).performClick();
        Activity second = Robolectric.buildActivity(MyCertificateActivity.class, waitNext(main)).setup().get();
        assertEquals("2/2", text(second, R.id.tvNum));
        // Tapping row 1 gives the counter "2/2" and ViewPager page 1: the page index stays 0-based
        // while the counter adds one.
        assertEquals(1, ((ViewPager) second.findViewById(R.id.vpCertificate)).getCurrentItem());
        screenshot(second, "my-certificate");
    }
}
