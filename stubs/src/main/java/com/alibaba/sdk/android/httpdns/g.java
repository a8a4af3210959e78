// Stand-in for the Alibaba Cloud HTTPDNS SDK's obfuscated exception class "g", which no registry
// serves: the error-carrying exception that com.alibaba.sdk.android.httpdns.c.b reads.
package com.alibaba.sdk.android.httpdns;

public class g extends Exception {
    private final int errorCode;

    public g(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
