/*
 * Downloads a URL into a given file without blocking the caller. A fresh OkHttp client carrying
 * the listener's DownloadInterceptor sends the request through a Retrofit service on
 * RetrofitClient.baseUrl. A successful response is streamed on a pool thread into a sibling cache
 * file, which the UI thread then renames onto the target before reporting its path. The listener
 * gets onStartDownload on the caller's thread, then onFinishDownload or onFail. Failure texts come
 * from RetrofitClient.mContext, so getInstance must have run with a context.
 */
package com.meldalor.yibubu.network;

import android.os.AsyncTask;

import com.meldalor.yibubu.R;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class DownloadUtils {
    /**
     * Connect timeout in seconds; no read timeout is set, so OkHttp's default applies.
     */
    private static final int DEFAULT_TIMEOUT = 5;

    /**
     * Returns true as soon as the call is queued, before any byte arrives; the outcome reaches the
     * caller only through the listener.
     */
    public static boolean downloadFile(final File file, String url, final DownloadInterceptor.DownloadListener listener) {
        listener.onStartDownload();
        //创建拦截器
        DownloadInterceptor interceptor = new DownloadInterceptor(listener);
        //开始下载
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();

        Retrofit retrofit = new Retrofit.Builder()
                .client(httpClient)
                .baseUrl(RetrofitClient.baseUrl)
                .build();

        RetrofitService retrofitService = retrofit.create(RetrofitService.class);
        retrofit2.Call<ResponseBody> response = retrofitService.downloadFile(url);
        response.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(retrofit2.Call<ResponseBody> call, final Response<ResponseBody> response) {

                // A non-2xx status reports onFail straight away; Retrofit runs this callback on
                // the Android main thread.
                if (response.isSuccessful()) {
                    // write to a cache file in the background, then rename it on the UI thread
                    // (on the pool: MediaManager's progress poll holds the serial executor while audio plays)
                    new AsyncTask<Void, Long, Void>() {
                        @Override
                        protected Void doInBackground(Void... voids) {
                            // The temporary name is the MD5 digest of the target's name plus
                            // "cache", in the target's own directory, so the rename stays in one
                            // directory and an unfinished download never appears under the
                            // target's name.
                            final File cacheFile = new File(file.getParent(), MD5.getMessageDigest((file.getName() + "cache").getBytes()));
                            final String writtenToDisk = writeResponseBodyToDisk(cacheFile, response.body());
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    // writeResponseBodyToDisk returns the cache path on success
                                    // and an empty string after an IOException.
                                    if (writtenToDisk != null && !writtenToDisk.equals("")) {
                                        new File(writtenToDisk).renameTo(file);
                                        listener.onFinishDownload(file.getAbsolutePath());
                                    } else {
                                        listener.onFail(RetrofitClient.mContext.getString(R.string.download_error));
                                    }
                                }
                            });
                            return null;
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    listener.onFail(RetrofitClient.mContext.getString(R.string.download_error));
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ResponseBody> call, Throwable t) {
                // Transport errors such as a connect timeout report the same download_error text
                // as a bad status.
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFail(RetrofitClient.mContext.getString(R.string.download_error));
                    }
                });
            }
        });
        return true;
    }

    /**
     * Copies the body in 4096-byte chunks, creating missing parent directories first.
     */
    private static String writeResponseBodyToDisk(File cacheFile, ResponseBody body) {
        if (!cacheFile.getParentFile().exists()) {
            cacheFile.getParentFile().mkdirs();
        }
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] fileReader = new byte[4096];

            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(cacheFile);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }

                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;
            }

            outputStream.flush();
            return cacheFile.getAbsolutePath();
        } catch (IOException e) {
            return "";
        } finally {
            // Both streams are closed whatever happened; an IOException while closing is only
            // printed and leaves the returned value unchanged.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
