// Stand-in for Alibaba Cloud HTTPDNS's HttpDnsService, which no registry serves. Instead of asking
// the HTTPDNS servers it resolves with the system resolver (InetAddress) in the background.
package com.alibaba.sdk.android.httpdns;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpDnsService {
    private static final long TTL_MS = 60_000;
    private final Map<String, String> ips = new ConcurrentHashMap<>();
    private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
    private final Map<String, Boolean> pending = new ConcurrentHashMap<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "httpdns");
            t.setDaemon(true);
            return t;
        }
    });

    HttpDnsService() {
    }

    /**
     * The cached IP of host, or null when there is none yet. A miss, or an entry older than the
     * TTL, starts a background resolution; an old entry is still returned meanwhile.
     */
    public String getIpByHostAsync(final String host) {
        Long at = resolvedAt.get(host);
        if ((at == null || System.currentTimeMillis() - at > TTL_MS) && pending.put(host, Boolean.TRUE) == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        ips.put(host, InetAddress.getByName(host).getHostAddress());
                        resolvedAt.put(host, System.currentTimeMillis());
                    } catch (Exception e) {
                        // stays unresolved; the caller falls back to the system resolver
                    } finally {
                        pending.remove(host);
                    }
                }
            });
        }
        return ips.get(host);
    }
}
