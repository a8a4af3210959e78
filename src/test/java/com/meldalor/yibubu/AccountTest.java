package com.meldalor.yibubu;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.meldalor.yibubu.activity.ChangePswActivity;
import com.meldalor.yibubu.activity.LoginActivity;
import com.meldalor.yibubu.activity.MainActivity;
import com.meldalor.yibubu.activity.RegisterActivity;
import com.meldalor.yibubu.activity.ResetActivity;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.meldalor.yibubu.wiget.LogoutDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, reset and change the password, log in and out from the screens. */
public class AccountTest extends AppTest {

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Clicks a tab of MainActivity's bottom bar (fragments' rows reuse some of its ids). */
    static void tab(Activity main, int id) {
        // Searches from llFound's parent, the bottom bar, so a fragment row that reuses the id is
        // never clicked.
        click(((View) main.findViewById(R.id.llFound).getParent()).findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pager's smooth scroll
    }

    /** Clicks, then idles: ButterKnife ignores a click until the previous one's re-enable has run. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitToast(String text) {
        // The toast follows a network reply, so it has to be waited for.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The last shown dialog of that class. */
    static <T extends Dialog> T dialog(Class<T> type) {
        T found = null;
        // Keeps the last match, so an earlier dialog of the same class is passed over.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d)) {
                found = type.cast(d);
            }
        }
        assertNotNull(type.getSimpleName() + " not shown", found);
        return found;
    }

    /** Observers of the SMS inbox: with READ_SMS granted, the code screens fill in a code that arrives by SMS. */
    static int smsObservers() {
        // One observer after setup and none after destroy shows the screen registers and
        // unregisters it.
        return shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(Uri.parse("content://sms/")).size();
    }

    /** The server's error message for a login, or null when it succeeds. */
    static String loginError(String phone, String password) {
        // An array lets the listener write the answer. "" marks success and null means no answer
        // yet, so an empty error message would also read as success.
        final String[] result = new String[1];
        new LoginModel(new Object()).login(phone, password, "d", "p", new ResponseInfoListener() {
            @Override
            public void onSuccess(String s) {
                result[0] = "";
            }

            @Override
            public void onError(String err) {
                result[0] = err;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0].isEmpty() ? null : result[0];
    }

    /** Phone → code (countdown) → code + password → registered; empty phone is refused. */
    @Test
    public void register() throws Exception {
        // With READ_SMS granted the screen registers its SMS observer, which is checked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity a = c.get();
        assertEquals(1, smsObservers());
        click(a, R.id.tvGetCode);
        // The empty phone number is refused before any request, so the toast is there without
        // waiting.
        assertEquals("手机号不合法，请重新输入", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etPhone, "13700137000");
        click(a, R.id.tvGetCode);
        waitToast("验证码发送成功");
        TextView getCode = a.findViewById(R.id.tvGetCode);
        // The countdown starts only after the code has been sent.
        waitFor(() -> getCode.getText().toString().endsWith("s后重试"));
        screenshot(a, "register");
        // No SMS arrives in the test, so the code is read from the stub server.
        type(a, R.id.etCode, StubServer.get().lastCode("13700137000"));
        type(a, R.id.etNewPsw, "abc123");
        click(a, R.id.tvCommit);
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The screen passes the new password back to its caller.
        assertEquals("abc123", shadowOf(a).getResultIntent().getStringExtra("psw"));
        c.destroy();
        assertEquals(0, smsObservers());
        assertNotNull(login("13700137000", "abc123"));
    }

    /** Leaving the screen while the code is being asked for cancels the request without an error toast. */
    @Test
    public void leavingRegisterCancelsQuietly() {
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class).setup();
        type(c.get(), R.id.etPhone, "13700137000");
        // No idle after the click, so the request is still pending when the screen is destroyed.
        c.get().findViewById(R.id.tvGetCode).performClick();
        c.pause().stop().destroy();
        // Waits a full second so that a late reply would have time to show a toast.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A reset password logs in, the old one no longer does; a wrong code is refused. */
    @Test
    public void resetPassword() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        ActivityController<ResetActivity> c = Robolectric.buildActivity(ResetActivity.class).setup();
        ResetActivity a = c.get();
        assertEquals(1, smsObservers());
        type(a, R.id.etPhone, PHONE);
        click(a, R.id.tvGetCode);
        waitToast("验证码发送成功");
        String code = StubServer.get().lastCode(PHONE);
        // Any code other than the real one is wrong; the two choices guarantee a mismatch.
        type(a, R.id.etCode, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.etNewPsw, "654321");
        click(a, R.id.tvCommit);
        waitToast("验证码错误或已失效");
        type(a, R.id.etCode, code);
        click(a, R.id.tvCommit);
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        c.destroy();
        assertEquals(0, smsObservers());
        assertNotNull(login(PHONE, "654321"));
        // The old password must now be refused.
        assertEquals("账号或密码错误", loginError(PHONE, PASSWORD));
    }

    /** Logged in, the password is changed (the confirmation must match) and the new one logs in. */
    @Test
    public void changePassword() {
        login();
        ChangePswActivity a = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
        type(a, R.id.etNewPsw, "777777");
        // The mismatch is refused before any request, so the toast is checked at once.
        type(a, R.id.etPswConfirm, "777778");
        click(a, R.id.tvCommit);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etPswConfirm, "777777");
        click(a, R.id.tvCommit);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(login(PHONE, "777777"));
        // The old password must now be refused.
        assertEquals("账号或密码错误", loginError(PHONE, PASSWORD));
    }

    private LoginActivity startLogin() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
    }

    /** Empty fields and a wrong password are refused; the right one opens MainActivity and keeps the session. */
    @Test
    public void loginFromScreen() throws Exception {
        LoginActivity a = startLogin();
        screenshot(a, "login");
        click(a, R.id.tvLogin);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etAccount, PHONE);
        click(a, R.id.tvLogin);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etPassword, "000000");
        click(a, R.id.tvLogin);
        waitToast("账号或密码错误");
        type(a, R.id.etPassword, PASSWORD);
        click(a, R.id.tvLogin);
        waitToast("登录成功");
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The session is saved asynchronously, so the test waits for it.
        waitFor(() -> SPUtils.getData("loginInfo", LoginInfo.class) != null);
        // the kept session skips the login screen next time
        GlobalConsts.loginInfo = null;
        LoginActivity again = startLogin();
        // Finishing right away shows the login screen was skipped.
        assertTrue(again.isFinishing());
        assertEquals(PHONE, GlobalConsts.loginInfo.getMobile());
    }

    /** A first login (IsFirstLogin 1) goes to change password, then on to MainActivity. */
    @Test
    public void firstLoginChangesPassword() throws Exception {
        LoginActivity a = startLogin();
        type(a, R.id.etAccount, "13900139000");
        type(a, R.id.etPassword, "888888");
        click(a, R.id.tvLogin);
        waitFor(() -> GlobalConsts.loginInfo != null);
        // Change password is started for a result, and the test answers that result below.
        Intent change = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChangePswActivity.class.getName(), change.getComponent().getClassName());
        ChangePswActivity c = Robolectric.buildActivity(ChangePswActivity.class, change).setup().get();
        screenshot(c, "change_psw");
        type(c, R.id.etNewPsw, "999999");
        type(c, R.id.etPswConfirm, "999999");
        click(c, R.id.tvCommit);
        waitFor(c::isFinishing);
        // Even a cancelled result moves on to MainActivity.
        shadowOf(a).receiveResult(change, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After the change, the server reports IsFirstLogin as 2.
        assertEquals(2, login("13900139000", "999999").getIsFirstLogin());
    }

    /** Log out from the mine tab: the dialog confirms, the session is gone, login opens. */
    @Test
    public void logoutFromMineTab() {
        login();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(a, R.id.llMine);
        click(a, R.id.llLogout);
        click(dialog(LogoutDialog.class).findViewById(R.id.tvLogout));
        assertNull(GlobalConsts.loginInfo);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    /** The server's "0011" (session replaced) logs the user out and opens login. */
    @Test
    public void expiredSessionLogsOut() {
        login();
        // From now on the stub server answers this session with "0011".
        StubServer.get().expireSession(PHONE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The logout happens only when a reply arrives, so it has to be waited for.
        waitFor(() -> GlobalConsts.loginInfo == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The stored session is also cleared, asynchronously.
        waitFor(() -> SPUtils.getData("loginInfo", LoginInfo.class) == null);
    }
}
