package com.meldalor.yibubu.network;

import com.meldalor.yibubu.entity.OssInfo;
import com.meldalor.yibubu.model.LoginModel;
import com.meldalor.yibubu.model.ResponseInfoListener;
import com.meldalor.yibubu.utils.GlobalConsts;

/**
 * Uploads to the CDN bucket (OSS_BUCKET1). It fetches its own STS credentials from the server
 * first. onSuccess gets the object key, not a URL; callbacks arrive on the main thread.
 */
public class OssCdnService {

    public void uploadFile(final String localPath, final ResponseInfoListener listener) {
        // Credentials are fetched for every upload, so each call makes a server request first.
        new LoginModel(this).getOssInfo(new LoginModel.OssInfoListener() {
            @Override
            public void onSuccess(OssInfo ossInfo) {
                new OssService(ossInfo, GlobalConsts.OSS_BUCKET1).upload(localPath, listener, true);
            }

            @Override
            public void onError(String msg) {
                // A credential failure goes to the same listener, so the caller gets one callback
                // either way.
                listener.onError(msg);
            }
        });
    }
}
