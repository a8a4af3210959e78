/*
 * Client-side account operations: log in, register, password and phone changes, nickname and
 * avatar edits, leaving or switching teams, refreshing member points, fetching upload credentials
 * and logging out. Each call builds a JSON body and sends it through RetrofitClient with a module
 * name and an action name, then reports to a caller-supplied listener. The logged-in member is
 * held in the shared GlobalConsts.loginInfo, and the methods that act on the current member refuse
 * to run without it. Every successful change updates that object first, then saves it with SPUtils
 * under the "loginInfo" key, and only then notifies the listener.
 */
package com.meldalor.yibubu.model;

import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.ExitBean;
import com.meldalor.yibubu.entity.LoginInfo;
import com.meldalor.yibubu.entity.MemberDetails;
import com.meldalor.yibubu.entity.OssInfo;
import com.meldalor.yibubu.entity.OssUrl;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.OssCdnService;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.CommonUtils;
import com.meldalor.yibubu.utils.GlobalConsts;
import com.meldalor.yibubu.utils.SPUtils;

public class LoginModel {
    /**
     * Passed unchanged as the first argument of every RetrofitClient call made here; the class
     * never reads it otherwise.
     */
    private Object object;

    public LoginModel(Object object) {
        this.object = object;
    }

    /**
     * 登录
     */

    public void login(final String phone, final String password, String deviceId, String aliyunToken, final ResponseInfoListener listener) {
        // The session is created only here: on success the returned LoginInfo becomes the shared
        // GlobalConsts.loginInfo and is saved, so the member-id guards in the other methods pass
        // afterwards. DeviceType is always sent as 1.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("PassWord", password);
        jsonObject.addProperty("DeviceId", deviceId);
        jsonObject.addProperty("DeviceType", 1);
        jsonObject.addProperty("AliyunToken", aliyunToken);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().login("member","MemberItemLogin", jsonObject.toString()), new CallResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                // A null result is dropped, so neither listener callback runs in that case.
                if (loginInfo != null) {
                    // The password is kept on the session because changePsw later sends it back as
                    // OldPassWord.
                    loginInfo.setPassword(password);
                    GlobalConsts.loginInfo = loginInfo;
                    SPUtils.setData("loginInfo", loginInfo);
                    // The listener gets the first-login flag as text through string concatenation,
                    // e.g. a flag of 1 arrives as "1"; changePsw sets this flag to 2 after a
                    // successful change.
                    listener.onSuccess(loginInfo.getIsFirstLogin() + "");
                }
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });

    }

    /**
     * 修改密码
     */

    public void changePsw(final String password, final ResponseInfoListener listener) {
        // Guard used by the member-bound methods: with no session or no member id, the listener
        // gets the re-login message synchronously and no request is sent.
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        // The caller does not supply the old password; it is taken from the session, as stored at
        // login or by the last successful change.
        jsonObject.addProperty("OldPassWord", GlobalConsts.loginInfo.getPassword());
        jsonObject.addProperty("PassWord", password);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemPasswordChange", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                // The session password must stay in step with the server, because the next change
                // sends it as OldPassWord.
                GlobalConsts.loginInfo.setPassword(password);
                GlobalConsts.loginInfo.setIsFirstLogin(2);
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });


    }

    /**
     * 重置密码
     */

    public void resetPassword(String phone, String password, String code, final ResponseInfoListener listener) {
        // Works without a session: the account is identified by phone and verification code, and
        // nothing local is updated on success.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("VerificationCode", code);
        jsonObject.addProperty("PassWord", password);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemResetPassword", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });

    }

    /**
     * 获取验证码
     */

    public void getCode(String phone,String type, final ResponseInfoListener listener) {
        // Needs no session; type is forwarded as given, and the reply body is ignored, so the
        // listener receives an empty string.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("Type", type);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemGetCode", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });

    }

    /**
     * 修改账号
     */
    public void changeAcc(final String phone, String code, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("VerificationCode", code);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemPasswordChange", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                // The session switches to the new number only after the server accepts it, so a
                // failed request leaves the stored mobile unchanged.
                GlobalConsts.loginInfo.setMobile(phone);
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 修改昵称
     */
    public void changeName(final String name, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("NickName", name);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemEdit", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                // As with the phone change, the local nickname changes only after the server
                // accepts the edit.
                GlobalConsts.loginInfo.setNickName(name);
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });

    }

    /**
     * 修改头像
     */
    public void changeHeadPic(String path, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        // Two chained requests: the file at path is uploaded first, and only its resulting url is
        // sent to the member edit action. An upload error goes straight to the caller, and the
        // edit is then never sent.
        OssCdnService ossService = new OssCdnService();
        ossService.uploadFile(path, new ResponseInfoListener() {
            @Override
            public void onSuccess(final String url) {
                //修改头像

                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
                // The server receives the url exactly as the upload returned it, while the session
                // stores a full address built from it. For example, an upload result of "h/a.jpg"
                // is sent as-is, then stored as the server root + "/" + bucket + "/h/a.jpg".
                jsonObject.addProperty("HeadPicture", url);
                RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemEdit", jsonObject.toString()), new CallResult<String>() {
                    @Override
                    public void onSuccess(String s) {
                        //对象在CDN桶（OSS_BUCKET1）中，地址取自服务器设置
                        GlobalConsts.loginInfo.setHeadPicture(CommonUtils.getServerRoot() + "/" + GlobalConsts.OSS_BUCKET1 + "/" + url);
                        SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                        listener.onSuccess("");
                    }

                    @Override
                    public void onFalse(String msg) {
                        listener.onError(msg);
                    }
                });
            }

            @Override
            public void onError(String err) {
                listener.onError(err);
            }
        });
    }

    /**
     * 退出团队
     */
    public void exitTeam(final int position, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        // position indexes the session's store list and must be in range, or get throws before any
        // request is sent.
        jsonObject.addProperty("StoreId", GlobalConsts.loginInfo.getStore().get(position).getStoreId());

        RetrofitClient.request(object, RetrofitClient.getRetrofitService().exitTeam("member","MemberItemExitStore", jsonObject.toString()), new CallResult<ExitBean>() {
            @Override
            public void onSuccess(ExitBean exitBean) {
                // The store is removed from the local list at the same position, so position must
                // still point at the exited store when the reply arrives.
                GlobalConsts.loginInfo.getStore().remove(position);
                // When the reply names a main store, the session's store id and key switch to it;
                // otherwise they keep their previous values.
                if (exitBean.getMainStoreId() != null) {
                    GlobalConsts.loginInfo.setStoreId(exitBean.getMainStoreId());
                    GlobalConsts.loginInfo.setStoreKey(exitBean.getStoreKey());
                }
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 修改所属团队
     */
    public void changeMainStore(final int position, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        // As in exitTeam, position must be a valid index into the session's store list.
        jsonObject.addProperty("StoreId", GlobalConsts.loginInfo.getStore().get(position).getStoreId());
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().request("member","MemberItemEdit", jsonObject.toString()), new CallResult<String>() {
            @Override
            public void onSuccess(String s) {
                // The list is read again when the reply arrives, so the same position must still
                // refer to the chosen store; its id and key become the session's current store.
                GlobalConsts.loginInfo.setStoreId(GlobalConsts.loginInfo.getStore().get(position).getStoreId());
                GlobalConsts.loginInfo.setStoreKey(GlobalConsts.loginInfo.getStore().get(position).getStoreKey());
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });

    }

    /**
     * 注册
     */

    public void register(String phone, String password, String code, final ResponseInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("VerificationCode", code);
        jsonObject.addProperty("PassWord", password);
        // The returned LoginInfo is discarded and no session is stored, so a separate login call
        // is still needed to create one.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().register("member","MemberItemRegister", jsonObject.toString()), new CallResult<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取会员详情
     */
    public void getMemberItemDetail(String phone, final ResponseInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        // The request carries both the given phone and the session's member id.
        jsonObject.addProperty("Mobile", phone);
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());

        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getMemberItemDetail("member","MemberItemDetail", jsonObject.toString()), new CallResult<MemberDetails>() {
            @Override
            public void onSuccess(MemberDetails memberDetails) {
                // Logged out while the request ran: there is no member left to update.
                if (GlobalConsts.loginInfo == null) {
                    listener.onError("没有会员信息，请重新登录");
                    return;
                }
                // Only the main point value is kept from the returned details; it is copied into
                // the session's point.
                GlobalConsts.loginInfo.setPoint(memberDetails.getMainPoint());
                SPUtils.setData("loginInfo", GlobalConsts.loginInfo);
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取ossInfo
     */
    public void getOssInfo(final OssInfoListener listener) {

        // Needs no session and no body; the parsed OssInfo is handed to the listener untouched.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getOssInfo("aliyunUpload","STSGet"), new CallResult<OssInfo>() {
                    @Override
                    public void onSuccess(OssInfo ossInfo) {
                        listener.onSuccess(ossInfo);
                    }

                    @Override
                    public void onFalse(String msg) {
                        listener.onError(msg);
                    }
                });
    }

    /**
     * 获取ossUrl
     */
    public void getOssUrl(String url, final OssUrlListener listener) {
        JsonObject jsonObject = new JsonObject();
        // url is sent as the Object field, and the resolved OssUrl is returned through the
        // listener.
        jsonObject.addProperty("Object", url);

        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getOssUrl("aliyunUpload","FileGetUrl", jsonObject.toString()), new CallResult<OssUrl>() {
                    @Override
                    public void onSuccess(OssUrl ossUrl) {
                        listener.onSuccess(ossUrl);
                    }

                    @Override
                    public void onFalse(String msg) {
                        listener.onError(msg);
                    }
                });
    }

    /**
     * 退出登录
     */
    public void logout() {
        // With the shared session cleared, every member-bound method here fails its guard with the
        // re-login message; the saved copy under the same key is removed too.
        GlobalConsts.loginInfo = null;
        SPUtils.clear("loginInfo");

    }

    /**
     * Each listener interface in this file pairs a typed success callback with a string error
     * callback, for results that do not fit ResponseInfoListener's string.
     */
    public interface LoginInfoListener {
        void onSuccess(LoginInfo loginInfo);

        void onError(String msg);

    }

    public interface OssInfoListener {
        void onSuccess(OssInfo ossInfo);

        void onError(String msg);

    }

    public interface OssUrlListener {
        void onSuccess(OssUrl ossUrl);

        void onError(String msg);

    }
}
