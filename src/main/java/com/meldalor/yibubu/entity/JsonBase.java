package com.meldalor.yibubu.entity;

/**
 * Reply envelope fields shared by every index.php answer. err_code "0000" or "1014" means success;
 * access_token, when present, replaces the client's token.
 */
public class JsonBase {
    /**
     * A string, so success checks must compare it with "0000" and "1014" as text.
     */
    private String err_code;
    private String err_msg;
    private String access_token;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getAccess_token() {
        return access_token;
    }
}
