/*
 * Order requests: buying a course, getting payment details for a recharge, fetching one order's
 * detail, and listing orders. Each method builds a JSON body, mostly around the logged-in member's
 * id from GlobalConsts.loginInfo, sends it through RetrofitClient with the "order" module and an
 * action name, and forwards the parsed result or error message to a listener. These methods read
 * the shared login state but never change it.
 */
package com.meldalor.yibubu.model;

import com.google.gson.JsonObject;
import com.meldalor.yibubu.entity.AdvertisementInfo;
import com.meldalor.yibubu.entity.DocumentInfo;
import com.meldalor.yibubu.entity.MessageInfo;
import com.meldalor.yibubu.entity.NoteInfo;
import com.meldalor.yibubu.entity.OrderInfo;
import com.meldalor.yibubu.entity.PlayAuthInfo;
import com.meldalor.yibubu.entity.StudyStatistics;
import com.meldalor.yibubu.entity.TranstrationOrdersInfo;
import com.meldalor.yibubu.entity.VideoUrlInfo;
import com.meldalor.yibubu.network.CallResult;
import com.meldalor.yibubu.network.RetrofitClient;
import com.meldalor.yibubu.utils.GlobalConsts;

import java.util.List;

public class OrdersModel {
    /**
     * Passed unchanged as the first argument of every RetrofitClient call made here.
     */
    private Object object;

    public OrdersModel(Object object) {
        this.object = object;
    }

    /**
     * 购买课程
     */


    public void buyCourse(String CurriculumId, double TotalPrice, final ResponseInfoListener listener) {
        // With no session or no member id, the listener gets the re-login message at once and no
        // request is sent; the later methods use the same guard.
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        jsonObject.addProperty("CurriculumId", CurriculumId);
        // The price is sent exactly as given, unlike getPayOrderInfo, which scales its amounts.
        jsonObject.addProperty("TotalPrice", TotalPrice);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().buyCourse("order","AppOrderBuy", jsonObject.toString()), new CallResult<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // Only the new order id reaches the listener, as its string argument.
                listener.onSuccess(orderInfo.getOrderId());
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取订单支付信息
     */


    public void getPayOrderInfo(double TotalPrice, double point, int payMethod, final PayInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        // Both amounts are multiplied by 100 before sending, e.g. a TotalPrice of 12.5 goes out as
        // 1250.0.
        jsonObject.addProperty("TotalPrice", TotalPrice * 100);
        jsonObject.addProperty("Point", point * 100);
        jsonObject.addProperty("PayMethod", payMethod);
        // This reuses the buyCourse service method with the recharge action, and the whole
        // OrderInfo is passed to the listener.
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().buyCourse("order","AppOrderRecharge", jsonObject.toString()), new CallResult<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                listener.onSuccess(orderInfo);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 获取订单详情
     */
    public void getAppOrderDetail(String OrderId, final OrderInfoListener listener) {

        // Needs no session; the order is looked up by OrderId alone.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("OrderId", OrderId);
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getAppOrderDetail("order","AppOrderDetail", jsonObject.toString()), new CallResult<TranstrationOrdersInfo>() {
            @Override
            public void onSuccess(TranstrationOrdersInfo transtrationOrdersInfo) {
                listener.onSuccess(transtrationOrdersInfo);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * 查询订单列表
     */

    public void getAppOrderList(String Recharge, final TranstrationOrdersInfoListener listener) {
        if (GlobalConsts.loginInfo == null || GlobalConsts.loginInfo.getMemberId() == null) {
            listener.onError("没有会员信息，请重新登录");
            return;
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("MemberId", GlobalConsts.loginInfo.getMemberId());
        // The list is scoped to the session's current store id, and Status is always sent as "1".
        jsonObject.addProperty("StoreId", GlobalConsts.loginInfo.getStoreId());
        jsonObject.addProperty("Recharge", Recharge);
        jsonObject.addProperty("Status", "1");
        RetrofitClient.getResult(object, RetrofitClient.getRetrofitService().getAppOrderList("order","AppOrderList", jsonObject.toString()), new CallResult<List<TranstrationOrdersInfo>>() {
            @Override
            public void onSuccess(List<TranstrationOrdersInfo> transtrationOrdersInfos) {
                listener.onSuccess(transtrationOrdersInfos);
            }

            @Override
            public void onFalse(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Each interface below pairs a typed success callback with a string error callback.
     */
    public interface MessageListener {
        void onSuccess(List<MessageInfo> messageInfos);

        void onError(String msg);
    }

    public interface PlayAuthListener {
        void onSuccess(PlayAuthInfo playAuthInfo);

        void onError(String msg);
    }

    public interface NoteListListener {
        void onSuccess(List<NoteInfo> noteInfos);

        void onError(String msg);
    }

    public interface StudyStatisticsListener {
        void onSuccess(StudyStatistics studyStatistics);

        void onError(String msg);
    }

    public interface DocumentInfoListener {
        void onSuccess(List<DocumentInfo> documentInfos);

        void onError(String msg);
    }

    public interface AdvertisementInfoListener {
        void onSuccess(List<AdvertisementInfo> advertisementInfos);

        void onError(String msg);
    }


    public interface VideoUrlInfoListener {
        void onSuccess(VideoUrlInfo videoUrlInfo);

        void onError(String msg);
    }

    public interface OrderInfoListener {
        void onSuccess(TranstrationOrdersInfo transtrationOrdersInfo);

        void onError(String msg);
    }

    public interface TranstrationOrdersInfoListener {
        void onSuccess(List<TranstrationOrdersInfo> transtrationOrdersInfos);

        void onError(String msg);
    }

    public interface PayInfoListener {
        void onSuccess(OrderInfo orderInfo);

        void onError(String msg);
    }

}
