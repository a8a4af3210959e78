/*
 * Keeps downloaded files in one folder under the app's external files directory and tracks them in
 * two in-memory lists: finished downloads, which are saved through SPUtils under "downLoadList"
 * after each change, and downloads in progress, which are not saved. Plain files go through
 * DownloadUtils to a file named by the MD5 of their URL. Course videos go through the shared
 * AliyunDownloadManager and are then moved by addVideoFile to the MD5 of their video id plus
 * ".mp4". The constructor loads the saved list and then runs clearFile to match it against the
 * files on disk. getDocInfo unpacks a downloaded archive next to it and parses the JSON inside.
 */
package com.meldalor.yibubu.utils;

import android.content.Context;
import android.util.Log;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.downloader.AliyunRefreshPlayAuthCallback;
import com.aliyun.vodplayer.media.AliyunPlayAuth;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meldalor.yibubu.entity.CourseDetail;
import com.meldalor.yibubu.entity.DocInfo;
import com.meldalor.yibubu.entity.FileInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.network.DownloadInterceptor;
import com.meldalor.yibubu.network.DownloadUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FileManager {
    /**
     * Created by the first getInstance call, so only that call's Context is used.
     */
    private static FileManager instance;
    /**
     * Every managed file sits directly in this folder: MD5 of the URL or video id, with ".mp4"
     * added for videos (type 1).
     */
    private File dir;
    /**
     * Finished downloads, newest first because new entries are inserted at index 0.
     */
    private List<FileInfo> downLoadList;
    /**
     * Downloads in progress. They are matched by getUrl to reject a second download of the same
     * item, and they are lost on restart.
     */
    private List<FileInfo> downLoadingList;
    private AliyunDownloadManager downloadManager;

    /**
     * The folder is created before clearFile lists it, and the saved list is loaded before
     * clearFile prunes it, so these steps must stay in this order.
     */
    public FileManager(Context context) {
        dir = new File(context.getExternalFilesDir(null), GlobalConsts.DOWNLOAD_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        Type type = new TypeToken<List<FileInfo>>() {
        }.getType();
        downLoadList = SPUtils.getData("downLoadList", type);
        // A null result means nothing was stored under the key yet, so the list starts empty.
        if (downLoadList == null) {
            downLoadList = new ArrayList<>();
        }
        downLoadingList = new ArrayList<>();
        downloadManager = AliyunDownloadManager.getInstance(context);
        clearFile();
    }

    public static FileManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileManager(context);
        }
        return instance;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter this manager's state.
     */
    public List<FileInfo> getDownloadFinishList() {
        return downLoadList;
    }

    public List<FileInfo> getDownloadProcessList() {
        return downLoadingList;
    }

    /**
     * 删除下载的文件
     */
    public void deleteDownload() {
        for (int i = downLoadList.size() - 1; i >= 0; i--) {
            if (downLoadList.get(i).isSelected()) {
                String fileName = MD5.getMessageDigest(downLoadList.get(i).getUrl().getBytes());
                // Videos (type 1) are stored with ".mp4", as in clearFile.
                if (downLoadList.get(i).getType() == 1) {
                    fileName = fileName + ".mp4";
                }
                File file = new File(dir, fileName);
                file.delete();
                downLoadList.remove(i);
            }
        }
        Type type = new TypeToken<List<FileInfo>>() {
        }.getType();
        SPUtils.setData("downLoadList", downLoadList, type);
    }


    /**
     * 下载文件
     *
     * @param fileInfo 下载信息
     * @param listener 下载监听
     */
    public void downloadFile(Object tag, FileInfo fileInfo, DownloadInterceptor.DownloadListener listener) {
        // Duplicates are detected by URL. An entry joins downLoadingList in onStartDownload, which
        // DownloadUtils calls before it returns, so a second call for the same URL stops here.
        for (FileInfo info : downLoadingList) {
            if (info.getUrl().equals(fileInfo.getUrl())) {
                listener.onFail("正在下载中，请勿重复下载");
                return;
            }
        }
        // getDownloadFile gives "" when nothing is on disk. An existing file is reported at once,
        // and no entry is added to either list.
        String downLoadPath = getDownloadFile(fileInfo.getUrl());
        if (downLoadPath != null && !downLoadPath.equals("")) {
            listener.onFinishDownload(downLoadPath);
            return;
        }
        // No extension is added, so the name matches what getDownloadFile and deleteDownloadList
        // look for.
        File file = new File(dir, MD5.getMessageDigest(fileInfo.getUrl().getBytes()));
        DownloadUtils.downloadFile(file, fileInfo.getUrl(), new DownloadInterceptor.DownloadListener() {
            @Override
            public void onStartDownload() {
                downLoadingList.add(fileInfo);
                listener.onStartDownload();
            }

            @Override
            public void onProgress(int progress) {
                // Forwards progress at most once a second. With the last forward at t=0, an update
                // at 0.4s is dropped and one at 1.2s is sent and resets the mark. The mark is one
                // field for the whole manager, so all file downloads share the same window.
                if (System.currentTimeMillis() - startTime > 1000) {
                    startTime = System.currentTimeMillis();
                    listener.onProgress(progress);
                }
            }

            @Override
            public void onFinishDownload(String path) {
                downLoadingList.remove(fileInfo);
                // The entry is saved before the caller is notified, so the caller already sees the
                // stored list.
                downLoadList.add(0, fileInfo);
                Type type = new TypeToken<List<FileInfo>>() {
                }.getType();
                SPUtils.setData("downLoadList", downLoadList, type);
                listener.onFinishDownload(path);
            }

            @Override
            public void onFail(String errorInfo) {
                downLoadingList.remove(fileInfo);
                listener.onFail(errorInfo);
            }
        });
    }

    /**
     * Time of the last forwarded progress update. It starts at 0, so the first update always
     * passes.
     */
    private long startTime;


    //课程下载
    public void downloadVideo(int systemCurriculum, PlayAuthInfo playAuthInfo, CourseDetail.ChaptersBean.SectionsBean section, String curriculumId, String chapterFileId, DownloadInterceptor.DownloadListener listener) {
        for (FileInfo info : downLoadingList) {
            if (info.getUrl().equals(playAuthInfo.getVideoMeta().getVideoId())) {
                listener.onFail("正在下载中，请勿重复下载");
                return;
            }
        }
        String downLoadPath = getDownloadVideo(playAuthInfo.getVideoMeta().getVideoId());
        if (downLoadPath != null && !downLoadPath.equals("")) {
            listener.onFinishDownload(downLoadPath);
            return;
        }
        //下载视频的信息
        String storeId = GlobalConsts.loginInfo != null ? GlobalConsts.loginInfo.getStoreId() : "1832394939654610";
        FileInfo fileInfo = new FileInfo(storeId, systemCurriculum, 1, playAuthInfo.getVideoMeta().getVideoId(), playAuthInfo.getVideoMeta().getCoverURL()
                , section.getName(), section.getIntro(), "" + playAuthInfo.getVideoMeta().getDuration(), playAuthInfo.getVideoMeta().getVideoId()
                , curriculumId, chapterFileId, section, playAuthInfo);
        // Added before preparation starts, so a repeated call made while the SDK is still
        // preparing is rejected by the loop above.
        downLoadingList.add(fileInfo);
        // A new listener is added on every call and removed once its video completes or fails. Each
        // one filters callbacks by vid so it reacts only to its own video.
        downloadManager.addDownloadInfoListener(new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
                for (AliyunDownloadMediaInfo info : infos) {
                    // The callbacks compare the SDK's vid with fileInfo.getName(), which is set to
                    // the video id at the end of this method. Each prepared media whose vid
                    // matches is queued and started.
                    if (info.getVid().equals(fileInfo.getName())) {
                        downloadManager.addDownloadMedia(info);
                        downloadManager.startDownloadMedia(info);
                    }
                }
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo info) {
                if (info.getVid().equals(fileInfo.getName())) {
                    listener.onStartDownload();
                }
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo info, int percent) {
                if (info.getVid().equals(fileInfo.getName())) {
                    // The SDK percent is multiplied by ten before it is forwarded, so 45 reaches
                    // the caller as 450.
                    listener.onProgress(percent * 10);
                }
            }

            @Override
            public void onStop(AliyunDownloadMediaInfo info) {
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo info) {
                if (info.getVid().equals(fileInfo.getName())) {
                    // The listener removes itself so the shared manager stops calling it after
                    // this video ends.
                    downloadManager.removeDownloadInfoListener(this);
                    downLoadingList.remove(fileInfo);
                    // addVideoFile moves the file and returns its new path, or "" when the video
                    // is already in downLoadList.
                    listener.onFinishDownload(addVideoFile(systemCurriculum, playAuthInfo, section, curriculumId, chapterFileId, info));
                }
            }

            @Override
            public void onError(AliyunDownloadMediaInfo info, int i, String errorMsg, String requestId) {
                if (info.getVid().equals(fileInfo.getName())) {
                    downloadManager.removeDownloadInfoListener(this);
                    downLoadingList.remove(fileInfo);
                    listener.onFail(errorMsg);
                }
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo info) {
            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo info, int index) {
            }
        });
        // There is a single refresh callback on the shared manager, so the latest call's callback
        // replaces earlier ones. Each vid being refreshed gets the playAuth its own download started with.
        downloadManager.setRefreshAuthCallBack(new AliyunRefreshPlayAuthCallback() {
            @Override
            public AliyunPlayAuth refreshPlayAuth(String vid, String quality, String format, String title, boolean encript) {
                AliyunPlayAuth.AliyunPlayAuthBuilder PlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
                PlayAuthBuilder.setPlayAuth(playAuthInfo.getPlayAuth());
                // If several entries match, the last one wins. If the vid is no longer
                // downloading, the playAuth captured by this call is used.
                for (FileInfo info : downLoadingList) {
                    if (info.getUrl().equals(vid)) {
                        PlayAuthBuilder.setPlayAuth(info.getAuthInfo().getPlayAuth());
                    }
                }
                PlayAuthBuilder.setVid(vid);
                PlayAuthBuilder.setTitle(title);
                PlayAuthBuilder.setQuality(quality);
                PlayAuthBuilder.setFormat(format);
                PlayAuthBuilder.setIsEncripted(encript ? 1 : 0);
                return PlayAuthBuilder.build();
            }
        });
        // Initial credentials used to prepare the download. They are always marked encrypted.
        AliyunPlayAuth.AliyunPlayAuthBuilder PlayAuthBuilder = new AliyunPlayAuth.AliyunPlayAuthBuilder();
        PlayAuthBuilder.setPlayAuth(playAuthInfo.getPlayAuth());//设置从点播上获取到PlayAuth参数.
        PlayAuthBuilder.setVid(playAuthInfo.getVideoMeta().getVideoId());
        PlayAuthBuilder.setTitle(playAuthInfo.getVideoMeta().getTitle());
        PlayAuthBuilder.setIsEncripted(1);
        downloadManager.prepareDownloadMedia(PlayAuthBuilder.build());
        // Gives the entry the video id as its name, which is the value the listener callbacks
        // match against.
        fileInfo.setName(playAuthInfo.getVideoMeta().getVideoId());
    }

    /**
     * 添加下载文件
     *
     * @param info 下载完成的媒体信息
     */
    public String addVideoFile(int systemCurriculum, PlayAuthInfo playAuthInfo, CourseDetail.ChaptersBean.SectionsBean section, String curriculumId, String chapterFileId, AliyunDownloadMediaInfo info) {
        boolean isDownload = false;//是否在下载列表中存在
        for (FileInfo downLoadInfo : downLoadList) {
            if (downLoadInfo.getVideoId().equals(playAuthInfo.getVideoMeta().getVideoId())) {
                isDownload = true;
                break;
            }
        }
        String savePath = "";
        if (!isDownload) {
            String fileName = MD5.getMessageDigest(playAuthInfo.getVideoMeta().getVideoId().getBytes()) + ".mp4";
            File file = new File(dir, fileName);
            new File(info.getSavePath()).renameTo(file);
            String storeId = GlobalConsts.loginInfo != null ? GlobalConsts.loginInfo.getStoreId() : "1832394939654610";
            downLoadList.add(0, new FileInfo(storeId, systemCurriculum, 1, playAuthInfo.getVideoMeta().getVideoId(), info.getCoverUrl()
                    , section.getName(), section.getIntro(), "" + info.getDuration(), playAuthInfo.getVideoMeta().getVideoId()
                    , curriculumId, chapterFileId, section, playAuthInfo));
            Type type = new TypeToken<List<FileInfo>>() {
            }.getType();
            SPUtils.setData("downLoadList", downLoadList, type);
            savePath = file.getAbsolutePath();
        }
        return savePath;
    }


    /**
     * 获取文档的json
     *
     * @return null when no .json file can be read from the unpacked archive
     */
    public DocInfo getDocInfo(String filePath) {
        File file = new File(filePath);

        String fileName = MD5.getMessageDigest((file.getName() + "zip").getBytes());
        File docnameDir = new File(file.getParentFile(), fileName);
        if (docnameDir.exists()) {
            DocInfo docInfo = getDocJson(docnameDir);
            if (docInfo == null) {
                FileUtils.Unzip(filePath, docnameDir);
            } else {
                docInfo.setDir(docnameDir.getAbsolutePath());
                return docInfo;
            }
        } else {
            FileUtils.Unzip(filePath, docnameDir);
        }
        DocInfo docInfo = getDocJson(docnameDir);
        if (docInfo != null) {
            docInfo.setDir(docnameDir.getAbsolutePath());
        }
        return docInfo;
    }

    private DocInfo getDocJson(File docnameDir) {
        // listFiles returns null if the path is not a readable directory; there is no json then.
        // Only the first .json file found is parsed.
        File[] files = docnameDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File jsonFile : files) {
            if (jsonFile.getName().endsWith(".json")) {
                Gson gson = new Gson();
                String json = FileUtils.readFile(jsonFile.getAbsolutePath());
                return gson.fromJson(json, DocInfo.class);
            }
        }
        return null;
    }

    /**
     * 检测文件是否存在
     */
    public String getDownloadFile(String url) {
        String fileName = MD5.getMessageDigest(url.getBytes());
        File file = new File(dir, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 检测课程是否存在
     */
    public String getDownloadVideo(String videoId) {
        String fileName = MD5.getMessageDigest(videoId.getBytes()) + ".mp4";
        File file = new File(dir, fileName);
        if (file.exists()) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * 清除无用的文件
     */
    private void clearFile() {
        for (FileInfo info : downLoadList) {
            info.setSelected(false);
        }
        File[] files = dir.listFiles();
        if (files == null) {
            // An unreadable folder means no file can back any entry, so the whole list is emptied.
            downLoadList.clear();
            return;
        }
        for (File file : files) {
            boolean isFind = false;
            for (FileInfo info : downLoadList) {
                // The expected name is built from getVideoId, with ".mp4" added only for type 1.
                String fileName = MD5.getMessageDigest(info.getVideoId().getBytes());
                if (info.getType() == 1) {
                    fileName = fileName + ".mp4";
                }
                if (fileName.equals(file.getName())) {
                    info.setSelected(true);
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                file.delete();
            }
        }
        for (int i = downLoadList.size() - 1; i >= 0; i--) {
            if (!downLoadList.get(i).isSelected()) {
                downLoadList.remove(i);
            }
        }
    }

    /**
     * 获取目录的大小
     *
     * @return 字符串
     */
    public String getSpaceSize() {
        long size = 0;
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                size += file.length();
            }
        }
        return StringUtils.bitAddUnit(size);
    }

    /**
     * 删除缓存文件
     */
    public void clearAll() {
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                // A document unpacked by getDocInfo is a directory, which delete() removes only
                // once emptied.
                File[] unpacked = file.listFiles();
                for (int i = 0; unpacked != null && i < unpacked.length; i++) {
                    unpacked[i].delete();
                }
                file.delete();
            }
        }
        downLoadList.clear();
        SPUtils.clear("downLoadList");
    }

    /**
     * Every entry with this videoId is removed. Both the ".mp4" and the extension-less name are
     * deleted because either kind of download may use the id. Only the second delete's result is
     * logged. The list is saved afterwards.
     */
    public void deleteDownloadList(String videoId) {
        for (int i = downLoadList.size() - 1; i >= 0; i--) {
            if (videoId.equals(downLoadList.get(i).getVideoId())) {
                String fileName = MD5.getMessageDigest(videoId.getBytes());
                new File(dir, fileName + ".mp4").delete();
                boolean delete = new File(dir, fileName).delete();
                Log.i("删除的课程---", "fileName=" + fileName + "---" + delete);
                downLoadList.remove(i);
            }
        }
        Type type = new TypeToken<List<FileInfo>>() {
        }.getType();
        SPUtils.setData("downLoadList", downLoadList, type);

    }

    /**
     * Returns the SDK manager's own list of in-progress media, which is separate from
     * downLoadingList.
     */
    public List<AliyunDownloadMediaInfo> getDownloadingMedias() {
        return downloadManager.getDownloadingMedias();
    }
}
