/*
 * Drives the course screens end to end against the stub server: the home tab's list and banner;
 * the course page with its chapters, lecturers and comments; collecting, praising and commenting;
 * buying with points after a top-up; sharing; the member's courses and their tabbed detail; the
 * listening page; and the messages entry. Screens open either from a curriculum id or by replaying
 * the intent the previous screen started, on a 360x740dp screen set by the qualifiers. Rows are
 * built straight from adapters and tapped through click(), which idles the main looper and reopens
 * ButterKnife's gate. Each test logs in first and relies on the server's reset data.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.meldalor.yibubu.activity.AudioNewActivity;
import com.meldalor.yibubu.activity.CourseDetailActivity;
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.CourseListActivity;
import com.meldalor.yibubu.activity.CourseListDetailActivity;
import com.meldalor.yibubu.activity.ListenerActivity;
import com.meldalor.yibubu.activity.MainActivity;
import com.meldalor.yibubu.activity.MessageActivity;
import com.meldalor.yibubu.activity.MyWalletActivity;
import com.meldalor.yibubu.activity.StudyRecordActivity;
import com.meldalor.yibubu.activity.VideoActivity;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.CourseInfo;
import com.meldalor.yibubu.entity.OrderInfo;
import com.meldalor.yibubu.adapter.TabFragmentPagerAdapter;
import com.meldalor.yibubu.fragment.CourseFragment;
import com.meldalor.yibubu.fragment.CourseIntroduceFragment;
import com.meldalor.yibubu.fragment.ExamEnterFragment;
import com.meldalor.yibubu.fragment.MineFragment;
import com.meldalor.yibubu.model.OrdersModel;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.PayCourseDialog;
import com.meldalor.yibubu.wiget.ShareDialog;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Courses: the home tab, course pages, buying, sharing, my courses, and the messages entry. */
@Config(qualifiers = "w360dp-h740dp")
public class CoursesTest extends AppTest {

    static <T extends Activity> T open(Class<T> cls, String curriculumId) {
        // Builds an explicit intent carrying only the curriculumId extra; setup() takes the
        // activity through create, start, resume and visible before it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("curriculumId", curriculumId);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent started) {
        // Checks that the started intent names the expected activity before building it, so a
        // wrong navigation fails here rather than as a broken screen.
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    static int count(View root, int id) {
        View v = root.findViewById(id);
        // Returns the item count of a RecyclerView's or a ListView's adapter; any other view type
        // fails the cast. A result of 0 stands both for no adapter and for an empty list.
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter a = ((RecyclerView) v).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        ListView lv = (ListView) v;
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    /** A RecyclerView row bound as the list shows it. */
    static View row(View root, int id, int position) {
        RecyclerView rv = root.findViewById(id);
        // Creates and binds a fresh holder outside the RecyclerView, so a row exists even if
        // layout never placed it on screen. Listeners set while binding are attached to the
        // returned view, which has no parent.
        RecyclerView.ViewHolder h = rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(position));
        rv.getAdapter().bindViewHolder(h, position);
        return h.itemView;
    }

    /** A ListView row as the list shows it. */
    static View listRow(View root, int id, int position) {
        ListView lv = root.findViewById(id);
        // Passing no convertView makes the adapter inflate a new row, so each call reflects the
        // adapter's current state rather than an earlier row's.
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * ButterKnife lets one click through until a task it posts to the clicked view has run; a row
     * built here is not attached, so the gate is opened again as the next frame would.
     */
    static void click(View v) throws Exception {
        // Asserts that a listener handled the click, then runs whatever the listener posted to the
        // main looper before reopening the gate.
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
    }

    static Intent next(Activity a) {
        // Unlike waitNext this does not wait: the activity must already have been started by the
        // time click() returned.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** Draws a dialog's window into target/screens/NAME.png. */
    static void screenshot(Dialog dialog, String name) throws Exception {
        View view = dialog.getWindow().getDecorView();
        // Draws at the window's current size with no layout step, so the dialog must already be
        // shown; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the object's runtime class, so a field declared in a
        // superclass raises NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void homeTabListsCoursesAndBannerAndOpensByTemplate() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, CourseFragment.class).getView();
        // The banner ViewPager has no id of its own; it is reached as the first child of home_arl,
        // and the wait holds until its adapter reports three pages.
        waitFor(() -> count(home, R.id.rvCourse) == 6);
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.home_arl)).getChildAt(0);
        waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 3);
        screenshot(main, "courses-home");

        // banner 0 is course 1001 (AppTpl "0"), banner 1 is 1003 (AppTpl "2")
        click((View) banner.getAdapter().instantiateItem(banner, 0));
        Intent intent = next(main);
        assertEquals(CourseIntroduceActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1001", intent.getStringExtra("curriculumId"));
        click((View) banner.getAdapter().instantiateItem(banner, 1));
        intent = next(main);
        assertEquals(ListenerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1003", intent.getStringExtra("curriculumId"));

        // list rows open the same way
        RecyclerView rv = home.findViewById(R.id.rvCourse);
        for (int i = 0; i < 6; i++) {
            click(row(home, R.id.rvCourse, i));
            intent = next(main);
            String id = intent.getStringExtra("curriculumId");
            // In this data courses 1003 and 1004 open the listening page and the other four open
            // the course page; the id is the assert message, so a failure names the course.
            boolean listen = id.equals("1003") || id.equals("1004");
            assertEquals(id, listen ? ListenerActivity.class.getName() : CourseIntroduceActivity.class.getName(),
                    intent.getComponent().getClassName());
        }

        // pulling down loads the list again
        RecyclerView.Adapter before = rv.getAdapter();
        // The refresh runs through delayed steps on the main looper, so each pass also advances
        // the clock by 100 ms. A new adapter instance shows the list was really reloaded, not just
        // left at six items.
        com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = home.findViewById(R.id.refreshLayout);
        refresh.autoRefresh();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rv.getAdapter() != before && rv.getAdapter().getItemCount() == 6;
        });

        // "all courses" passes the same list
        click(home.findViewById(R.id.tvCourseAll));
        // The all-courses screen is built from the intent the home screen started and must show
        // the same six courses, led by the same first one.
        CourseListActivity all = open(CourseListActivity.class, next(main));
        assertEquals(6, count(all.getWindow().getDecorView(), R.id.rvCourse));
        assertEquals("项目管理入门", text(row(all.getWindow().getDecorView(), R.id.rvCourse, 0), R.id.tvName));
        screenshot(all, "courses-all");
    }

    @Test
    public void coursePageShowsChaptersLecturersAndComments() throws Exception {
        login();
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, "1001");
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lvChapter) == 2 && count(root, R.id.lvComment) == 2);
        assertEquals("项目管理入门", text(root, R.id.tvTitle));
        // joined free course: no buy bar, the chapters tab is open
        assertEquals(View.GONE, root.findViewById(R.id.llForFree).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutCourse).getVisibility());
        assertEquals(3, count(root, R.id.lvLecture));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llNoIntroduce).getVisibility());
        screenshot(a, "courses-page");

        // the first chapter is open; tapping another moves the expansion, tapping it again closes it
        View chapter0 = listRow(root, R.id.lvChapter, 0);
        assertEquals(View.VISIBLE, chapter0.findViewById(R.id.lvSection).getVisibility());
        assertEquals(2, count(chapter0, R.id.lvSection));
        // listRow builds rows anew, so every check re-reads the adapter after a click: the
        // expanded chapter is adapter state, and opening chapter 1 collapses chapter 0.
        click(listRow(root, R.id.lvChapter, 1).findViewById(R.id.llRoot));
        assertEquals(View.GONE, listRow(root, R.id.lvChapter, 0).findViewById(R.id.lvSection).getVisibility());
        View chapter1 = listRow(root, R.id.lvChapter, 1);
        assertEquals(View.VISIBLE, chapter1.findViewById(R.id.lvSection).getVisibility());
        click(chapter1.findViewById(R.id.llRoot));
        assertEquals(View.GONE, listRow(root, R.id.lvChapter, 1).findViewById(R.id.lvSection).getVisibility());

        // a section opens its courseware with what CoursewareBaseActivity reads
        click(listRow(chapter0, R.id.lvSection, 0));
        Intent video = waitNext(a);
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        // The course, chapter id, section and auth info all travel as intent extras; the
        // Serializable ones are checked by their ids.
        assertEquals("1001", ((CourseDetail) video.getSerializableExtra("courseDetail")).getCurriculumId());
        assertEquals("2001", video.getStringExtra("chapterId"));
        assertEquals("3001", ((CourseDetail.ChaptersBean.SectionsBean) video.getSerializableExtra("section")).getSectionId());
        assertNotNull(video.getSerializableExtra("authInfo"));

        // lecturers and comments tabs
        click(root.findViewById(R.id.llComment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layoutComment).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.llpinglun).getVisibility());
        screenshot(a, "courses-page-comments");
    }

    @Test
    public void collectPraiseAndCommentAreStoredAndShownAgain() throws Exception {
        login();
        // a page whose course did not load has nothing to collect, praise or comment on yet
        CourseIntroduceActivity failed = open(CourseIntroduceActivity.class, "1999");
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(failed.findViewById(R.id.ivCollection));
        click(failed.findViewById(R.id.ivPraise));
        click(failed.findViewById(R.id.llComment));
        ((EditText) failed.findViewById(R.id.etContent)).setText("先占个座");
        click(failed.findViewById(R.id.tvSend));
        assertFalse(failed.findViewById(R.id.ivCollection).isSelected());

        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, "1001");
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.lvComment) == 2);
        // the seed has 1001 collected and praised
        assertTrue(root.findViewById(R.id.ivCollection).isSelected());
        assertTrue(root.findViewById(R.id.ivPraise).isSelected());
        click(root.findViewById(R.id.ivCollection));
        // Each toggle waits for the icon to change, letting the request finish before the next
        // tap.
        waitFor(() -> !root.findViewById(R.id.ivCollection).isSelected());
        click(root.findViewById(R.id.ivPraise));
        waitFor(() -> !root.findViewById(R.id.ivPraise).isSelected());
        click(root.findViewById(R.id.llComment));
        ((EditText) root.findViewById(R.id.etContent)).setText("  ");
        // A comment of only spaces is refused with a toast; the real text that follows adds a
        // third comment.
        click(root.findViewById(R.id.tvSend));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.etContent)).setText("案例很实用");
        click(root.findViewById(R.id.tvSend));
        waitFor(() -> count(root, R.id.lvComment) == 3);
        assertEquals("评论成功，等待后台审核，请耐心等待", ShadowToast.getTextOfLatestToast());

        // a new page reads it all back from the server
        CourseIntroduceActivity again = open(CourseIntroduceActivity.class, "1001");
        View root2 = again.getWindow().getDecorView();
        waitFor(() -> count(root2, R.id.lvComment) == 3 && count(root2, R.id.lvChapter) == 2);
        assertFalse(root2.findViewById(R.id.ivCollection).isSelected());
        assertFalse(root2.findViewById(R.id.ivPraise).isSelected());
        assertEquals("案例很实用", text(listRow(root2, R.id.lvComment, 0), R.id.tvContent));
        click(root2.findViewById(R.id.ivCollection));
        waitFor(() -> root2.findViewById(R.id.ivCollection).isSelected());
    }

    @Test
    public void buyWithPointsOrTopUpFirst() throws Exception {
        login();
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, "1005");
        View root = a.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.llForFree).getVisibility() == View.VISIBLE);
        assertEquals("600", text(root, R.id.tvPoint));
        // 500 points against a price of 600: the dialog offers the wallet
        click(root.findViewById(R.id.tvJoinStudy));
        // Because click() ran the main looper, the latest dialog is the one the join tap just
        // opened; its confirm text depends on whether the balance covers the price.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayCourseDialog);
        assertEquals("余额不足，去充值", text(dialog.getWindow().getDecorView(), R.id.tvConfirm));
        screenshot(dialog, "courses-buy-short");
        click(dialog.findViewById(R.id.tvConfirm));
        assertEquals(MyWalletActivity.class.getName(), next(a).getComponent().getClassName());

        // a paid top-up of 100 makes exactly 600
        OrderInfo[] order = new OrderInfo[1];
        // Creates a top-up order through the app's own model; an error callback fails the test.
        // The server then marks the order paid, and the app only sees the new balance after
        // logging in again, since login refills GlobalConsts.loginInfo.
        new OrdersModel(new Object()).getPayOrderInfo(100, 100, 1, new OrdersModel.PayInfoListener() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                order[0] = orderInfo;
            }

            @Override
            public void onError(String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> order[0] != null);
        StubServer.get().markOrderPaid(order[0].getOrderId());
        login();
        assertEquals(60000, GlobalConsts.loginInfo.getPoint(), 0.001);

        click(root.findViewById(R.id.tvJoinStudy));
        dialog = ShadowDialog.getLatestDialog();
        // With the balance now equal to the price, the same tap offers the purchase instead of the
        // wallet.
        assertEquals("确认购买", text(dialog.getWindow().getDecorView(), R.id.tvConfirm));
        click(dialog.findViewById(R.id.tvConfirm));
        waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
        // The local balance drops to zero as soon as the purchase succeeds, before any new login.
        assertEquals(0, GlobalConsts.loginInfo.getPoint(), 0.001);
        // the page reloads as bought: no buy bar, the comment box is offered
        waitFor(() -> root.findViewById(R.id.llForFree).getVisibility() == View.GONE);
        click(root.findViewById(R.id.llComment));
        assertEquals(View.VISIBLE, root.findViewById(R.id.llpinglun).getVisibility());
        // the server took the points and the course is the member's
        assertEquals(0, login().getPoint(), 0.001);
        StudyRecordActivity mine = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        View list = mine.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.rvRecord) > 0);
        // The bought course must appear first in the member's course list.
        assertEquals("Excel 高手之路", text(row(list, R.id.rvRecord, 0), R.id.tvName));
    }

    @Test
    public void withdrawnCourseCannotBeBought() throws Exception {
        login();
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, "1006");
        View root = a.getWindow().getDecorView();
        waitFor(() -> root.findViewById(R.id.llForFree).getVisibility() == View.VISIBLE);
        // Course 1006 still shows the buy bar, but its button is relabelled and not clickable, so
        // no purchase dialog can open.
        assertEquals("课程已停售", text(root, R.id.tvJoinStudy));
        assertFalse(root.findViewById(R.id.tvJoinStudy).isClickable());
    }

    @Test
    public void shareBuildsTheWeChatRequest() throws Exception {
        login();
        CourseIntroduceActivity a = open(CourseIntroduceActivity.class, "1001");
        View root = a.getWindow().getDecorView();
        // Waiting for the chapters ensures the course has loaded, with the title and link the
        // share uses, before the share button is tapped.
        waitFor(() -> count(root, R.id.lvChapter) == 2);
        SendMessageToWX.Req req = shareToTimeline(a);
        screenshot(ShadowDialog.getLatestDialog(), "courses-share");
        assertEquals("项目管理入门", req.message.title);
        assertTrue(req.message.thumbData != null && req.message.thumbData.length > 0);
        String url = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        // The shared link carries the course id together with the store and member ids as query
        // parameters.
        assertTrue(url, url.contains("CurriculumId=1001&StoreId=1832394939654610&MemberId=2000000000000001"));

        // the course detail and listening pages share the same way
        CourseDetailActivity detail = open(CourseDetailActivity.class, "1001");
        View study = fragment(detail, CourseIntroduceFragment.class).getView();
        waitFor(() -> count(study, R.id.lvChapter) == 2);
        // On the detail screen the intro fragment holds the course, so its chapters are awaited
        // before sharing.
        assertEquals("项目管理入门", shareToTimeline(detail).message.title);
        ListenerActivity listener = open(ListenerActivity.class, "1003");
        waitFor(() -> count(listener.getWindow().getDecorView(), R.id.rvCourse) == 3);
        req = shareToTimeline(listener);
        assertEquals("每日晨读", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.contains("CurriculumId=1003&"));
    }

    @Test
    public void myCoursesOpenTheCoursePagerAndItsTabs() throws Exception {
        login();
        StudyRecordActivity mine = Robolectric.buildActivity(StudyRecordActivity.class).setup().get();
        View list = mine.getWindow().getDecorView();
        waitFor(() -> count(list, R.id.rvRecord) == 4);
        screenshot(mine, "courses-mine");
        RecyclerView rv = list.findViewById(R.id.rvRecord);
        // Reads the adapter's private course list to find the row of course 1001, so the test does
        // not depend on the order the server returns. The loop throws IndexOutOfBoundsException if
        // the course is missing.
        List<CourseInfo> courses = (List<CourseInfo>) field(rv.getAdapter(), "courseInfoList");
        int p = 0;
        while (!courses.get(p).getCurriculumId().equals("1001")) {
            p++;
        }
        click(row(list, R.id.rvRecord, p));
        // recreated (e.g. rotated), the screen still shows the course, once
        CourseListDetailActivity pager = Robolectric.buildActivity(CourseListDetailActivity.class, next(mine)).setup().recreate().get();
        // A single fragment after recreate() shows that the activity does not add a second copy
        // alongside the one the fragment manager restored.
        assertEquals(1, pager.getSupportFragmentManager().getFragments().size());
        View card = pager.getWindow().getDecorView();
        assertEquals("项目管理入门", text(card, R.id.tvTitle));
        ViewPager vp = card.findViewById(R.id.vpCourse);
        assertEquals(1, vp.getAdapter().getCount());
        // The adapter has one item, so the pager's first child is that page, and "01:20" is the
        // time label it shows.
        assertEquals("01:20", text(vp.getChildAt(0), R.id.tvTime));
        screenshot(pager, "courses-mine-pager");
        click(vp.getChildAt(0).findViewById(R.id.flRoot));
        CourseDetailActivity detail = open(CourseDetailActivity.class, next(pager));
        View page = detail.getWindow().getDecorView();
        View study = fragment(detail, CourseIntroduceFragment.class).getView();
        waitFor(() -> count(study, R.id.lvChapter) == 2);
        assertEquals("项目管理入门", text(study, R.id.tvTitle));
        screenshot(detail, "courses-detail-study");

        // three tabs: study (intro), test (exam rules of the bought course), mine
        ViewPager tabs = page.findViewById(R.id.vpMain);
        // Tapping a tab label moves the ViewPager to that page; getItem is used only to check
        // which fragment type sits at each position.
        assertEquals(3, tabs.getAdapter().getCount());
        click(page.findViewById(R.id.llTest));
        assertEquals(1, tabs.getCurrentItem());
        assertTrue(((TabFragmentPagerAdapter) tabs.getAdapter()).getItem(1) instanceof ExamEnterFragment);
        View test = fragment(detail, ExamEnterFragment.class).getView();
        // The exam tab shows the first of two entries once the bought course's rules load; the
        // extra second of idling lets the page settle before the screenshot.
        waitFor(() -> "1/2".equals(text(test, R.id.tvNum)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(detail, "courses-detail-test");
        click(page.findViewById(R.id.llMine));
        assertEquals(2, tabs.getCurrentItem());
        assertTrue(((TabFragmentPagerAdapter) tabs.getAdapter()).getItem(2) instanceof MineFragment);
    }

    @Test
    public void courseDetailShowsTheIntroBlocks() throws Exception {
        login();
        CourseDetailActivity detail = open(CourseDetailActivity.class, "1003");
        View page = detail.getWindow().getDecorView();
        // rvIntroduce is read through listRow, so it is a ListView despite its name, and count()
        // takes the ListView branch for it.
        waitFor(() -> count(page, R.id.rvIntroduce) == 2);
        click(page.findViewById(R.id.llIntroduce));
        View text = listRow(page, R.id.rvIntroduce, 0);
        assertEquals("每天清晨十分钟，与经典相伴。", text(text, R.id.tvContent));
        // An image row hides its text view and shows its image view, while row 0 is a text block.
        View image = listRow(page, R.id.rvIntroduce, 1);
        assertEquals(View.VISIBLE, image.findViewById(R.id.ivContent).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.tvContent).getVisibility());
        screenshot(detail, "courses-detail-intro");
    }

    /** A later chapter without a section list and a section without lecturers still show the rest. */
    @Test
    public void chapterWithoutSectionsAndSectionWithoutLecturers() throws Exception {
        login();
        CourseDetailActivity detail = open(CourseDetailActivity.class, "1001");
        CourseIntroduceFragment intro = fragment(detail, CourseIntroduceFragment.class);
        View study = intro.getView();
        waitFor(() -> count(study, R.id.lvChapter) == 2);
        // Reads the activity's private course and edits it in place, removing the first section's
        // lecturers and the second chapter's sections. setData then renders it again, and both
        // chapters and one lecturer must still show.
        CourseDetail course = (CourseDetail) field(detail, "courseDetails");
        course.getChapters().get(0).getSections().get(0).setLecturers(null);
        course.getChapters().get(1).setSections(null);
        intro.setData(course);
        assertEquals(2, count(study, R.id.lvChapter));
        assertEquals(1, count(study, R.id.lvLecture));
    }

    @Test
    public void listenerPageListsSectionsAndOpensTheAudio() throws Exception {
        login();
        ListenerActivity a = open(ListenerActivity.class, "1003");
        View root = a.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.rvCourse) == 3);
        assertEquals("每日晨读", text(root, R.id.tvTitle));
        // The hidden buy bar shows that no purchase is offered on the listening page for this
        // member.
        assertEquals(View.GONE, root.findViewById(R.id.llForFree).getVisibility());
        screenshot(a, "courses-listener");
        click(row(root, R.id.rvCourse, 0));
        Intent audio = waitNext(a);
        assertEquals(AudioNewActivity.class.getName(), audio.getComponent().getClassName());
        assertEquals("1003", ((CourseDetail) audio.getSerializableExtra("courseDetail")).getCurriculumId());
        assertEquals("2005", audio.getStringExtra("chapterId"));
        // The audio screen receives its file as an http or https address rather than a local path.
        assertTrue(audio.getStringExtra("filePath").startsWith("http"));
    }

    @Test
    public void messagesEntryShowsTheMembersMessages() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = fragment(main, CourseFragment.class).getView();
        // The badge becomes visible once the unread count arrives. The message list is checked
        // right after setup() without a wait, so it must already be filled by the time the
        // activity is set up.
        waitFor(() -> home.findViewById(R.id.tvPoint).getVisibility() == View.VISIBLE);
        assertEquals("3", text(home, R.id.tvPoint));
        click(home.findViewById(R.id.flMessage));
        MessageActivity messages = open(MessageActivity.class, next(main));
        View root = messages.getWindow().getDecorView();
        assertEquals(3, count(root, R.id.rvMessage));
        assertEquals("系统维护通知", text(row(root, R.id.rvMessage, 0), R.id.tvTitle));
        screenshot(messages, "courses-messages");
    }
}
