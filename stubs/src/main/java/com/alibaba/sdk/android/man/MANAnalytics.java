// Stand-in for Alibaba Mobile Analytics (MAN), which no registry serves. Nothing is sent anywhere:
// the calls are only logged.
package com.alibaba.sdk.android.man;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class MANAnalytics {
    private static final String TAG = "MANAnalytics";

    MANAnalytics() {
    }

    public void init(Application application, Context context) {
        Log.i(TAG, "init");
    }

    public void userRegister(String userNick) {
        Log.i(TAG, "userRegister " + userNick);
    }

    public void updateUserAccount(String userNick, String userId) {
        Log.i(TAG, "updateUserAccount " + userNick + " " + userId);
    }
}
