/*
 * Builds small JSON request bodies for two calls that need no login gate: an app-update check and
 * a courseware time report. Each body goes to RetrofitClient.getResult together with the object
 * held since construction. Each call wraps the caller's listener in a CallResult that relays
 * either the success data or the failure message, so results come back through the listener rather
 * than as return values.
 */
package com.meldalor.yibubu.model;

import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.VersionBean;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

public class BaseModel {
    /**
     * object: 随每个请求一起传给RetrofitClient的对象
     */
    private Object object;

    public BaseModel(Object object) {
        this.object = object;
    }

    /**
     * 检查app更新
     *
     * @param pack     包名
     * @param listener 请求结果返回监听器
     */
    public void getVersionData(String pack, OnVersionDataListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pack", pack);
        jsonObject.addProperty("device", "ANDROID");
        // The body is serialized to a string and passed after the two fixed string arguments, and
        // any failure text from onFalse reaches the listener's onError unchanged.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getVersionData("store", "StoreApp", jsonObject.toString()), new CallResult<VersionBean>() {
            @Override
            public void onSuccess(VersionBean versionBean) {
                listener.onSuccess(versionBean);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 上报课件的时间数据
     *
     * @param outId         OutId
     * @param coursewareId  CoursewareId
     * @param type          Type
     * @param listener      请求结果返回监听器
     */
    public void reportDate(String outId, String coursewareId,
                           String type, ResponseInfoListener listener) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OutId", outId);
        jsonObject.addProperty("CoursewareId", coursewareId);
        // Without a login the report is still sent, but the body has no MemberId key.
        if (GlobalConsts.loginInfo != null) {
            jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        }
        jsonObject.addProperty("Type", type);
        jsonObject.addProperty("SourceType", "2");
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().reportDate("report", "ReportDate", jsonObject.toString()), new CallResult<String>() {

            @Override
            public void onSuccess(String string) {
                // The server's string reply is dropped, so the listener only learns that the
                // report succeeded and receives an empty string.
                listener.onSuccess("");
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    public interface OnVersionDataListener {
        void onSuccess(VersionBean bean);

        void onError(String err);
    }
}
