/*
 * Covers the profile screen, the mine tab and the push receiver against the stub server. The tests
 * share input and dialog helpers from AccountTest and read the stub's state through
 * StubServer.get(), such as the last verification code sent to a phone or the app version it
 * reports. Where a change must reach the server, the test logs in again and reads it back from the
 * returned login info; GlobalConsts.loginInfo holds the session that the company checks compare
 * against. The head-picture test walks the photo dialog, the album pick and the crop result,
 * including a recreation of the screen while the cropper is in front.
 */
package com.meldalor.yibubu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldalor.yibubu.activity.AboutUsActivity;
import com.meldalor.yibubu.activity.ChangeAccActivity;
import com.meldalor.yibubu.activity.ChangeNameActivity;
import com.meldalor.yibubu.activity.MainActivity;
import com.meldalor.yibubu.activity.MyInfoActivity;
import com.meldalor.yibubu.fragment.MineFragment;
import com.meldalor.yibubu.receiver.MyReceiver;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.ExitDialog;
import com.meldalor.yibubu.wiget.PhotoDialog;
import com.meldalor.yibubu.wiget.UpgradeDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.StubServer;

import static com.meldalor.yibubu.AccountTest.click;
import static com.meldalor.yibubu.AccountTest.dialog;
import static com.meldalor.yibubu.AccountTest.tab;
import static com.meldalor.yibubu.AccountTest.type;
import static com.meldalor.yibubu.AccountTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile (MyInfoActivity), the mine tab and a push notification's tab. */
public class ProfileTest extends AppTest {

    /**
     * Switches MainActivity to the mine tab and returns the view of its MineFragment for lookups.
     */
    static View mineTab(MainActivity main) {
        tab(main, R.id.llMine);
        return fragment(main, MineFragment.class).getView();
    }

    /** Name via ChangeNameActivity, phone via ChangeAccActivity with a code; the server keeps both. */
    @Test
    public void changeNameAndPhone() throws Exception {
        login();
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity a = c.get();
        click(a, R.id.llName);
        // The profile's next started activity is the name editor, which is built from that intent.
        ChangeNameActivity n = Robolectric.buildActivity(ChangeNameActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(n, R.id.etName, "步步高");
        click(n, R.id.tvCommit);
        waitFor(n::isFinishing);
        click(a, R.id.llPhone);
        ChangeAccActivity p = Robolectric.buildActivity(ChangeAccActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        type(p, R.id.etPhone, "13700137001");
        click(p, R.id.tvGetCode);
        waitToast("验证码发送成功");
        // Once the code has been sent, the button text counts down and ends in the retry suffix.
        assertTrue(text(p.getWindow().getDecorView(), R.id.tvGetCode).endsWith("s后重试"));
        // The code the stub server recorded for this number is typed, so the phone change passes
        // verification.
        type(p, R.id.etCode, StubServer.get().lastCode("13700137001"));
        click(p, R.id.tvCommit);
        waitFor(p::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        // Runs the pause and resume callbacks so the profile can refresh after the edits made in
        // the other two screens.
        c.pause().resume();
        assertEquals("步步高", text(a.getWindow().getDecorView(), R.id.tvName));
        assertEquals("13700137001", text(a.getWindow().getDecorView(), R.id.tvPhone));
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.rvCompany)).getChildCount() == 2);
        screenshot(a, "my_info");
        // A fresh login with the new phone and the shared password returns the new nickname, so
        // the server kept both changes.
        assertEquals("步步高", login("13700137001", PASSWORD).getNickName());
    }

    /**
     * Writes the bitmap as PNG; try-with-resources closes the stream even when compress or the
     * write fails.
     */
    static void save(Bitmap bitmap, File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A picked, cropped head picture is uploaded, saved and shown on the mine tab. */
    @Test
    public void headPicture() throws Exception {
        login();
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        MyInfoActivity a = c.get();
        // CAMERA is granted up front so the camera option can go on to the capture intent that is
        // checked below.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(a, R.id.llHead);
        click(dialog(PhotoDialog.class).findViewById(R.id.tvCamera));
        Intent capture = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture output is a content Uri from the app's own FileProvider authority.
        assertEquals("com.meldalor.yibubu.fileprovider", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // Only the album path is carried on; the capture is never given a result.
        click(a, R.id.llHead);
        click(dialog(PhotoDialog.class).findViewById(R.id.tvAlbum));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(a.getCacheDir(), "picked.png");
        // A blank 600x600 picture stands in for the album choice and is handed back as a file Uri.
        save(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888), picked);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // the cropper writes its 300x300 square to the output, which is not the picked picture
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        assertNotEquals(picked, cropped);
        // The cropped file is filled with green so that the mine tab's head image can be traced
        // back to this file and not to the blank picked one.
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        save(green, cropped);
        // the screen is recreated while the cropper is in front: its result still finds the file
        a = c.recreate().get();
        // The result goes to the recreated activity under the crop's request code with an empty
        // data intent, so the file can only be found through the output path set before
        // recreation.
        shadowOf(a).callOnActivityResult(crop.requestCode, Activity.RESULT_OK, new Intent());
        waitToast("头像修改成功");

        // A new MainActivity is used, so the head shown on its mine tab has to come from the
        // upload and not from the profile screen.
        ImageView head = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get()).findViewById(R.id.ivHead);
        waitFor(() -> {
            Drawable d = head.getDrawable();
            if (!(d instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Image loading is asynchronous, so the wait polls until the centre pixel is green,
            // which proves the cropped file is the one shown.
            return b.getPixel(b.getWidth() / 2, b.getHeight() / 2) == Color.GREEN;
        });
        screenshot((Activity) head.getContext(), "mine_head");
    }

    /** Companies: another one is set as main, then the old main one is left. */
    @Test
    public void companies() {
        login();
        MyInfoActivity a = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvCompany);
        waitFor(() -> rv.getChildCount() == 2);
        // The second company's id is read before the change; after "set main" it must become the
        // session's store id.
        String other = GlobalConsts.loginInfo.getStore().get(1).getStoreId();
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        click(dialog(ExitDialog.class).findViewById(R.id.tvSetMain));
        waitToast("操作成功");
        assertEquals(other, GlobalConsts.loginInfo.getStoreId());
        // Clearing the toast keeps the next waitToast from matching the earlier "操作成功".
        ShadowToast.reset();
        // Waits until the first row no longer shows the main marker, so the click below acts on
        // the refreshed list.
        waitFor(() -> rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvMain).getVisibility() == View.GONE);
        click(rv.findViewHolderForAdapterPosition(0).itemView);
        click(dialog(ExitDialog.class).findViewById(R.id.tvExit));
        waitToast("操作成功");
        waitFor(() -> rv.getChildCount() == 1);
        // A new login shows one company left on the server, and the main company stays the one set
        // above.
        assertEquals(1, login().getStore().size());
        assertEquals(other, GlobalConsts.loginInfo.getStoreId());
    }

    /** Leaving the profile while a company is being left cancels the request without an error toast. */
    @Test
    public void leavingProfileCancelsQuietly() {
        login();
        ActivityController<MyInfoActivity> c = Robolectric.buildActivity(MyInfoActivity.class).setup();
        RecyclerView rv = c.get().findViewById(R.id.rvCompany);
        waitFor(() -> rv.getChildCount() == 2);
        click(rv.findViewHolderForAdapterPosition(1).itemView);
        // Any toast seen from here on can only come from the leave request or its cancellation.
        ShadowToast.reset();
        dialog(ExitDialog.class).findViewById(R.id.tvExit).performClick();
        // The screen is torn down at once, while the request started by the click is still
        // running.
        c.pause().stop().destroy();
        long end = System.currentTimeMillis() + 1000;
        // A full second of wall time passes, so a late failure would have had time to show its
        // toast.
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** Mine tab: name, phone, balance, version; about; check for updates both ways. */
    @Test
    public void mineTab() throws Exception {
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(m);
        assertEquals("小步", text(mine, R.id.tvName));
        // The phone is shown masked, with four stars in the middle, in the company-name field.
        assertEquals("138****8000", text(mine, R.id.tvCompanyName));
        waitFor(() -> "500学习点".equals(text(mine, R.id.tvBalance)));
        assertEquals("V 1.0.0", text(mine, R.id.tvVersion));
        screenshot(m, "mine");
        click(mine.findViewById(R.id.llAboutUs));
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        assertEquals("V 1.0.0", text(about.getWindow().getDecorView(), R.id.tvVersion));

        // The stub reports a newer version, so the check shows UpgradeDialog with that version.
        StubServer.get().setAppVersion("1.1.0");
        click(mine.findViewById(R.id.llCheckVersion));
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpgradeDialog));
        assertEquals("最新版本：V 1.1.0", text(dialog(UpgradeDialog.class).getWindow().getDecorView(), R.id.tvVersion));
        // With the stub back at the app's own version, the same check gives the up-to-date toast
        // instead.
        StubServer.get().setAppVersion("1.0.0");
        click(mine.findViewById(R.id.llCheckVersion));
        waitToast("当前版本已经是最新版本,无需更新");
    }

    /** MyReceiver's "tab" switches a running MainActivity and opens a new one on that tab. */
    @Test
    public void pushNotificationOpensTab() {
        // No login is done here: the receiver path is tested with a bare MainActivity.
        MainActivity running = Robolectric.buildActivity(MainActivity.class).setup().get();
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("tab", 3));
        // The running activity is switched in place to page 3.
        assertEquals(3, ((ViewPager) running.findViewById(R.id.vpMain)).getCurrentItem());
        // The receiver also starts a new MainActivity through the application context, which is
        // read from the application's shadow.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        assertEquals(3, ((ViewPager) opened.findViewById(R.id.vpMain)).getCurrentItem());
        // The tvMine label takes colorMain, so page 3 is also shown as the selected tab in the
        // bottom bar.
        assertEquals(ContextCompat.getColor(opened, R.color.colorMain), ((TextView) opened.findViewById(R.id.tvMine)).getCurrentTextColor());
    }
}
