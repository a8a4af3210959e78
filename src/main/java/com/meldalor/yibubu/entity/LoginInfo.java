/*
 * Holds a member's profile: identifiers, contact and name fields, a balance, store and member-type
 * links, a password field, demo and first-login flags, a point value and a list of stores held in
 * the nested StoreBean. Most values are Strings that stay null until set. IsFirstLogin and Point
 * are primitives, so they read as 0 and 0.0 when never set. The top-level StoreId, StoreKey and
 * SystemId share their names with fields in each StoreBean, but nothing here ties them to any
 * entry of the list.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class LoginInfo {

    private String MemberId;
    private String Mobile;
    private String NickName;
    private String RealName;
    private String Email;
    private String Amount;
    private String StoreId;
    private String StoreKey;
    private String MemberTypeId;
    private String SystemId;
    /**
     * The field is HeadPictureOss, but its accessors are getHeadPicture/setHeadPicture. Tools that
     * work through bean properties see headPicture, while tools that read fields directly see
     * HeadPictureOss. StoreBean, by contrast, names its accessors after its field.
     */
    private String HeadPictureOss;
    private String Password;
    private String IsDemo;
    private String UniqueId;
    /**
     * Primitive fields cannot be null, so a missing value and an explicit 0 look the same to
     * callers.
     */
    private int IsFirstLogin;
    private double Point;
    private List<StoreBean> Store;

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getStoreKey() {
        return StoreKey;
    }

    public void setStoreKey(String StoreKey) {
        this.StoreKey = StoreKey;
    }

    public String getMemberTypeId() {
        return MemberTypeId;
    }

    public void setMemberTypeId(String MemberTypeId) {
        this.MemberTypeId = MemberTypeId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public String getHeadPicture() {
        return HeadPictureOss;
    }

    /**
     * Assigns without this. because the parameter name differs from the field. Renaming the
     * parameter to HeadPictureOss would turn the line into a self-assignment.
     */
    public void setHeadPicture(String headPicture) {
        HeadPictureOss = headPicture;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getIsDemo() {
        return IsDemo;
    }

    public void setIsDemo(String isDemo) {
        IsDemo = isDemo;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setUniqueId(String uniqueId) {
        UniqueId = uniqueId;
    }

    public int getIsFirstLogin() {
        return IsFirstLogin;
    }

    public void setIsFirstLogin(int isFirstLogin) {
        IsFirstLogin = isFirstLogin;
    }

    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public List<StoreBean> getStore() {
        return Store;
    }

    /**
     * The list reference is stored as given, so the caller and this object share one list.
     */
    public void setStore(List<StoreBean> Store) {
        this.Store = Store;
    }

    /**
     * One store entry with its own key, system id, member type and picture. Nothing here keeps
     * these equal to the top-level values of the enclosing LoginInfo.
     */
    public static class StoreBean {

        private String StoreId;
        private String StoreName;
        private String StoreKey;
        private String SystemId;
        private String MemberTypeId;
        private String MemberTypeName;
        private String HeadPictureOss;

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String StoreId) {
            this.StoreId = StoreId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getStoreKey() {
            return StoreKey;
        }

        public void setStoreKey(String StoreKey) {
            this.StoreKey = StoreKey;
        }

        public String getSystemId() {
            return SystemId;
        }

        public void setSystemId(String SystemId) {
            this.SystemId = SystemId;
        }

        public String getMemberTypeId() {
            return MemberTypeId;
        }

        public void setMemberTypeId(String MemberTypeId) {
            this.MemberTypeId = MemberTypeId;
        }

        public String getMemberTypeName() {
            return MemberTypeName;
        }

        public void setMemberTypeName(String MemberTypeName) {
            this.MemberTypeName = MemberTypeName;
        }

        public String getHeadPictureOss() {
            return HeadPictureOss;
        }

        public void setHeadPictureOss(String headPictureOss) {
            HeadPictureOss = headPictureOss;
        }
    }
}
