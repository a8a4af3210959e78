// Stand-in for Alibaba Cloud HTTPDNS (com.alibaba.sdk.android.httpdns.HttpDns), which no registry
// serves: only the entry point network/OkHttpDns calls.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static HttpDnsService service;

    /**
     * One service per process; the account id is not checked.
     */
    public static synchronized HttpDnsService getService(Context context, String accountId) {
        if (service == null) {
            service = new HttpDnsService();
        }
        return service;
    }
}
