/*
 * Resolves host names for OkHttp through Alibaba HTTPDNS, falling back to the system resolver when
 * HTTPDNS returns no address for the host. One lazily created instance holds the HTTPDNS service
 * built from the first context passed in.
 */
package com.meldalor.yibubu.network;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static OkHttpDns instance = null;
    HttpDnsService httpdns;
    private final static Dns SYSTEM = Dns.SYSTEM;
    private OkHttpDns(Context context) {
        httpdns = HttpDns.getService(context, "YOUR_HTTPDNS_ACCOUNT_ID");
    }

    public static OkHttpDns getInstance(Context context) {
        if (instance == null) {
            instance = new OkHttpDns(context);
        }
        return instance;
    }
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        List<InetAddress> inetAddresses;
        String ip = httpdns.getIpByHostAsync(hostname);
        if (ip != null) {
            // The value is an IP string, so getAllByName parses it without another DNS query and
            // yields that one address.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
            Log.e("OkHttpDns", "inetAddresses:" + inetAddresses);
        } else {
            inetAddresses = SYSTEM.lookup(hostname);
        }

        return inetAddresses;
    }
}
