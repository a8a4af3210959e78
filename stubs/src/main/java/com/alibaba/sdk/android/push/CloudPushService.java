// Stand-in for Alibaba Cloud Push's CloudPushService, which no registry serves: only the device id
// that login sends as "AliyunToken".
package com.alibaba.sdk.android.push;

public interface CloudPushService {
    /**
     * 32 lowercase hex characters, stable for this install.
     */
    String getDeviceId();
}
