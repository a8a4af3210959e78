/*
 * Checks a list of runtime permissions for an activity, reports each already granted one to the
 * listener, and asks the system for the rest in a single request with request code 1. Below
 * Android 6.0 every listed permission is reported to the listener without checking. The public
 * entry stores the list in a static field that the private worker reads, so overlapping calls
 * share it.
 */
package com.meldalor.yibubu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

/**
 * 授权管理类
 */
public class PermissionUtils {
    private static String[] permissions;

    public static void initPermission(String[] permissions, Activity activity, PermissionListener listener) {
        PermissionUtils.permissions = permissions;
        initPermission(activity, listener);
    }

    /**
     * 调用权限申请
     */
    private static void initPermission(Activity activity, PermissionListener listener) {
        ArrayList<String> permissionList = new ArrayList<>();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                listener.hasPermission(permissions[i]);
            }
        } else {
            for (int i = 0; i < permissions.length; i++) {
                int result = ContextCompat.checkSelfPermission(activity, permissions[i]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permissions[i]);
                } else {
                    // 已有的权限直接回调
                    listener.hasPermission(permissions[i]);
                }
            }
            // When every permission is already granted, no request is made.
            if (permissionList.size() > 0) { // 说明有权限没有被同意
                startRequestPermission(activity, permissionList);
            }
        }
    }


    /**
     * 请求权限
     */
    private static void startRequestPermission(Activity activity, ArrayList<String> permissionList) {
        String[] permissions = new String[permissionList.size()];
        for (int i = 0; i < permissionList.size(); i++) {
            permissions[i] = permissionList.get(i);
        }
        // Results arrive in the activity's onRequestPermissionsResult with code 1. Nothing here
        // tells the listener about them.
        ActivityCompat.requestPermissions(activity, permissions, 1);
    }

    public interface PermissionListener {
        void hasPermission(String permission);//哪项权限
    }
}
