/*
 * Shared base for the Robolectric UI tests. Its runner starts a stub server once, when the runner
 * class loads, and passes the address in the "server" system property. Per-test hooks reset the
 * server and undo the app's static state (Retrofit client, login globals, EventBus default), so
 * one test cannot leak into the next. The static helpers drive screens by polling: waitFor idles
 * the main looper while network replies arrive on other threads, and login, waitNext and
 * shareToTimeline all build on it. Native graphics mode makes drawing produce real pixels, so
 * screenshot writes actual PNG images.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.wiget.ShareDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the stub server runs on 127.0.0.1 and the app (MyApplication from the
 * manifest) is pointed at it through the "server" setting.
 */
@RunWith(AppTest.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {
    /**
     * Default credentials for login(); every test that calls login() with no arguments acts as
     * this one member.
     */
    public static final String PHONE = "13800138000";
    public static final String PASSWORD = "123456";

    /** Starts the server before Robolectric creates the app, and shares it with the sandbox. */
    public static class Runner extends RobolectricTestRunner {
        static {
            // Runs when the runner class is initialized, which happens before JUnit constructs it
            // and so before Robolectric creates the application; the address is therefore already
            // set when the app starts.
            System.setProperty("server", StubServer.start());
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Leaves the stubserver package to the ordinary class loader instead of Robolectric's
            // sandbox loader. Otherwise the sandbox would load a second StubServer class whose
            // static state never saw start(), and StubServer.get() in a test would not reach the
            // running server.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("stubserver").build();
        }
    }

    @Before
    public void resetServer() throws Exception {
        // Restores the server's data before every test, so a comment, a purchase or a toggled
        // collection made in one test is not seen by the next.
        StubServer.get().reset();
        enableClicks();
    }

    /** ButterKnife drops clicks until a main-looper post re-enables them; a test may end first. */
    public static void enableClicks() throws Exception {
        // The flag is a private static, so it is shared by every DebouncingOnClickListener: one
        // closed gate blocks every listener until this reflection write reopens it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }

    @After
    public void resetApp() throws Exception {
        // Runs after each test: dropping the Retrofit client and clearing loginInfo and the token
        // means the next test starts logged out and sends no stale token.
        RetrofitClient.stopRetrofit();
        GlobalConsts.loginInfo = null;
        GlobalConsts.token = "";
        // Nulling EventBus's private default instance makes the next EventBus.getDefault() build a
        // new bus, so subscribers registered by this test's activities never receive the next
        // test's events.
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Idles the main looper until the condition holds (the server answers on OkHttp's threads). */
    public static void waitFor(BooleanSupplier condition) {
        // Deadline of 15 seconds of wall time. The condition is checked before the deadline, so a
        // condition that becomes true on the last pass still succeeds.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Each pass first runs the tasks queued on the main looper, so callbacks posted from
            // network threads are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The fragment of that class the activity holds. */
    public static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only the support fragment manager is searched, so the activity must be a
        // FragmentActivity or the cast throws; the first fragment that is an instance of the type,
        // subclasses included, wins.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the activity to start another one, and returns its intent. */
    public static Intent waitNext(Activity activity) {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each intent from Robolectric's queue, so an intent started earlier and never
        // read is returned first.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Logs the member in through the app's own LoginModel, as LoginActivity does. */
    public static LoginInfo login(String phone, String password) {
        final String[] result = new String[1];
        // The listener only records an outcome; any non-null result ends the wait, and when login
        // failed the assert's message carries the server's error text.
        new LoginModel(new Object()).login(phone, password, "test-device", "test-push", new ResponseInfoListener() {
            @Override
            public void onSuccess(String s) {
                result[0] = "ok";
            }

            @Override
            public void onError(String err) {
                result[0] = "error: " + err;
            }
        });
        waitFor(() -> result[0] != null);
        assertTrue(result[0], result[0].equals("ok"));
        return GlobalConsts.loginInfo;
    }

    public static LoginInfo login() {
        return login(PHONE, PASSWORD);
    }

    /**
     * Taps the screen's share button, then the dialog's timeline entry; returns the request the app
     * hands to WeChat (the app's API is swapped for one that keeps it).
     */
    public static SendMessageToWX.Req shareToTimeline(Activity activity) throws Exception {
        SendMessageToWX.Req[] sent = new SendMessageToWX.Req[1];
        Field api = MyApplication.class.getDeclaredField("api");
        api.setAccessible(true);
        // Replaces MyApplication's static api with a dynamic proxy. The proxy keeps the request
        // passed to sendReq; methods returning boolean answer true and all others return null, so
        // the app's calls to the client go through.
        api.set(null, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            if (method.getName().equals("sendReq")) {
                sent[0] = (SendMessageToWX.Req) args[0];
            }
            return method.getReturnType() == boolean.class ? true : null;
        }));
        // Remembering the previous latest dialog lets the wait tell the newly opened share dialog
        // apart from one left by an earlier call.
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ivShare).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof ShareDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // shown on the main thread
        Field handler = Dialog.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        // Dialog binds its handler to the looper of the thread that constructs it, so this fails
        // if the dialog was built on a network callback thread.
        assertSame(Looper.getMainLooper(), ((Handler) handler.get(dialog)).getLooper());
        // The share tap closed ButterKnife's click gate. It is reopened before the dialog tap and
        // again after it, so the caller's next click is not dropped.
        enableClicks();
        dialog.findViewById(R.id.tvTimeline).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        enableClicks();
        // If no sendReq reached the proxy, sent[0] is null and this line throws
        // NullPointerException.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent[0].scene);
        return sent[0];
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        // A width of zero means the window was never laid out. It is then measured to an exact
        // 1080x1920 pixel frame so that createBitmap gets a non-zero size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the test's working directory; missing folders are created, and
        // an existing file of the same name is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
