package com.meldalor.yibubu.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.Toast;

import java.util.UUID;

/**
 * App-wide helpers: the server setting, version checks, device id, units and the main thread.
 */
public class CommonUtils {
    /**
     * Bound to the main looper when the class loads, so any thread may post through it.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The API base URL the app talks to: the system property "server" when set, otherwise
     * GlobalConsts.MAIN_URL.
     */
    public static String getServerUrl() {
        // Setting the "server" system property switches every server call, uploads and downloads
        // included.
        return System.getProperty("server", GlobalConsts.MAIN_URL);
    }

    /**
     * scheme://host[:port] of getServerUrl(), without path or trailing slash. Uploads and video
     * downloads go there.
     */
    public static String getServerRoot() {
        Uri uri = Uri.parse(getServerUrl());
        return uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
    }

    /**
     * True when version (dotted, e.g. "1.10.2") is newer than the installed versionName. Parts are
     * compared as numbers; missing parts count as 0. An empty version never asks for an update.
     */
    public static boolean needUpdate(Context context, String version) {
        if (TextUtils.isEmpty(version)) {
            return false;
        }
        // Leading text such as "V" is dropped first, so "V1.2" compares as "1.2".
        String[] remote = version.replaceFirst("^\\D+", "").split("\\D+");
        String[] local = getVersion(context).replaceFirst("^\\D+", "").split("\\D+");
        // Numeric parts matter: "1.10.2" against "1.9" compares 10 with 9 and returns true, where
        // comparing text would not. "1.2" against "1.2.0" is equal and returns false.
        for (int i = 0; i < Math.max(remote.length, local.length); i++) {
            long r = i < remote.length ? ConvertUtils.stringToLong(remote[i]) : 0;
            long l = i < local.length ? ConvertUtils.stringToLong(local[i]) : 0;
            if (r != l) {
                return r > l;
            }
        }
        return false;
    }

    /**
     * The installed versionName, or "" when the package has none.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Production build: the app is not debuggable.
     */
    public static boolean isRelease(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    /**
     * A stable id for this install: derived from ANDROID_ID, or a random UUID kept in the
     * preferences when there is none.
     */
    public static String getDeviceUUID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            // A name-based UUID, so the same ANDROID_ID always gives the same id, even across
            // reinstalls.
            return UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // Saved so later calls return the same random id.
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs r on the main thread: posted from any thread, so it also runs later when called on the
     * main thread itself.
     */
    public static void runOnUIThread(Runnable r) {
        // Always queued, never run inline, so code after the call runs before r.
        MAIN.post(r);
    }
}
