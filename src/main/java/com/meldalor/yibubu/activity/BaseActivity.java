/*
 * Base of the app's screens, tying each one to RetrofitClient. A screen registers when created and
 * becomes the wait-dialog target each time it resumes. On destroy it hides the dialog,
 * unregisters, and clears the target if it still points to this screen. onStartRequest and
 * onStopRequest show and hide one ProgressDialog that is created on first use. Permissions already
 * held, or granted from the request with code 1, go to getPermission, which subclasses override.
 */
package com.meldalor.yibubu.activity;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.meldalor.yibubu.R;

import com.meldalor.yibubu.model.WaitDialogInterface;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.PermissionUtils;

/**
 * Base of the app's screens: tracks this screen's server calls (cancelled when it closes), shows a
 * wait dialog while they run, and hands every granted permission to getPermission.
 */
public class BaseActivity extends AppCompatActivity implements WaitDialogInterface {
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitClient.register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume, so the screen in front gets the wait-dialog callbacks again after
        // returning from another screen.
        RetrofitClient.setWaitDialogInterface(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog first so it isn't left showing on a window that is being destroyed.
        onStopRequest();
        RetrofitClient.unregister(this);
        // Cleared only when it still points here, so a newer screen that has already resumed keeps
        // its place.
        if (RetrofitClient.waitDialogInterface == this) {
            RetrofitClient.setWaitDialogInterface(null);
        }
        super.onDestroy();
    }

    /**
     * Common setup after setContentView: the status bar takes the app's main colour.
     */
    protected void initBaseView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorMain));
        }
    }

    public void toBack() {
        finish();
    }

    protected void checkPermission(String[] permissions) {
        PermissionUtils.initPermission(permissions, this, new PermissionUtils.PermissionListener() {
            @Override
            public void hasPermission(String permission) {
                getPermission(permission);
            }
        });
    }

    /**
     * Empty by default. Subclasses override it to act on each permission as it becomes available.
     */
    protected void getPermission(String permission) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only results for request code 1 are handled here.
        if (requestCode == 1) {
            // The loop is bounded by both arrays, so arrays of different lengths can't be read
            // past their ends. Each granted entry gets its own getPermission call.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    getPermission(permissions[i]);
                }
            }
        }
    }

    @Override
    public void onStartRequest() {
        // A closing screen gets no dialog, since it would be shown on a finishing window.
        if (isFinishing()) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new ProgressDialog(this);
            // Touches outside the dialog don't dismiss it.
            waitDialog.setCanceledOnTouchOutside(false);
        }
        if (!waitDialog.isShowing()) {
            waitDialog.show();
        }
    }

    @Override
    public void onStopRequest() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }
}
