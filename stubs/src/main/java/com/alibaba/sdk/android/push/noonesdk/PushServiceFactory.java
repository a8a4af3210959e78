// Stand-in for Alibaba Cloud Push's PushServiceFactory, which no registry serves. No push channel
// is opened: the service only hands out a device id, generated once and kept in the preferences.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;

import java.util.UUID;

public class PushServiceFactory {
    private static String deviceId;

    /**
     * Loads (or creates and stores) the device id. Without init the id lives in memory only.
     */
    public static synchronized void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("aliyun_push", Context.MODE_PRIVATE);
        deviceId = sp.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = newId();
            sp.edit().putString("deviceId", deviceId).apply();
        }
    }

    public static CloudPushService getCloudPushService() {
        return new CloudPushService() {
            @Override
            public String getDeviceId() {
                synchronized (PushServiceFactory.class) {
                    if (deviceId == null) {
                        deviceId = newId();
                    }
                    return deviceId;
                }
            }
        };
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
