/*
 * Holds a member record: identifiers, contact data, balance and integral values, last-login data,
 * status, role and demo flags, a token string, registration time, the member's stores and a main
 * point value. Stores nest two levels deep: each StoreBean holds a list of MemberTypesBean, and
 * each of those carries only a member type id. Most scalars are Strings that stay null until set.
 * SignInType, IsFirstLogin, MainPoint and StoreBean.IsMain are primitives and default to 0 or 0.0.
 * Lists at both levels are stored and returned by reference.
 */
package com.meldalor.yibubu.entity;

import java.util.List;

public class MemberDetails {

    private String MemberId;
    private String Mobile;
    private String NickName;
    /**
     * HeadPicture and ImgUrl are separate fields, and nothing here derives one from the other.
     */
    private String HeadPicture;
    private String Amount;
    private String Integral;
    private String IntegralRank;
    private String LastLoginIp;
    private String LastLoginTime;
    private String Status;
    private String GroupPermissions;
    private String StoreId;
    private String SystemId;
    private String ImgUrl;
    private String MemberTypeId;
    /**
     * An int, so an unset value reads as 0 and cannot be told apart from a real 0.
     */
    private int SignInType;
    /**
     * The role and demo flags are Strings, so callers must compare their text. IsFirstLogin is an
     * int, so the two kinds of flag cannot be tested the same way.
     */
    private String IsTeacher;
    private String IsStudent;
    private String IsParent;
    private String IsDemo;
    private int IsFirstLogin;
    private String AliyunToken;
    private String RegTime;
    private List<StoreBean> Store;
    /**
     * Kept as a double, while each store's Point is a String. To combine them, parse the store
     * value first.
     */
    private double MainPoint;

    public double getMainPoint() {
        return MainPoint;
    }

    public void setMainPoint(double mainPoint) {
        MainPoint = mainPoint;
    }

    public String getAliyunToken() {
        return AliyunToken;
    }

    /**
     * Stores the value as given; nothing here checks or transforms it.
     */
    public void setAliyunToken(String AliyunToken) {
        this.AliyunToken = AliyunToken;
    }


    public String getAmount() {
        return Amount;
    }

    public void setAmount(String Amount) {
        this.Amount = Amount;
    }

    public String getGroupPermissions() {
        return GroupPermissions;
    }

    public void setGroupPermissions(String GroupPermissions) {
        this.GroupPermissions = GroupPermissions;
    }

    public String getHeadPicture() {
        return HeadPicture;
    }

    public void setHeadPicture(String HeadPicture) {
        this.HeadPicture = HeadPicture;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String ImgUrl) {
        this.ImgUrl = ImgUrl;
    }

    public String getIntegral() {
        return Integral;
    }

    public void setIntegral(String Integral) {
        this.Integral = Integral;
    }

    public String getIntegralRank() {
        return IntegralRank;
    }

    public void setIntegralRank(String IntegralRank) {
        this.IntegralRank = IntegralRank;
    }

    public String getIsDemo() {
        return IsDemo;
    }

    public void setIsDemo(String IsDemo) {
        this.IsDemo = IsDemo;
    }

    public int getIsFirstLogin() {
        return IsFirstLogin;
    }

    public void setIsFirstLogin(int IsFirstLogin) {
        this.IsFirstLogin = IsFirstLogin;
    }

    public String getIsParent() {
        return IsParent;
    }

    public void setIsParent(String IsParent) {
        this.IsParent = IsParent;
    }

    public String getIsStudent() {
        return IsStudent;
    }

    public void setIsStudent(String IsStudent) {
        this.IsStudent = IsStudent;
    }

    public String getIsTeacher() {
        return IsTeacher;
    }

    public void setIsTeacher(String IsTeacher) {
        this.IsTeacher = IsTeacher;
    }

    public String getLastLoginIp() {
        return LastLoginIp;
    }

    public void setLastLoginIp(String LastLoginIp) {
        this.LastLoginIp = LastLoginIp;
    }

    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String LastLoginTime) {
        this.LastLoginTime = LastLoginTime;
    }

    public String getMemberId() {
        return MemberId;
    }

    public void setMemberId(String MemberId) {
        this.MemberId = MemberId;
    }

    public String getMemberTypeId() {
        return MemberTypeId;
    }

    public void setMemberTypeId(String MemberTypeId) {
        this.MemberTypeId = MemberTypeId;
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

    public String getRegTime() {
        return RegTime;
    }

    public void setRegTime(String RegTime) {
        this.RegTime = RegTime;
    }

    public int getSignInType() {
        return SignInType;
    }

    public void setSignInType(int SignInType) {
        this.SignInType = SignInType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getStoreId() {
        return StoreId;
    }

    public void setStoreId(String StoreId) {
        this.StoreId = StoreId;
    }

    public String getSystemId() {
        return SystemId;
    }

    public void setSystemId(String SystemId) {
        this.SystemId = SystemId;
    }

    public List<StoreBean> getStore() {
        return Store;
    }

    /**
     * Shares the caller's list rather than copying it.
     */
    public void setStore(List<StoreBean> Store) {
        this.Store = Store;
    }

    /**
     * One store of the member. It has its own id, key, system id, logo and point, plus a nested
     * list of member types.
     */
    public static class StoreBean {

        private String StoreName;
        private String StoreId;
        private String SystemId;
        private List<MemberTypesBean> MemberTypes;
        private String StoreKey;
        private String LogoUrl;
        /**
         * Text here, unlike MainPoint on the enclosing class.
         */
        private String Point;
        /**
         * An int flag that reads 0 until setIsMain is called. Nothing here stops several stores in
         * the list from all carrying the same value.
         */
        private int IsMain;

        public int getIsMain() {
            return IsMain;
        }

        /**
         * This setter and the others in StoreBean assign without this. because their parameters
         * are lower-case. A parameter renamed to the capitalised field name would shadow the field
         * and the assignment would do nothing.
         */
        public void setIsMain(int isMain) {
            IsMain = isMain;
        }

        public String getLogoUrl() {
            return LogoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            LogoUrl = logoUrl;
        }

        public String getPoint() {
            return Point;
        }

        public void setPoint(String point) {
            Point = point;
        }

        public String getStoreId() {
            return StoreId;
        }

        public void setStoreId(String storeId) {
            StoreId = storeId;
        }

        public String getStoreKey() {
            return StoreKey;
        }

        public void setStoreKey(String storeKey) {
            StoreKey = storeKey;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getSystemId() {
            return SystemId;
        }

        public void setSystemId(String systemId) {
            SystemId = systemId;
        }

        public List<MemberTypesBean> getMemberTypes() {
            return MemberTypes;
        }

        /**
         * Stores the given list by reference, and it stays null until this is called.
         */
        public void setMemberTypes(List<MemberTypesBean> memberTypes) {
            MemberTypes = memberTypes;
        }

        /**
         * Carries a single member type id. One StoreBean may hold several of these in its
         * MemberTypes list.
         */
        public static class MemberTypesBean {

            private String MemberTypeId;

            public String getMemberTypeId() {
                return MemberTypeId;
            }

            public void setMemberTypeId(String MemberTypeId) {
                this.MemberTypeId = MemberTypeId;
            }
        }
    }
}
