/*
 * Robolectric tests that drive the course screens. Each test opens a course page, taps a section
 * row, starts the activity from the intent the tap produced, and checks views, the shared media
 * player, toasts and the download store. Static singletons are nulled before each test. Every
 * activity started through start is kept in one list and torn down after the test, so state from
 * one test does not carry into the next. Waiting, login, text lookup and screenshots come from the
 * AppTest base class.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.meldalor.yibubu.activity.AddNoteActivity;
import com.meldalor.yibubu.activity.AudioNewActivity;
import com.meldalor.yibubu.activity.CourseIntroduceActivity;
import com.meldalor.yibubu.activity.DocumentActivity;
import com.meldalor.yibubu.activity.DownloadListActivity;
import com.meldalor.yibubu.activity.ImageBrowserActivity;
import com.meldalor.yibubu.activity.MyStudyRecordActivity;
import com.meldalor.yibubu.activity.TestActivity;
import com.meldalor.yibubu.activity.VideoActivity;
import com.meldalor.yibubu.adapter.ChapterAdapter;
import com.meldalor.yibubu.adapter.SectionAdapter;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.model.CourseModel;
import com.meldalor.yibubu.utils.FileManager;
import com.meldalor.yibubu.utils.MediaManager;
import com.meldalor.yibubu.utils.SubTitleUtils;
import com.meldalor.yibubu.wiget.ClearDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Coursewares opened from a course page: document, audio and video screens, their notes and
 * exercises, and the study progress they report.
 */
public class CoursewareTest extends AppTest {
    /**
     * Every controller built by start, in start order; closeScreens walks it backwards.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /**
     * Nulls the static singleton fields so each test begins without the player, file manager or
     * downloader instance a previous test left behind.
     */
    @Before
    public void freshSingletons() throws Exception {
        reset(MediaManager.class, "mInstance");
        reset(FileManager.class, "instance");
        reset(com.aliyun.vodplayer.downloader.AliyunDownloadManager.class, "instance");
    }

    /**
     * The player is stopped before any screen goes down. Controllers are then paused, stopped and
     * destroyed newest first, so a screen opened from another closes before its opener.
     */
    @After
    public void closeScreens() {
        MediaManager.getInstance().stop();
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
    }

    /**
     * getDeclaredField only finds a field declared on cls itself, not an inherited one.
     * setAccessible reaches private fields. Passing null as the target works only for a static
     * field; an instance field would throw NullPointerException.
     */
    static void reset(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Every audio source the player is given lasts ms (Robolectric's player needs its media described). */
    static void mediaLength(int ms) {
        // The provider ignores the data source, so every track gets the same length. The second
        // MediaInfo argument, 0, is the preparation delay, so prepare completes without extra
        // looper time.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, resume and visible before it is
        // returned. Registering the controller is what lets closeScreens destroy it.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    Activity coursePage(String curriculumId) {
        return start(CourseIntroduceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CourseIntroduceActivity.class)
                .putExtra("curriculumId", curriculumId));
    }

    /** Taps the section's row in the course page's chapter list; returns the intent of the screen it opens. */
    Intent tap(Activity page, String sectionId) {
        // One-element arrays let the lambdas store what they find. The polled condition both
        // searches and keeps the row, so when waitFor returns the row is already at hand.
        View[] row = new View[1];
        waitFor(() -> (row[0] = sectionRow(page.getWindow().getDecorView(), sectionId)) != null);
        row[0].performClick();
        Intent[] next = new Intent[1];
        // Robolectric removes the intent it returns from the started-activity queue, so each tap
        // on the same page yields only the screen it launched.
        waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Depth-first search for a section row, returning the first match or null. Section rows live
     * in views built by the adapters, not as children of an unlaid-out list. So for a chapter
     * list, each chapter row is built with getView and searched. For example, section 3003 is
     * found inside the second chapter row's section list, and that list returns a freshly built
     * row for it.
     */
    static View sectionRow(View view, String sectionId) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof ChapterAdapter) {
            ListView chapters = (ListView) view;
            for (int i = 0; i < chapters.getAdapter().getCount(); i++) {
                View found = sectionRow(chapters.getAdapter().getView(i, null, chapters), sectionId);
                if (found != null) return found;
            }
        } else if (view instanceof ListView && ((ListView) view).getAdapter() instanceof SectionAdapter) {
            ListAdapter sections = ((ListView) view).getAdapter();
            for (int i = 0; i < sections.getCount(); i++) {
                // equals is called on the item's id, so every section id in the list must be
                // non-null.
                if (((CourseDetail.ChaptersBean.SectionsBean) sections.getItem(i)).getSectionId().equals(sectionId)) {
                    return sections.getView(i, null, (ViewGroup) view);
                }
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = sectionRow(((ViewGroup) view).getChildAt(i), sectionId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Reads the course through the model rather than a screen, to see what the server now holds.
     * Any error fails the test with an AssertionError, and the method blocks until onSuccess has
     * filled the array.
     */
    static CourseDetail courseDetail(String curriculumId) {
        CourseDetail[] detail = new CourseDetail[1];
        new CourseModel(new Object()).getCourseDetail(curriculumId, new CourseModel.CourseDetailListener() {
            @Override
            public void onSuccess(CourseDetail courseDetail) {
                detail[0] = courseDetail;
            }

            @Override
            public void onError(String error) {
                throw new AssertionError(error);
            }
        });
        waitFor(() -> detail[0] != null);
        return detail[0];
    }

    /** Clicks the view, then lets the main looper run what the click posted (ButterKnife re-enables clicks that way). */
    static void click(Activity activity, int id) {
        // idle() runs every task already due on the main looper without advancing its clock.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void playing(String url) {
        // url must not be null, since equals is called on it. The wait ends once the player's
        // current source matches.
        waitFor(() -> url.equals(MediaManager.getInstance().getCurrentPlay()));
    }

    static void idleFor(long ms) {
        // Advances the main looper's clock by ms, running each task that falls due. For example,
        // 5100 passes the 5000 ms end of a track set by mediaLength.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Waits, idling the main looper, until the coursewares' 10 s progress timer has fired and its calls are answered. */
    static void waitForProgressReport(long since) {
        // Measured in real time with System.currentTimeMillis, not looper time. 11500 is the 10 s
        // timer plus 1.5 s for its calls. since should be taken right after the screen opened.
        waitFor(() -> System.currentTimeMillis() - since > 11500);
    }

    /**
     * Three sections of course 1001 map to three screens. 3001 opens video, 3002 audio and 3003
     * the document screen, each with its courseware extras.
     */
    @Test
    public void sectionsOpenByContentTypeWithTheCoursewareExtras() {
        login();
        Activity page = coursePage("1001");

        Intent video = tap(page, "3001");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v4001", ((PlayAuthInfo) video.getSerializableExtra("authInfo")).getVideoMeta().getVideoId());
        assertNull(video.getStringExtra("filePath"));
        assertEquals("1001", ((CourseDetail) video.getSerializableExtra("courseDetail")).getCurriculumId());
        assertEquals("2001", video.getStringExtra("chapterId"));
        assertEquals("3001", ((CourseDetail.ChaptersBean.SectionsBean) video.getSerializableExtra("section")).getSectionId());

        Intent audio = tap(page, "3002");
        assertEquals(AudioNewActivity.class.getName(), audio.getComponent().getClassName());
        // The path is the failure message, so a mismatch shows the actual value.
        assertTrue(audio.getStringExtra("filePath"), audio.getStringExtra("filePath").endsWith("_15s.mp3"));
        assertEquals("1001", ((CourseDetail) audio.getSerializableExtra("courseDetail")).getCurriculumId());

        Intent document = tap(page, "3003");
        assertEquals(DocumentActivity.class.getName(), document.getComponent().getClassName());
        assertEquals(3, ((List<?>) document.getSerializableExtra("documentInfoList")).size());
        assertEquals("2002", document.getStringExtra("chapterId"));
    }

    @Test
    public void audioPlaysAndCountsTowardsStudyAndLearned() throws Exception {
        // Signs in as a distinct account, so the study record checked below holds only this test's
        // view.
        login("13900139000", "888888");
        // 15000 ms is what makes the duration read 00:15.
        mediaLength(15000);
        Activity audio = start(AudioNewActivity.class, tap(coursePage("1001"), "3002"));
        long opened = System.currentTimeMillis();
        // The course name appearing shows the course detail has loaded into the screen.
        waitFor(() -> text(audio, R.id.tvCourseName).equals("项目管理入门"));
        assertEquals("沟通的艺术", text(audio, R.id.tvTitle));
        assertEquals("00:15", text(audio, R.id.tvDuration));
        assertFalse(text(audio, R.id.tvLectureName).isEmpty());
        assertEquals(2, ((ListView) audio.findViewById(R.id.rvIntroduce)).getAdapter().getCount());

        click(audio, R.id.ivPlay);
        waitFor(() -> MediaManager.getInstance().isPlaying());
        // Moving the looper 14 s forward moves the simulated player to 14 s of its 15 s.
        idleFor(14000);
        waitFor(() -> text(audio, R.id.tvCurrent).equals("00:14"));
        screenshot(audio, "courseware-audio");
        // the next 5 s report sends the 14 s reached, past 90% of 15 s
        waitForProgressReport(opened);
        // A second tap on the same button pauses.
        click(audio, R.id.ivPlay);
        assertFalse(MediaManager.getInstance().isPlaying());

        Activity record = start(MyStudyRecordActivity.class, new Intent());
        waitFor(() -> text(record, R.id.tvDuration1).equals("0.1"));
        ListView views = record.findViewById(R.id.lvRecord); // the view recorded on opening, under today
        waitFor(() -> views.getAdapter() != null && views.getAdapter().getCount() == 1);
        // The audio section 3002 is the second section of the first chapter. isLearned of 1 shows
        // the server stored the report.
        assertEquals(1, courseDetail("1001").getChapters().get(0).getSections().get(1).getIsLearned());
        // The share message carries the section title.
        assertEquals("沟通的艺术", shareToTimeline(audio).message.title);
    }

    @Test
    public void documentPagesPlayWithTheirAudioAndTheLastPageMarksItLearned() throws Exception {
        login("13900139000", "888888");
        mediaLength(5000);
        Intent intent = tap(coursePage("1001"), "3003");
        // The page list is the one passed to the screen, so its audio URLs are what the player is
        // expected to receive.
        List<DocumentInfo> pages = (List<DocumentInfo>) intent.getSerializableExtra("documentInfoList");
        Activity document = start(DocumentActivity.class, intent);
        long opened = System.currentTimeMillis();
        playing(pages.get(0).getAudioOssUrl());
        screenshot(document, "courseware-document");

        idleFor(5100); // page 1's audio ends: the next page follows
        playing(pages.get(1).getAudioOssUrl());
        // Previous from page 2 goes back to page 1's audio.
        click(document, R.id.ivPrev);
        playing(pages.get(0).getAudioOssUrl());
        // Two taps of next from page 1 reach page 3.
        click(document, R.id.ivNext);
        click(document, R.id.ivNext);
        playing(pages.get(2).getAudioOssUrl());
        click(document, R.id.ivNext); // the last page stays
        // Next on the last page leaves its audio as the current source.
        assertEquals(pages.get(2).getAudioOssUrl(), MediaManager.getInstance().getCurrentPlay());

        idleFor(5100); // the last page plays to its end
        waitForProgressReport(opened);
        // The document section 3003 is the first section of the second chapter.
        assertEquals(1, courseDetail("1001").getChapters().get(1).getSections().get(0).getIsLearned());
        assertEquals("时间管理手册", shareToTimeline(document).message.title);
    }

    @Test
    public void videoPlaysWithSubtitlesAndDownloadsForOfflineViewing() throws Exception {
        login();
        Activity page = coursePage("1001");
        Activity video = start(VideoActivity.class, tap(page, "3001"));
        VideoView videoView = video.findViewById(R.id.videoView);
        // The path is set only once the play auth has been resolved, so the test polls for it.
        waitFor(() -> shadowOf(videoView).getVideoPath() != null);
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/vod/v4001.mp4"));

        RecyclerView languages = video.findViewById(R.id.rvLanguage);
        waitFor(() -> languages.getAdapter() != null && languages.getAdapter().getItemCount() == 2);
        // Binds a new holder to position 1, the second language, and clicks its row. The adapter's
        // click handling runs without the list laying out children.
        RecyclerView.ViewHolder english = languages.getAdapter().createViewHolder(languages, 0);
        languages.getAdapter().bindViewHolder(english, 1);
        english.itemView.performClick();
        videoView.seekTo(8000); // cue 2 of 3 over 20 s
        // Each poll moves the looper 500 ms so the subtitle updater gets to run.
        waitFor(() -> {
            idleFor(500);
            return text(video, R.id.tvSubtitle).equals("A project is temporary work.");
        });
        screenshot(video, "courseware-video");

        click(video, R.id.tvDownload);
        // The button text switching marks the end of the download.
        waitFor(() -> text(video, R.id.tvDownload).equals("已下载"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        // The downloaded file must exist and hold bytes.
        String local = FileManager.getInstance(video).getDownloadVideo("v4001");
        assertTrue(new File(local).length() > 0);

        // Once downloaded, the same tap passes the local path in filePath, and the screen plays
        // that file instead of the stream.
        Intent again = tap(page, "3001");
        assertEquals(local, again.getStringExtra("filePath"));
        Activity offline = start(VideoActivity.class, again);
        assertEquals(local, shadowOf((VideoView) offline.findViewById(R.id.videoView)).getVideoPath());
    }

    /** The video screen parses the text of the subtitle file it fetched: SRT with Windows line ends, or WebVTT. */
    @Test
    public void subtitleFilesWithWindowsLineEndsOrWebVttCuesLineUp() {
        // The three lists are passed to both parses. The second set of assertions expects exactly
        // two cues, so each parse must leave only its own cues in them.
        List<Double> begin = new ArrayList<>(), end = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        SubTitleUtils.parseSubTitle("1\r\n00:00:01,000 --> 00:00:04,000\r\nHello\r\n\r\n2\r\n00:00:05,000 --> 00:00:08,500\r\nWorld\r\n",
                begin, end, lines);
        // Times come out in seconds as doubles. For example, 00:00:08,500 becomes 8.5.
        assertEquals(Arrays.asList(1.0, 5.0), begin);
        assertEquals(Arrays.asList(4.0, 8.5), end);
        assertEquals(Arrays.asList("Hello", "World"), lines);

        // cues without numbers or hours, one with settings after its end and two lines of text
        SubTitleUtils.parseSubTitle("WEBVTT\n\n00:01.000 --> 00:04.000 align:start position:10%\nWhat is a project?\nTemporary work.\n\n"
                + "00:05.000 --> 01:08.500\nScope, time and cost.\n", begin, end, lines);
        assertEquals(Arrays.asList(1.0, 5.0), begin);
        // A WebVTT time with no hour part reads as minutes and seconds, so 01:08.500 is 1×60 + 8.5
        // = 68.5.
        assertEquals(Arrays.asList(4.0, 68.5), end);
        assertEquals(2, lines.size());
        assertEquals("Scope, time and cost.", lines.get(1));
    }

    @Test
    public void notesAreListedAddedWithAPictureAndThePictureOpensInTheBrowser() throws Exception {
        login();
        Activity video = start(VideoActivity.class, tap(coursePage("1001"), "3001"));
        ListView notes = video.findViewById(R.id.lvNotes);
        waitFor(() -> notes.getAdapter() != null && notes.getAdapter().getCount() == 2);

        // The note screen is started for a result, so the video screen can refresh its list when
        // the note is saved.
        click(video, R.id.llNote);
        Intent addIntent = shadowOf(video).getNextStartedActivityForResult().intent;
        assertEquals("1001", addIntent.getStringExtra("curriculumId"));
        Activity add = start(AddNoteActivity.class, addIntent);
        ((TextView) add.findViewById(R.id.etContent)).setText("甘特图排进度");
        // The picture picker is answered by hand. A 64×48 PNG is written to the cache and its file
        // Uri is returned as the picker's result.
        click(add, R.id.tvAddImage);
        File picture = new File(add.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xFF2E9D4F);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        assertEquals(2, ((ViewGroup) add.findViewById(R.id.llImages)).getChildCount());
        idleFor(100);
        screenshot(add, "courseware-add-note");
        click(add, R.id.tvCommit);
        waitFor(add::isFinishing);
        // The note screen finishes by itself after the commit and reports RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Hands the add-note result back to the video screen, which should then reload its notes.
        shadowOf(video).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitFor(() -> notes.getAdapter().getCount() == 3);
        // The new note is listed first.
        NoteInfo added = (NoteInfo) notes.getAdapter().getItem(0);
        assertEquals("甘特图排进度", added.getContent());
        View row = notes.getAdapter().getView(0, null, notes);
        ((LinearLayout) row.findViewById(R.id.llImages)).getChildAt(0).performClick();
        Intent browse = shadowOf(video).getNextStartedActivity();
        List<?> album = (List<?>) browse.getSerializableExtra("photoAlbum");
        assertEquals(added.getImages().get(0).getImgUrl(), album.get(0));
        Activity browser = start(ImageBrowserActivity.class, browse);
        // One picture in the album gives one page.
        assertEquals(1, ((android.support.v4.view.ViewPager) browser.findViewById(R.id.vpImageBrowser)).getAdapter().getCount());
        waitFor(() -> ((ImageView) browser.findViewById(R.id.ivImage)).getDrawable() != null);
        idleFor(100); // a layout pass sizes the picture
        screenshot(browser, "courseware-image-browser");
    }

    /** A note picture that is an animated GIF opens in the image browser at its first frame. */
    @Test
    public void imageBrowserShowsAnAnimatedGif() throws Exception {
        // The GIF is written to the app cache and opened by path, without any course or login.
        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.gif");
        try (FileOutputStream out = new FileOutputStream(gif)) {
            // 4x4, two frames: black, then white
            out.write(java.util.Base64.getDecoder().decode("R0lGODlhBAAEAPAAAAAAAP///yH5BAAKAAAALAAAAAAEAAQAQAIEhI8JBQAh+QQACgAAACwAAAAABAAEAEACBIyPGQUAOw=="));
        }
        ArrayList<String> album = new ArrayList<>();
        album.add(gif.getPath());
        Activity browser = start(ImageBrowserActivity.class, new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
                .putExtra("photoAlbum", album).putExtra("current", 0));
        ImageView image = browser.findViewById(R.id.ivImage);
        waitFor(() -> image.getDrawable() != null);
        // An opaque black pixel at the corner shows the first frame is the one drawn.
        assertEquals(0xFF000000, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void exercisesMarkAWrongAnswerAndMoveOnAfterARightOne() throws Exception {
        login();
        Activity page = coursePage("1001");
        Activity video = start(VideoActivity.class, tap(page, "3001"));
        click(video, R.id.llExam);
        Activity test = start(TestActivity.class, shadowOf(video).getNextStartedActivityForResult().intent);
        // 1/3 shows the first of three questions is on screen.
        waitFor(() -> text(test, R.id.tvNum).equals("1/3"));
        assertEquals("判断题", text(test, R.id.tvType));

        click(test, R.id.llOpt2); // 错误: wrong
        assertEquals(R.mipmap.icon_cuo, shadowOf(((ImageView) test.findViewById(R.id.ivResult2)).getDrawable()).getCreatedFromResId());
        // After a wrong answer, over a second of looper time passes without leaving question 1.
        idleFor(1100);
        assertEquals("1/3", text(test, R.id.tvNum));
        click(test, R.id.llOpt1); // 正确: right
        assertEquals(R.mipmap.icon_dui, shadowOf(((ImageView) test.findViewById(R.id.ivResult1)).getDrawable()).getCreatedFromResId());
        screenshot(test, "courseware-exercise");
        // After a right answer, the same wait moves on to question 2, of another type.
        idleFor(1100);
        assertEquals("2/3", text(test, R.id.tvNum));
        assertEquals("单选题", text(test, R.id.tvType));

        // a question with five options shows and marks the first four
        Activity teamwork = start(VideoActivity.class, tap(page, "3004"));
        click(teamwork, R.id.llExam);
        Activity five = start(TestActivity.class, shadowOf(teamwork).getNextStartedActivityForResult().intent);
        waitFor(() -> text(five, R.id.tvNum).equals("1/1"));
        // On the one-question exercise of section 3004, option 2 is marked right.
        click(five, R.id.llOpt2);
        assertEquals(R.mipmap.icon_dui, shadowOf(((ImageView) five.findViewById(R.id.ivResult2)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void downloadsAreListedOpenedOfflineDeletedAndTheCacheCleared() throws Exception {
        login();
        mediaLength(5000);
        Activity page = coursePage("1001");
        Activity document = start(DocumentActivity.class, tap(page, "3003"));
        waitFor(() -> MediaManager.getInstance().isPlaying()); // its progress poll holds a background thread
        // The document is downloaded first and the video second. The list shows newest first, so
        // the document is row 1.
        click(document, R.id.tvDownload);
        waitFor(() -> text(document, R.id.tvDownload).equals("已下载"));
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        screenshot(document, "courseware-document-downloaded");
        Activity video = start(VideoActivity.class, tap(page, "3001"));
        click(video, R.id.tvDownload);
        waitFor(() -> text(video, R.id.tvDownload).equals("已下载"));
        // FileManager is fetched with the application context; it is the same store the screens
        // wrote to.
        FileManager files = FileManager.getInstance(RuntimeEnvironment.getApplication());

        Activity list = start(DownloadListActivity.class, new Intent());
        RecyclerView rows = list.findViewById(R.id.rvRecord);
        assertEquals(2, rows.getAdapter().getItemCount());
        screenshot(list, "courseware-downloads");
        // a damaged archive is not opened
        File zip = new File(files.getDownloadFile(files.getDownloadFinishList().get(1).getUrl()));
        // The archive's bytes are kept so the archive can be restored after the corrupted attempt.
        byte[] good = java.nio.file.Files.readAllBytes(zip.toPath());
        java.nio.file.Files.write(zip.toPath(), "not a zip".getBytes());
        row(rows, 1).performClick();
        assertEquals("没有课件信息", ShadowToast.getTextOfLatestToast());
        // No screen is started for the damaged archive; only the toast appears.
        assertNull(shadowOf(list).getNextStartedActivity());
        java.nio.file.Files.write(zip.toPath(), good);
        row(rows, 1).performClick(); // the document, newest first
        Intent open = shadowOf(list).getNextStartedActivity();
        List<DocumentInfo> pages = (List<DocumentInfo>) open.getSerializableExtra("documentInfoList");
        assertEquals(3, pages.size());
        // Page images now point at files unpacked on the device, not remote URLs.
        assertTrue(new File(pages.get(2).getImgUrl()).exists());
        start(DocumentActivity.class, open);
        playing(pages.get(0).getAudioOssUrl());

        // Row 0 is the video. Deleting it removes the row and the stored path, and an empty string
        // means no local copy.
        row(rows, 0).findViewById(R.id.tvDelete).performClick();
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("", files.getDownloadVideo("v4001"));
        // The toast count is noted so the re-download can be shown to announce completion once.
        int toasts = ShadowToast.shownToastCount();
        click(video, R.id.tvDownload); // downloaded again, and finished once
        waitFor(() -> !files.getDownloadVideo("v4001").isEmpty());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // The dialog is built directly on the list screen. tvLogout is its confirming button.
        ClearDialog clear = new ClearDialog(list);
        clear.show();
        clear.findViewById(R.id.tvLogout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(files.getDownloadFinishList().isEmpty());
        // listFiles returns null if the folder is gone, so this also requires the folder to still
        // exist, only empty.
        assertEquals(0, new File(list.getExternalFilesDir(null), "icon_download").listFiles().length);
    }

    /**
     * Builds a detached holder of view type 0 and binds it to the position. Click listeners set in
     * binding then work without a layout pass. Every row is assumed to use view type 0.
     */
    static View row(RecyclerView rows, int position) {
        RecyclerView.ViewHolder holder = rows.getAdapter().createViewHolder(rows, 0);
        rows.getAdapter().bindViewHolder(holder, position);
        return holder.itemView;
    }
}
