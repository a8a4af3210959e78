/*
 * Static helpers that turn a Throwable into an error code and a message; both treat a socket
 * timeout as its own case and fall back to a default.
 */
package com.alibaba.sdk.android.httpdns.c;

import android.text.TextUtils;

import com.alibaba.sdk.android.httpdns.g;

import java.net.SocketTimeoutException;

/**
 * 辅助hepler messages
 */
public class b {

    public static int a(Throwable throwable) {
        // A g exception supplies its own code, so it is checked before the timeout case.
        if (throwable instanceof g) {
            return ((g) throwable).getErrorCode();
        } else if (throwable instanceof SocketTimeoutException) {
            return 10001;
        }
        else {
            return 10000;
        }
    }

    public static String a_5(Throwable throwable) {
        // A non-empty message is used even for a timeout; fixed text is used only when the
        // throwable is null or has no message.
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            return throwable.getMessage();
        } else {
            if (throwable instanceof SocketTimeoutException) {
                return "time out exception";
            }
            return "default error";
        }
    }

    public static int b() {
        return 0;
    }
}
