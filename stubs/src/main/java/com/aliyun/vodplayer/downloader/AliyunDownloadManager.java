// Stand-in for the Aliyun VOD player SDK's AliyunDownloadManager, which no registry serves. Instead
// of Aliyun VOD it fetches a video's bytes over plain HTTP from the app's server,
// <scheme://host:port of the server setting>/vod/<videoId>.mp4, and reports through the registered
// listeners on the main looper. Only the members utils/FileManager calls.
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meldalor.yibubu.utils.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps one manager per process. Each started media is streamed on its own daemon thread into a
 * .part file under aliyun_download, then renamed to <vid>.mp4. Start, progress, completion or
 * error are posted to every listener on the main looper, and completion or error drops the media
 * from both lists so it can be started again. Unlike the SDK, nothing here fetches from Aliyun VOD
 * or uses the play credential for the download, and onWait, onStop and onM3u8IndexUpdate are never
 * reported.
 */
public class AliyunDownloadManager {
    private static AliyunDownloadManager instance;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new CopyOnWriteArrayList<>();
    private final List<AliyunDownloadMediaInfo> downloading = new CopyOnWriteArrayList<>();
    private final List<AliyunDownloadMediaInfo> running = new CopyOnWriteArrayList<>();
    private final File dir;
    private AliyunRefreshPlayAuthCallback refreshCallback;

    private AliyunDownloadManager(Context context) {
        File base = context.getExternalFilesDir(null);
        dir = new File(base != null ? base : context.getFilesDir(), "aliyun_download");
    }

    /**
     * One manager per process, kept on the application context.
     */
    public static synchronized AliyunDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new AliyunDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    public void setRefreshAuthCallBack(AliyunRefreshPlayAuthCallback callback) {
        refreshCallback = callback;
    }

    /**
     * Reports one downloadable rendition for the credential's video through onPrepared. Cover and
     * duration come from the credential when it is Aliyun-style Base64 JSON with a VideoMeta.
     */
    public void prepareDownloadMedia(AliyunPlayAuth auth) {
        final AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.vid = auth.getVid();
        info.title = auth.getTitle();
        try {
            JsonObject meta = new JsonParser().parse(new String(Base64.decode(auth.getPlayAuth(), Base64.DEFAULT), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("VideoMeta");
            info.coverUrl = meta.get("CoverURL").getAsString();
            info.duration = meta.get("Duration").getAsFloat();
        } catch (Exception e) {
            // not a decodable credential: no cover or duration
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                for (AliyunDownloadInfoListener l : listeners) {
                    l.onPrepared(new ArrayList<>(Collections.singletonList(info)));
                }
            }
        });
    }

    public void addDownloadMedia(AliyunDownloadMediaInfo info) {
        if (!downloading.contains(info)) {
            downloading.add(info);
        }
    }

    /**
     * Starts fetching on a background thread; a media already being fetched is left alone.
     */
    public void startDownloadMedia(final AliyunDownloadMediaInfo info) {
        if (running.contains(info)) {
            return;
        }
        running.add(info);
        addDownloadMedia(info);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        }, "vod-download");
        thread.setDaemon(true);
        thread.start();
    }

    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return new ArrayList<>(downloading);
    }

    private void download(final AliyunDownloadMediaInfo info) {
        post(info, 0, -1, null);
        File target = new File(dir, info.vid.replaceAll("[^A-Za-z0-9_-]", "_") + ".mp4");
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection conn = null;
        try {
            dir.mkdirs();
            URL url = new URL(CommonUtils.getServerRoot() + "/vod/" + URLEncoder.encode(info.vid, "UTF-8") + ".mp4");
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            if (code / 100 != 2) {
                post(info, 3, code, "下载失败(" + code + ")");
                return;
            }
            long total = conn.getContentLength();
            long read = 0;
            int last = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // With no Content-Length, total is -1, so percent stays 0 and no progress is
                    // posted until the single 100 sent after the rename.
                    int percent = total > 0 ? (int) (read * 100 / total) : 0;
                    if (percent != last) {
                        last = percent;
                        post(info, 1, percent, null);
                    }
                }
            }
            if (!part.renameTo(target)) {
                post(info, 3, -1, "下载失败");
                return;
            }
            info.savePath = target.getAbsolutePath();
            if (last != 100) {
                post(info, 1, 100, null);
            }
            post(info, 2, 0, null);
        } catch (Exception e) {
            part.delete();
            post(info, 3, -1, e.getMessage() != null ? e.getMessage() : "下载失败");
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Reports an event on the main looper: 0 start, 1 progress (value = percent), 2 completion,
     * 3 error (value = code). Completion and error end the media's download.
     */
    private void post(final AliyunDownloadMediaInfo info, final int event, final int value, final String msg) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (event >= 2) {
                    running.remove(info);
                    downloading.remove(info);
                }
                for (AliyunDownloadInfoListener l : listeners) {
                    switch (event) {
                        case 0:
                            l.onStart(info);
                            break;
                        case 1:
                            l.onProgress(info, value);
                            break;
                        case 2:
                            l.onCompletion(info);
                            break;
                        default:
                            l.onError(info, value, msg, null);
                    }
                }
            }
        });
    }
}
