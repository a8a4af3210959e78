// Stand-in for the Aliyun VOD player SDK's AliyunRefreshPlayAuthCallback, which no registry serves:
// asked for a fresh credential when one expires (the stand-in downloader never needs to).
package com.aliyun.vodplayer.downloader;

import com.aliyun.vodplayer.media.AliyunPlayAuth;

public interface AliyunRefreshPlayAuthCallback {
    AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encript);
}
