// Part of the stand-in for the app's backend, which cannot be had: the order app (buying courses
// with points, point recharges that only a test's own call marks paid, order detail and lists).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

import static stubserver.State.*;

final class OrderApi {
    private final State st;

    OrderApi(State st) {
        this.st = st;
    }

    /** seed orders are history: they do not move the seeded point balances */
    void applySeed() {
        int slot = 0;
        for (JsonObject o : objs(arr(st.seed, "orders"))) {
            JsonObject m = st.members.get(str(o, "MemberId"));
            long t = daysAgo(dbl(o, "DaysAgo"), slot++);
            if ("2".equals(str(o, "Recharge"))) {
                JsonObject c = st.courses.get(str(o, "CurriculumId"));
                purchase(m, c, t);
            } else {
                JsonObject order = newOrder(m, "1", str(o, "PayMethod", "1"), "购买学习点-" + num(dbl(o, "Point") / 100) + "学习点",
                        dbl(o, "TotalPrice"), dbl(o, "Point"), null, t);
                if ("1".equals(str(o, "Status"))) {
                    order.addProperty("Status", "1");
                    order.addProperty("PayTime", t + 60000L);
                }
            }
        }
    }

    Object handle(Req r) {
        switch (r.app + "/" + r.method) {
            case "order/AppOrderBuy":
                return buy(r);
            case "order/AppOrderRecharge":
                return recharge(r);
            case "order/AppOrderDetail": {
                JsonObject o = st.orders.get(r.need("OrderId"));
                if (o == null) throw new ApiError(ApiError.NOT_FOUND, "订单不存在");
                return orderJson(o);
            }
            case "order/AppOrderList": {
                String mid = r.memberId();
                String recharge = r.s("Recharge", "");
                String status = r.s("Status", "");
                String storeId = r.s("StoreId", "");
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : st.orders.values()) {
                    if (!mid.equals(str(o, "MemberId"))) continue;
                    if (!recharge.isEmpty() && !recharge.equals(str(o, "Recharge"))) continue;
                    if (!status.isEmpty() && !status.equals(str(o, "Status"))) continue;
                    if (!storeId.isEmpty() && !storeId.equals(str(o, "StoreId"))) continue;
                    list.add(o);
                }
                list.sort((a, b) -> Long.compare((long) dbl(b, "Time"), (long) dbl(a, "Time")));
                JsonArray out = new JsonArray();
                for (JsonObject o : list) out.add(orderJson(o));
                return out;
            }
            default:
                throw ApiError.unknown(r);
        }
    }

    private Object buy(Req r) {
        JsonObject m = r.needMember();
        JsonObject c = st.courses.get(r.need("CurriculumId"));
        if (c == null) throw new ApiError(ApiError.NOT_FOUND, "课程不存在");
        if (integer(c, "IsSell") == 2) throw new ApiError(ApiError.REFUSED, "课程已停售");
        if (st.owns(str(m, "MemberId"), str(c, "CurriculumId"))) throw new ApiError(ApiError.REFUSED, "您已购买过该课程");
        double price = dbl(c, "Price");
        if (r.s("TotalPrice") != null && Math.abs(dbl(r.data, "TotalPrice") - price) > 0.001) {
            throw new ApiError(ApiError.REFUSED, "课程价格已变动，请刷新后重试");
        }
        if (dbl(m, "Point") < price) {
            throw new ApiError(ApiError.POINTS, "学习点余额不足（需要 " + num(price / 100) + " 学习点，当前 "
                    + num(dbl(m, "Point") / 100) + " 学习点），请先充值");
        }
        JsonObject o = purchase(m, c, now());
        m.addProperty("Point", dbl(m, "Point") - price);
        o.addProperty("Balance", dbl(m, "Point"));
        return obj("OrderId", str(o, "OrderId"), "Status", "1", "TotalPrice", num(price), "TotalPoint", dbl(m, "Point"), "sdk_data", null);
    }

    private JsonObject purchase(JsonObject m, JsonObject c, long t) {
        JsonObject o = newOrder(m, "2", "3", "购买课程：" + str(c, "Name"), dbl(c, "Price"), dbl(c, "Price"), str(c, "CurriculumId"), t);
        o.addProperty("Status", "1");
        o.addProperty("PayTime", t);
        return o;
    }

    private Object recharge(Req r) {
        JsonObject m = r.needMember();
        double price = dbl(r.data, "TotalPrice");
        double point = dbl(r.data, "Point");
        if (price <= 0) throw new ApiError(ApiError.PARAM, "充值金额不正确");
        if (point <= 0) point = price;
        String payMethod = r.s("PayMethod", "");
        if (!"1".equals(payMethod) && !"2".equals(payMethod)) throw new ApiError(ApiError.PARAM, "请选择支付方式");
        JsonObject o = newOrder(m, "1", payMethod, "购买学习点-" + num(point / 100) + "学习点", price, point, null, now());
        String id = str(o, "OrderId");
        String nonce = StubServer.randomHex(8);
        String ts = secs(now());
        String prepay = "wx" + id + StubServer.randomHex(4);
        String wxSign = md5(("appid=YOUR_WECHAT_APP_ID&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid="
                + prepay + "&timestamp=" + ts).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toUpperCase();
        String biz = GSON.toJson(obj("out_trade_no", id, "total_amount", String.format(java.util.Locale.ROOT, "%.2f", price / 100),
                "subject", str(o, "Title"), "product_code", "QUICK_MSECURITY_PAY"));
        String alipay = "app_id=2021000000000000&biz_content=" + enc(biz) + "&charset=utf-8&method=alipay.trade.app.pay"
                + "&sign_type=RSA2&timestamp=" + enc(fmt(now())) + "&version=1.0&sign=" + md5(biz.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject sdk = obj("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000000", "prepayid", prepay, "noncestr", nonce,
                "timestamp", ts, "package", "Sign=WXPay", "sign", wxSign, "alipay_sdk", alipay);
        o.addProperty("SdkData", GSON.toJson(sdk));
        return obj("OrderId", id, "Status", "0", "TotalPrice", num(price), "Point", num(point), "PayMethod", payMethod, "sdk_data", sdk);
    }

    void markPaid(String orderNo) {
        JsonObject o = st.orders.get(orderNo);
        if (o == null) throw new IllegalArgumentException("no order " + orderNo);
        if (!"1".equals(str(o, "Recharge"))) throw new IllegalArgumentException("order " + orderNo + " is not a recharge");
        if ("1".equals(str(o, "Status"))) return;
        JsonObject m = st.members.get(str(o, "MemberId"));
        m.addProperty("Point", dbl(m, "Point") + dbl(o, "Point"));
        o.addProperty("Status", "1");
        o.addProperty("PayTime", now());
        o.addProperty("Balance", dbl(m, "Point"));
    }

    private JsonObject newOrder(JsonObject m, String recharge, String payMethod, String title, double price, double point,
                                String curriculumId, long t) {
        String id = st.nextId();
        JsonObject o = obj("OrderId", id, "MemberId", str(m, "MemberId"), "Recharge", recharge, "PayMethod", payMethod, "Title", title,
                "TotalPrice", price, "Point", point, "CurriculumId", curriculumId, "Status", "0", "Time", t, "PayTime", null,
                "StoreId", st.mainStoreId(m), "Balance", dbl(m, "Point"), "SdkData", "");
        st.orders.put(id, o);
        return o;
    }

    /** TranstrationOrdersInfo; TotalPoint is the member's balance now (PayActivity stores it as the new balance) */
    private JsonObject orderJson(JsonObject o) {
        JsonObject m = st.members.get(str(o, "MemberId"));
        JsonObject c = str(o, "CurriculumId") == null ? null : st.courses.get(str(o, "CurriculumId"));
        JsonObject store = st.stores.get(str(o, "StoreId"));
        Object payTime = o.get("PayTime").isJsonNull() ? "" : fmt((long) dbl(o, "PayTime"));
        return obj("AppTpl", c == null ? "" : str(c, "AppTpl"), "OrderId", str(o, "OrderId"), "MemberId", str(o, "MemberId"),
                "Recharge", str(o, "Recharge"), "PayMethod", str(o, "PayMethod"), "Title", str(o, "Title"),
                "PayType", str(o, "PayMethod"), "TotalPrice", num(dbl(o, "TotalPrice")), "Balance", num(dbl(o, "Balance")),
                "PayPrice", dbl(o, "TotalPrice"), "ProductId", str(o, "CurriculumId", ""), "Point", num(dbl(o, "Point")),
                "CurriculumId", str(o, "CurriculumId", ""), "CurriculumName", c == null ? "" : str(c, "Name"), "PayAccount", "",
                "OutPayOrderNo", "1".equals(str(o, "Status")) && "1".equals(str(o, "Recharge")) ? "T" + str(o, "OrderId") : "",
                "QrcodeInfo", "", "PayApiOrderId", "", "Status", str(o, "Status"), "IsInvoice", "0", "InvoiceAppleTime", "",
                "AddTime", fmt((long) dbl(o, "Time")), "EditTime", fmt((long) dbl(o, "Time")), "PayTime", payTime, "ErrMsg", "",
                "TradeNo", "", "SdkData", str(o, "SdkData", ""), "StoreId", str(o, "StoreId"),
                "SystemId", st.systemId(str(o, "StoreId")), "Mobile", str(m, "Mobile"), "NickName", str(m, "NickName"),
                "RealName", str(m, "RealName", ""), "StoreName", str(store, "StoreName", ""), "TotalPoint", dbl(m, "Point"),
                "ImgUrl", c == null ? "" : st.img(str(c, "Image")));
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
