package com.meldalor.yibubu.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.meldalor.yibubu.entity.OssInfo;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.MD5;

import java.util.Collections;

/**
 * Uploads local files to OSS with the STS credentials of an OssInfo. The endpoint is the one the
 * server put in OssInfo, otherwise the API server's scheme://host:port. Any host that is not
 * Aliyun's own is addressed path style: PUT endpoint/bucket/key. Callbacks arrive on the main
 * thread, exactly one per upload.
 */
public class OssService {
    private final OSS oss;
    private final String endpoint;
    private final String bucket;

    public OssService(OssInfo ossInfo) {
        this(ossInfo, GlobalConsts.OSS_BUCKET);
    }

    OssService(OssInfo ossInfo, String bucket) {
        this.bucket = bucket;
        if (ossInfo == null) {
            // A null OssInfo gives empty keys and the server-root endpoint, so construction itself
            // does not throw.
            ossInfo = new OssInfo();
        }
        endpoint = TextUtils.isEmpty(ossInfo.getEndpoint()) ? CommonUtils.getServerRoot() : ossInfo.getEndpoint().replaceAll("/+$", "");
        String ak = nonNull(ossInfo.getAccessKeyId());
        String sk = nonNull(ossInfo.getAccessKeySecret());
        // Without a security token the key pair is used directly, not as STS credentials.
        OSSCredentialProvider provider = TextUtils.isEmpty(ossInfo.getSecurityToken())
                ? new OSSPlainTextAKSKCredentialProvider(ak, sk)
                : new OSSStsTokenCredentialProvider(ak, sk, ossInfo.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // At most one retry after a failed request.
        conf.setMaxErrorRetry(1);
        String host = Uri.parse(endpoint).getHost();
        if (!isAliyunHost(host)) {
            // Together these two settings put the bucket in the path instead of the host name,
            // matching objectUrl.
            conf.setCustomCnameExcludeList(Collections.singletonList(host));
            conf.setPathStyleAccessEnable(true);
        }
        // Uses the context held by RetrofitClient, which must be set before any OssService is
        // created.
        oss = new OSSClient(RetrofitClient.mContext, endpoint, provider, conf);
    }

    /**
     * onSuccess receives the uploaded object's URL.
     */
    public void uploadFile(String localPath, ResponseInfoListener listener) {
        upload(localPath, listener, false);
    }

    /**
     * Stores the file under OSS_DIR with a unique name that keeps its extension. onSuccess gets the
     * object key when keyOnly, else the object's URL.
     */
    void upload(String localPath, final ResponseInfoListener listener, final boolean keyOnly) {
        int dot = localPath.lastIndexOf('.');
        // Only a dot after the last slash counts: "/sdcard/a.jpg" keeps ".jpg", "/data/v1.0/photo"
        // gets none.
        String ext = dot > localPath.lastIndexOf('/') && dot >= 0 ? localPath.substring(dot) : "";
        // nanoTime makes every upload of the same path get a new key, so earlier objects are never
        // overwritten.
        final String key = GlobalConsts.OSS_DIR + MD5.getMessageDigest((localPath + System.nanoTime()).getBytes()) + ext;
        PutObjectRequest request = new PutObjectRequest(bucket, key, localPath);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Built on the SDK's callback thread; only the listener call moves to the main
                // thread.
                final String value = keyOnly ? key : objectUrl(key);
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(value);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The service error is preferred because it holds the server's message; with
                // neither, the fixed message below is shown.
                final String msg = serviceException != null ? serviceException.getRawMessage()
                        : clientException != null ? clientException.getMessage() : null;
                CommonUtils.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(TextUtils.isEmpty(msg) ? "上传失败" : msg);
                    }
                });
            }
        });
    }

    private String objectUrl(String key) {
        Uri uri = Uri.parse(endpoint);
        if (isAliyunHost(uri.getHost())) {
            return uri.getScheme() + "://" + bucket + "." + uri.getHost() + "/" + key;
        }
        // Path style, the same form the upload used.
        return endpoint + "/" + bucket + "/" + key;
    }

    private static boolean isAliyunHost(String host) {
        // A null host, as from an endpoint without a scheme, counts as not Aliyun.
        return host != null && OSSUtils.isOssOriginHost(host);
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
