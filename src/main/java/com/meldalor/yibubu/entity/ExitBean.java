/*
 * Adds a main store id and a store key to the properties inherited from JsonBase; each is a String
 * that stays null until set.
 */
package com.meldalor.yibubu.entity;

public class ExitBean extends JsonBase {

    private String MainStoreId;
    private String StoreKey;

    public String getMainStoreId() {
        return MainStoreId;
    }

    public void setMainStoreId(String mainStoreId) {
        MainStoreId = mainStoreId;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String storeKey) {
        StoreKey = storeKey;
    }
}
