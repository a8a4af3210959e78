// Part of the stand-in for the app's backend, which cannot be had: the member app (codes, register,
// login, passwords, profile, stores) plus store/StoreApp and report/ReportDate.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Bare;
import stubserver.StubServer.Req;

import static stubserver.State.*;

final class MemberApi {
    private static final String PHONE = "^1[3-9]\\d{9}$";
    private final State st;

    MemberApi(State st) {
        this.st = st;
    }

    Object handle(Req r) {
        switch (r.app + "/" + r.method) {
            case "store/StoreApp":
                return obj("Version", st.appVersion, "VersionName", st.appVersion, "Pack", r.s("pack"), "Device", r.s("device"),
                        "Url", st.url("/media/apk/yibubu-" + st.appVersion + ".apk"), "Content", "版本 " + st.appVersion,
                        "IsForce", "0", "AddTime", fmt(now()));
            case "report/ReportDate":
                st.reports.add(obj("OutId", r.s("OutId"), "CoursewareId", r.s("CoursewareId"), "MemberId", r.s("MemberId"),
                        "Type", r.s("Type"), "SourceType", r.s("SourceType"), "AddTime", fmt(now())));
                return StubServer.empty();
            case "member/MemberItemGetCode":
                return getCode(r);
            case "member/MemberItemRegister":
                return register(r);
            case "member/MemberItemLogin":
                return login(r);
            case "member/MemberItemResetPassword":
                return resetPassword(r);
            case "member/MemberItemPasswordChange":
                return passwordChange(r);
            case "member/MemberItemEdit":
                return edit(r);
            case "member/MemberItemDetail":
                return detail(r.needMember());
            case "member/MemberItemExitStore":
                return exitStore(r);
            default:
                throw ApiError.unknown(r);
        }
    }

    private Object getCode(Req r) {
        String phone = phone(r);
        String type = r.need("Type");
        JsonObject m = st.memberByPhone(phone);
        if ("4".equals(type) && m != null) throw new ApiError(ApiError.PHONE, "该手机号已注册");
        if ("1".equals(type) && m == null) throw new ApiError(ApiError.PHONE, "该手机号未注册");
        // No SMS is sent here. The six-digit code only goes into codes, keyed by phone and Type,
        // where useCode and passwordChange look it up, and into lastCodes under the phone alone.
        String code = String.format("%06d", StubServer.RANDOM.nextInt(1000000));
        st.codes.put(phone + "|" + type, code);
        st.lastCodes.put(phone, code);
        return StubServer.empty();
    }

    private Object register(Req r) {
        String phone = phone(r);
        String code = r.need("VerificationCode");
        String password = r.need("PassWord");
        if (st.memberByPhone(phone) != null) throw new ApiError(ApiError.PHONE, "该手机号已注册");
        useCode(phone, "4", code);
        String id = st.nextId();
        JsonArray stores = new JsonArray();
        stores.add(obj("StoreId", st.defaultStoreId, "MemberTypeId", "1", "IsMain", 1,
                "StoreKey", deriveKey(id, st.defaultStoreId)));
        JsonObject m = obj("MemberId", id, "Mobile", phone, "Password", password, "NickName", "学员" + phone.substring(7),
                "RealName", "", "Email", "", "IsFirstLogin", 0, "Point", 0.0, "Head", "", "RegTime", fmt(now()), "Stores", stores);
        st.members.put(id, m);
        return loginInfo(m);
    }

    private Object login(Req r) {
        String phone = r.need("Mobile");
        JsonObject m = st.memberByPhone(phone);
        if (m == null) throw new ApiError(ApiError.PHONE, "该手机号未注册");
        if (!str(m, "Password", "").equals(r.s("PassWord"))) throw new ApiError(ApiError.PASSWORD, "账号或密码错误");
        String token = StubServer.randomHex(16);
        st.tokens.put(str(m, "MemberId"), token);
        r.issuedToken = token;
        put(m, "DeviceId", r.s("DeviceId"));
        put(m, "AliyunToken", r.s("AliyunToken"));
        put(m, "LastLoginTime", fmt(now()));
        return loginInfo(m);
    }

    private Object resetPassword(Req r) {
        String phone = phone(r);
        String code = r.need("VerificationCode");
        String password = r.need("PassWord");
        JsonObject m = st.memberByPhone(phone);
        if (m == null) throw new ApiError(ApiError.PHONE, "该手机号未注册");
        useCode(phone, "1", code);
        m.addProperty("Password", password);
        if (integer(m, "IsFirstLogin") == 1) m.addProperty("IsFirstLogin", 2);
        return StubServer.empty();
    }

    /** LoginModel.changePsw sends OldPassWord + PassWord; LoginModel.changeAcc sends Mobile + VerificationCode. */
    private Object passwordChange(Req r) {
        JsonObject m = r.needMember();
        if (r.s("VerificationCode") != null && r.s("PassWord") == null) {
            String phone = phone(r);
            String code = r.need("VerificationCode");
            JsonObject other = st.memberByPhone(phone);
            if (other != null && other != m) throw new ApiError(ApiError.PHONE, "该手机号已被其他账号使用");
            String used = null;
            for (java.util.Map.Entry<String, String> e : st.codes.entrySet()) {
                if (e.getKey().startsWith(phone + "|") && e.getValue().equals(code)) used = e.getKey();
            }
            if (used == null) throw new ApiError(ApiError.CODE, "验证码错误或已失效");
            st.codes.remove(used);
            m.addProperty("Mobile", phone);
            return StubServer.empty();
        }
        String password = r.need("PassWord");
        if (!str(m, "Password", "").equals(r.s("OldPassWord"))) throw new ApiError(ApiError.PASSWORD, "原密码错误");
        m.addProperty("Password", password);
        m.addProperty("IsFirstLogin", 2);
        return StubServer.empty();
    }

    /** LoginModel.changeName (NickName), changeHeadPic (HeadPicture, an OSS object key), changeMainStore (StoreId). */
    private Object edit(Req r) {
        JsonObject m = r.needMember();
        if (r.data.has("StoreId")) {
            String storeId = r.need("StoreId");
            JsonObject target = null;
            for (JsonObject s : objs(arr(m, "Stores"))) if (storeId.equals(str(s, "StoreId"))) target = s;
            if (target == null) throw new ApiError(ApiError.REFUSED, "您不在该团队中");
            for (JsonObject s : objs(arr(m, "Stores"))) s.addProperty("IsMain", s == target ? 1 : 0);
        }
        if (r.data.has("NickName")) {
            String name = r.need("NickName");
            if (name.length() > 20) throw new ApiError(ApiError.PARAM, "昵称不能超过20个字");
            m.addProperty("NickName", name);
        }
        if (r.data.has("HeadPicture")) {
            m.addProperty("Head", r.need("HeadPicture"));
            m.addProperty("HeadIsKey", true);
        }
        return StubServer.empty();
    }

    private Object exitStore(Req r) {
        JsonObject m = r.needMember();
        String storeId = r.need("StoreId");
        JsonArray stores = arr(m, "Stores");
        JsonObject leaving = null;
        for (JsonObject s : objs(stores)) if (storeId.equals(str(s, "StoreId"))) leaving = s;
        if (leaving == null) throw new ApiError(ApiError.REFUSED, "您不在该团队中");
        if (stores.size() == 1) throw new ApiError(ApiError.REFUSED, "不能退出唯一的团队");
        stores.remove(leaving);
        if (integer(leaving, "IsMain") == 1) stores.get(0).getAsJsonObject().addProperty("IsMain", 1);
        JsonObject main = st.mainMembership(m);
        return new Bare(obj("MainStoreId", str(main, "StoreId"), "StoreKey", str(main, "StoreKey")));
    }

    JsonObject loginInfo(JsonObject m) {
        String id = str(m, "MemberId");
        JsonObject main = st.mainMembership(m);
        String storeId = str(main, "StoreId");
        JsonArray stores = new JsonArray();
        for (JsonObject s : objs(arr(m, "Stores"))) {
            JsonObject store = st.stores.get(str(s, "StoreId"));
            stores.add(obj("StoreId", str(s, "StoreId"), "StoreName", str(store, "StoreName"), "StoreKey", str(s, "StoreKey"),
                    "SystemId", st.systemId(str(s, "StoreId")), "MemberTypeId", str(s, "MemberTypeId"),
                    "MemberTypeName", memberTypeName(store, str(s, "MemberTypeId")), "HeadPictureOss", st.img(str(store, "Logo"))));
        }
        return obj("MemberId", id, "Mobile", str(m, "Mobile"), "NickName", str(m, "NickName"), "RealName", str(m, "RealName", ""),
                "Email", str(m, "Email", ""), "Amount", "0.00", "StoreId", storeId, "StoreKey", str(main, "StoreKey"),
                "MemberTypeId", str(main, "MemberTypeId"), "SystemId", st.systemId(storeId), "HeadPictureOss", st.headUrl(m),
                "Password", null, "IsDemo", "0", "UniqueId", uniqueId(id), "IsFirstLogin", integer(m, "IsFirstLogin"),
                "Point", dbl(m, "Point"), "Store", stores);
    }

    private JsonObject detail(JsonObject m) {
        String id = str(m, "MemberId");
        JsonObject main = st.mainMembership(m);
        String storeId = str(main, "StoreId");
        JsonArray stores = new JsonArray();
        for (JsonObject s : objs(arr(m, "Stores"))) {
            JsonObject store = st.stores.get(str(s, "StoreId"));
            boolean isMain = s == main;
            JsonArray types = new JsonArray();
            types.add(obj("MemberTypeId", str(s, "MemberTypeId")));
            stores.add(obj("StoreName", str(store, "StoreName"), "StoreId", str(s, "StoreId"), "SystemId", st.systemId(str(s, "StoreId")),
                    "MemberTypes", types, "StoreKey", str(s, "StoreKey"), "LogoUrl", st.img(str(store, "Logo")),
                    "Point", isMain ? num(dbl(m, "Point")) : "0", "IsMain", isMain ? 1 : 0));
        }
        String head = st.headUrl(m);
        return obj("MemberId", id, "Mobile", str(m, "Mobile"), "NickName", str(m, "NickName"), "HeadPicture", head,
                "Amount", "0.00", "Integral", "0", "IntegralRank", "0", "LastLoginIp", "127.0.0.1",
                "LastLoginTime", str(m, "LastLoginTime", ""), "Status", "1", "GroupPermissions", "", "StoreId", storeId,
                "SystemId", st.systemId(storeId), "ImgUrl", head, "MemberTypeId", str(main, "MemberTypeId"), "SignInType", 0,
                "IsTeacher", "0", "IsStudent", "1", "IsParent", "0", "IsDemo", "0", "IsFirstLogin", integer(m, "IsFirstLogin"),
                "AliyunToken", str(m, "AliyunToken", ""), "RegTime", str(m, "RegTime", ""), "Store", stores,
                "MainPoint", dbl(m, "Point"));
    }

    private static String memberTypeName(JsonObject store, String typeId) {
        for (JsonObject t : objs(arr(store, "MemberTypes"))) if (str(t, "MemberTypeId", "").equals(typeId)) return str(t, "MemberTypeName");
        return "";
    }

    private static String phone(Req r) {
        String phone = r.need("Mobile");
        if (!phone.matches(PHONE)) throw new ApiError(ApiError.PARAM, "请输入正确的手机号");
        return phone;
    }

    private void useCode(String phone, String type, String code) {
        String expected = st.codes.get(phone + "|" + type);
        if (expected == null || !expected.equals(code)) throw new ApiError(ApiError.CODE, "验证码错误或已失效");
        st.codes.remove(phone + "|" + type);
    }
}
