/*
 * Fetches two certificate lists for the logged-in member, one through the CertificateSetList
 * action and one, the member's own, through CertificateItemList. Both methods first require
 * GlobalConsts.loginInfo and its member id. If either is missing, the listener's onError gets a
 * "no member info, please log in again" message at once and no request is made. Otherwise a body
 * with Status 1 and the MemberId goes through RetrofitClient.getResult with the stored object, and
 * the CallResult relays the parsed list or the failure message.
 */
package com.meldalor.yibubu.model;

import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.CertificateInfo;
import com.meldalor.yibubu.entity.MyCertificateInfo;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.List;

public class CertificateModel {
    /**
     * object: 随每个请求一起传给RetrofitClient的对象
     */
    private Object object;

    public CertificateModel(Object object) {
        this.object = object;
    }

    /**
     * 获取证书信息列表
     *
     * @param listener 请求结果返回监听器
     */
    public void getCertificateList(CertificateListListener listener) {
        // Both halves of the check matter, because a login record with a null member id is treated
        // the same as no login at all.
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Status", 1);
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService()
                            .getCertificateList("certificate", "CertificateSetList", jsonObject.toString()),
                    new CallResult<List<CertificateInfo>>() {
                @Override
                public void onSuccess(List<CertificateInfo> certificateInfoList) {
                    listener.onSuccess(certificateInfoList);
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            // This error is raised synchronously inside the call, before any network work, so
            // callers can see onError before the method returns.
            listener.onError("没有会员信息，请重新登录");
        }
    }

    /**
     * 获取我的证书列表
     *
     * @param listener 请求结果返回监听器
     */
    public void getMyCertificateList(MyCertificateListListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("Status", 1);
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService()
                            .getMyCertificateList("certificate", "CertificateItemList", jsonObject.toString()),
                    new CallResult<List<MyCertificateInfo>>() {
                @Override
                public void onSuccess(List<MyCertificateInfo> myCertificateInfoList) {
                    // The list is passed on as received, and no empty or null check happens here,
                    // so an empty list still arrives at onSuccess.
                    listener.onSuccess(myCertificateInfoList);
                }

                @Override
                public void onFalse(String msg) {
                    listener.onError(msg);
                }
            });
        } else {
            listener.onError("没有会员信息，请重新登录");
        }
    }

    public interface CertificateListListener {
        void onSuccess(List<CertificateInfo> certificateInfoList);

        void onError(String err);
    }

    public interface MyCertificateListListener {
        void onSuccess(List<MyCertificateInfo> myCertificateInfoList);

        void onError(String err);
    }
}
