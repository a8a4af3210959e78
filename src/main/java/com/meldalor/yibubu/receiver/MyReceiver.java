/*
 * Turns a broadcast with a nonzero int "tab" extra into an EventBus string post, such as "tab2",
 * and opens MainActivity carrying that tab.
 */
package com.meldalor.yibubu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meldalor.yibubu.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("onReceive","onReceive11122");
        // An absent extra defaults to 0, so such broadcasts only log.
        int tab = intent.getIntExtra("tab", 0);
        if (tab !=0) {
            EventBus.getDefault().post("tab"+tab);
            Intent intent1 = new Intent(context, MainActivity.class);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("tab", tab);
            context.startActivity(intent1);
        }
    }
}
