package com.meldalor.yibubu.network;

import com.meldalor.yibubu.utils.CommonUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps each response body so that reading it reports progress, in thousandths (0 to 1000), to the
 * listener on the main thread. Only onProgress is called from here: start, finish and failure are
 * reported by DownloadUtils.
 */
public class DownloadInterceptor implements Interceptor {
    private final DownloadListener listener;

    public DownloadInterceptor(DownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response with no body is passed through unwrapped and reports no progress.
        if (response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressBody(response.body(), listener)).build();
    }

    public interface DownloadListener {
        void onStartDownload();

        void onProgress(int progress);

        void onFinishDownload(String path);

        void onFail(String errorInfo);
    }

    /**
     * Counts the bytes read and posts a new value whenever the thousandth changes. With an unknown
     * length nothing is reported until the end, which reports 1000.
     */
    private static class ProgressBody extends ResponseBody {
        private final ResponseBody body;
        private final DownloadListener listener;
        private BufferedSource source;

        ProgressBody(ResponseBody body, DownloadListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // The wrapped source is built once and cached; building it again on a later
                // source() call would restart the count and read the body twice.
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long read;
                    // Starts at -1 so the first value, even 0, gets posted.
                    int last = -1;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long n = super.read(sink, byteCount);
                        // -1 when the length is unknown, which makes progress -1 below and skips
                        // reporting.
                        long total = contentLength();
                        if (n != -1) {
                            read += n;
                        }
                        // Computed in long, so large files don't overflow: 250,000 of 1,000,000
                        // bytes gives 250. End of stream always gives 1000.
                        final int progress = n == -1 ? 1000 : total > 0 ? (int) (read * 1000 / total) : -1;
                        // Posting only on change caps a download at 1001 main-thread posts.
                        if (progress >= 0 && progress != last) {
                            last = progress;
                            // read runs on the network thread; the listener is only touched on the
                            // main thread.
                            CommonUtils.runOnUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(progress);
                                }
                            });
                        }
                        return n;
                    }
                });
            }
            return source;
        }
    }
}
