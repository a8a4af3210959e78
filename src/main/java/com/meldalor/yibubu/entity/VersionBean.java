package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * Latest app release known to the server (store/StoreApp). Version is a dotted version name such
 * as "1.2.0", compared with the installed versionName by CommonUtils.needUpdate.
 */
public class VersionBean implements Serializable {
    /**
     * Null or empty makes needUpdate return false, so no update is offered.
     */
    private String Version;

    public String getVersion() {
        return Version;
    }
}
