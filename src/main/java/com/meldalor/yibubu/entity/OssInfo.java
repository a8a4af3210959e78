package com.meldalor.yibubu.entity;

/**
 * Temporary upload credentials from aliyunUpload/STSGet. Endpoint is optional: when the server
 * leaves it out, uploads go to the API server's own scheme://host:port.
 */
public class OssInfo {
    /**
     * An empty SecurityToken makes OssService sign with the plain key pair instead of STS.
     */
    private String AccessKeyId;
    private String AccessKeySecret;
    private String SecurityToken;
    private String Expiration;
    /**
     * Trailing slashes are removed by OssService before use.
     */
    private String Endpoint;

    public String getAccessKeyId() {
        return AccessKeyId;
    }

    public String getAccessKeySecret() {
        return AccessKeySecret;
    }

    public String getSecurityToken() {
        return SecurityToken;
    }

    public String getEndpoint() {
        return Endpoint;
    }
}
