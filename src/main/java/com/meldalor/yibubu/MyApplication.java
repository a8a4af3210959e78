/*
 * Sets up app-wide services once per process and exposes the application and the WeChat API
 * through static getters that onCreate fills in. onCreate builds the API client for the configured
 * server, restores a saved token into GlobalConsts, registers with WeChat, and starts analytics
 * and push. A lifecycle callback keeps the list of activities created and not yet destroyed, and
 * exitAllActivity finishes everything on that list.
 */
package com.meldalor.yibubu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.sdk.android.man.MANServiceProvider;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The app object: builds the API client for the server setting, registers with WeChat, starts
 * analytics and push, and keeps the open activities so that logout can close them all.
 */
public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so getApp returns null if it is called before the application object
     * has been created.
     */
    private static MyApplication app;
    private static IWXAPI api;
    /**
     * Activities in creation order. Only the lifecycle callbacks below add to it or remove from
     * it, and they run on the main thread.
     */
    private final List<Activity> activities = new ArrayList<>();

    public static MyApplication getApp() {
        return app;
    }

    public static IWXAPI getApi() {
        return api;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The returned client isn't kept here. The call runs first in onCreate, with the server
        // URL taken from CommonUtils.
        RetrofitClient.getInstance(this, CommonUtils.getServerUrl());
        // A saved token replaces GlobalConsts.token only when one exists. When the key is missing,
        // the default is left untouched.
        String token = SPUtils.getString("token");
        if (token != null) {
            GlobalConsts.token = token;
        }
        // The same APP_ID is used to create and to register this instance, and getApi hands it
        // out.
        api = WXAPIFactory.createWXAPI(this, GlobalConsts.APP_ID, true);
        api.registerApp(GlobalConsts.APP_ID);
        MANServiceProvider.getService().getMANAnalytics().init(this, getApplicationContext());
        PushServiceFactory.init(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Every created activity is added, including ones started after exitAllActivity
                // has run.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removal is by equality, so a destroyed activity leaves the list and isn't
                // finished a second time.
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public CloudPushService getPushService() {
        return PushServiceFactory.getCloudPushService();
    }

    /** Finishes every open activity; one the caller has just started is created after this. */
    public void exitAllActivity() {
        // Loops over a copy, so removals made by onActivityDestroyed can't disturb the iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
