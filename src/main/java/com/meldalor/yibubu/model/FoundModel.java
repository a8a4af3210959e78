/*
 * Serves the message screens by counting unread messages and loading message items page by page
 * for the logged-in member. Both methods require loginInfo with a member id and otherwise report a
 * re-login message to onError without sending anything. The unread count goes through
 * RetrofitClient.request, while the item list goes through RetrofitClient.getResult. Each passes
 * the stored object and a CallResult that relays either the data or the failure text to the
 * listener.
 */
package com.meldalor.yibubu.model;

import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.NewItemsInfo;
import com.meldalor.yibubu.entity.NewNotReadNum;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.List;

/*消息定义接口model层类*/
public class FoundModel {
    /**
     * object: 随每个请求一起传给RetrofitClient的对象
     */
    private Object object;

    public FoundModel(Object object) {
        this.object = object;
    }

    /**
     * 获取未读消息的条数
     *
     * @param listener 请求结果返回监听器
     */
    public void getNewsNotReadNum(NewsNotReadNumListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            // The outer condition already requires loginInfo and a member id, so memberId ends up
            // as the logged-in member's id rather than the empty default.
            String memberId = "";
            if (GlobalConsts.loginInfo != null) {
                memberId = GlobalConsts.loginInfo.getMemberId();
            }
            jsonObject.addProperty("MemberId", memberId);
            // This is the only call in these models that uses request rather than getResult, so
            // any behaviour that differs between the two helpers affects the unread count alone.
            RetrofitClient.request(object, RetrofitClient.getRetrofitService().getNewsNotReadNum("news", "NewsNotReadNum",
                    jsonObject.toString()), new CallResult<NewNotReadNum>() {
                @Override
                public void onSuccess(NewNotReadNum notReadNum) {
                    listener.onSuccess(notReadNum);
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

    /**
     * 刷新消息定义详细信息列表
     *
     * @param page     页码
     * @param listener 请求结果返回监听器
     */
    public void getNewsItemList(int page, NewItemsInfoListener listener) {
        if (GlobalConsts.loginInfo != null && GlobalConsts.loginInfo.getMemberId() != null) {
            JsonObject jsonObject = new JsonObject();
            String memberId = "";
            if (GlobalConsts.loginInfo != null) {
                memberId = GlobalConsts.loginInfo.getMemberId();
            }
            jsonObject.addProperty("MemberId", memberId);
            // The body asks for Id DESC ordering and a fixed page size of 10, and the caller's
            // page number is passed as is; for example, page 3 asks the server for that page of 10
            // items.
            jsonObject.addProperty("OrderBy", "Id DESC");
            // Status goes as the string "1" here, while the certificate and exam models send it as
            // the number 1.
            jsonObject.addProperty("Status", "1");
            jsonObject.addProperty("Page", page);
            jsonObject.addProperty("PageSize", 10);
            RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getNewsItemList("news", "NewsItemList",
                    jsonObject.toString()), new CallResult<List<NewItemsInfo>>() {
                @Override
                public void onSuccess(List<NewItemsInfo> newItemsInfoList) {
                    listener.onSuccess(newItemsInfoList);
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

    /*消息定义详细信息返回信息的接口*/
    public interface NewItemsInfoListener {
        /*成功回调事件*/
        void onSuccess(List<NewItemsInfo> list);

        /*失败回调事件*/
        void onError(String err);
    }

    /*获取未读消息的条数返回信息的接口*/
    public interface NewsNotReadNumListener {
        /*成功回调事件*/
        void onSuccess(NewNotReadNum num);

        /*失败回调事件*/
        void onError(String err);
    }
}
