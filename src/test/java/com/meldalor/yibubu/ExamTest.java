/*
 * Drives the exam flow under Robolectric: from a course's test tab or the exam entry screen,
 * through a rule card and the exam info screen to the paper, and on to the exam record list. Each
 * step builds the next activity from the intent the previous screen started, so the screens are
 * run in the order the app opens them. The helpers advance the main looper's clock before they act
 * or read, so that delayed UI work such as the move to the next question or pager layout has run.
 * The first test answers every question type and expects a full score in the records. The second
 * shortens the exam time so the paper submits itself, then checks that a used-up exam is refused.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.meldalor.yibubu.activity.CourseDetailActivity;
import com.meldalor.yibubu.activity.ExamActivity;
import com.meldalor.yibubu.activity.ExamEnterActivity;
import com.meldalor.yibubu.activity.ExamInfoActivity;
import com.meldalor.yibubu.activity.ExamRecordActivity;
import com.meldalor.yibubu.entity.ExamInfo;
import com.meldalor.yibubu.fragment.ExamEnterFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ExamTest extends AppTest {

    /**
     * Clicks the view, then runs the looper long enough that any delayed follow-up of the click
     * has fired before the caller reads the screen.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500)); // single choices move on after 500 ms
    }

    /** The ViewPager card whose title is the given rule title. */
    static View card(ViewPager pager, String title) {
        // Only pages the ViewPager has already created as children can match, and they exist only
        // after layout has run. Pages are matched by their tvTitle text, not by adapter position,
        // and a missing card fails the test through the AssertionError.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (title.equals(((TextView) page.findViewById(R.id.tvTitle)).getText().toString())) return page;
        }
        throw new AssertionError("no card " + title);
    }

    /** The laid-out row at the position. */
    static View row(RecyclerView rv, int position) {
        // findViewByPosition returns null for a position that has not been laid out, so the looper
        // runs first to let layout happen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void courseTestTabRuleToPaperWithAllTypesAndScore() throws Exception {
        login();
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class).putExtra("curriculumId", "1001");
        CourseDetailActivity course = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup().get();
        course.findViewById(R.id.llTest).performClick();
        Fragment tab = null;
        // If several ExamEnterFragment instances are attached, the last one wins; if there are
        // none, tab stays null and the next line throws.
        for (Fragment f : course.getSupportFragmentManager().getFragments()) if (f instanceof ExamEnterFragment) tab = f;
        ViewPager rules = tab.getView().findViewById(R.id.vpCourse);
        // The adapter is set only once the rules have loaded, so the wait also checks that this
        // course has exactly two rules.
        waitFor(() -> rules.getAdapter() != null && rules.getAdapter().getCount() == 2);
        View card = card(rules, "项目管理结业考试");
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tab's page scroll
        screenshot(course, "exam-rules");
        card.performClick();

        Activity info = Robolectric.buildActivity(ExamInfoActivity.class, waitNext(course)).setup().get();
        assertEquals("5道", text(info, R.id.tvCount));
        assertEquals("1/3  次", text(info, R.id.tvTimes));
        // The end time must be a plain date with a four-digit year and two-digit month and day,
        // with no time part.
        assertTrue(text(info, R.id.tvEndTime).matches("\\d{4}-\\d\\d-\\d\\d"));
        screenshot(info, "exam-info");
        info.findViewById(R.id.tvCommit).performClick();

        ActivityController<ExamActivity> controller = Robolectric.buildActivity(ExamActivity.class, waitNext(info)).setup();
        ExamActivity exam = controller.get();
        // true/false 7001 (right: 1st), 7002 (2nd); single choice 7003 (1st), 7004 (2nd)
        int[] picks = {R.id.llOpt1, R.id.llOpt2, R.id.llOpt1, R.id.llOpt2};
        String[] types = {"判断题", "判断题", "单选题", "单选题"};
        // a second pick before the half second is up is held: the first counts, one question passes
        assertEquals("1/5", text(exam, R.id.tvNum));
        // idle() runs only tasks that are due now, not the delayed advance, so the click below
        // still lands on question 1 and the loop then starts at question 2.
        exam.findViewById(picks[0]).performClick();
        shadowOf(getMainLooper()).idle();
        click(exam, R.id.llOpt2);
        for (int i = 1; i < picks.length; i++) {
            // For example, i = 1 expects "2/5": one question has passed despite the two clicks
            // above.
            assertEquals((i + 1) + "/5", text(exam, R.id.tvNum));
            assertEquals(types[i], text(exam, R.id.tvType));
            click(exam, picks[i]);
        }
        // multiple choice 7005: the first three are right
        assertEquals("5/5", text(exam, R.id.tvNum));
        assertEquals("多选题", text(exam, R.id.tvType));
        assertEquals("以下哪些属于项目干系人？", text(exam, R.id.tvContent));
        assertTrue(text(exam, R.id.tvTime).startsWith("剩余00:"));
        // Multiple-choice picks do not advance the paper, so all three land on question 5 before
        // the commit.
        click(exam, R.id.llOpt1);
        click(exam, R.id.llOpt2);
        click(exam, R.id.llOpt3);
        screenshot(exam, "exam-multi");
        exam.findViewById(R.id.tvCommit).performClick();
        waitFor(exam::isFinishing);
        // Destroying the finished exam ends its lifecycle before the record screen is built.
        controller.destroy();

        Activity records = Robolectric.buildActivity(ExamRecordActivity.class).setup().get();
        RecyclerView rv = records.findViewById(R.id.rvRecord);
        waitFor(() -> rv.getAdapter() != null);
        View first = row(rv, 0);
        assertEquals("项目管理结业考试", ((TextView) first.findViewById(R.id.tvTitle)).getText().toString());
        // 100 points means all five answers counted: the first true/false pick, then options 2, 1
        // and 2, then the first three options of the multiple choice.
        assertEquals("100分", ((TextView) first.findViewById(R.id.tvScore)).getText().toString());
        screenshot(records, "exam-records");
    }

    @Test
    public void anExamEndsWhenItsTimeIsUpAndUsedUpAttemptsAreRefused() {
        login();
        // This course is opened on the entry screen directly, and "1/1" shows that it has a single
        // rule.
        Intent enter = new Intent(RuntimeEnvironment.getApplication(), ExamEnterActivity.class).putExtra("curriculumId", "1002");
        Activity list = Robolectric.buildActivity(ExamEnterActivity.class, enter).setup().get();
        ViewPager rules = list.findViewById(R.id.vpCourse);
        waitFor(() -> rules.getAdapter() != null);
        assertEquals("1/1", text(list, R.id.tvNum));
        card(rules, "沟通能力测评").performClick();

        Activity info = Robolectric.buildActivity(ExamInfoActivity.class, waitNext(list)).setup().get();
        assertEquals("1/2  次", text(info, R.id.tvTimes));
        info.findViewById(R.id.tvCommit).performClick();
        Intent first = waitNext(info);
        assertTrue(first.getComponent().getClassName().endsWith("ExamActivity"));
        // given one second, the exam submits itself when the time is up
        ExamInfo paper = (ExamInfo) first.getSerializableExtra("examInfo");
        // The paper is changed before the activity is built, and putExtra replaces the extra, so
        // the exam starts with the shortened time.
        paper.setExamTime("1");
        ExamActivity exam = Robolectric.buildActivity(ExamActivity.class, first.putExtra("examInfo", paper)).setup().get();
        // Nothing is clicked here, so the finish can only come from the timer running out.
        waitFor(exam::isFinishing);
        info.findViewById(R.id.tvCommit).performClick();
        waitFor(() -> "考试次数已用完".equals(ShadowToast.getTextOfLatestToast()));
        // The refused attempt must start no activity at all, not only show the toast.
        assertNull(shadowOf(info).getNextStartedActivity());
    }
}
