package com.meldalor.yibubu.entity;

/**
 * Order created by order/AppOrderBuy or order/AppOrderRecharge. sdk_data carries the server-signed
 * WeChat pay fields, or the Alipay order string in alipay_sdk.
 */
public class OrderInfo {
    private String OrderId;
    private SdkDataBean sdk_data;

    public String getOrderId() {
        return OrderId;
    }

    public SdkDataBean getSdk_data() {
        return sdk_data;
    }

    /**
     * Names follow the server reply, and sign covers these values, so pass them to WeChat pay
     * unchanged.
     */
    public static class SdkDataBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;
        /**
         * The whole order string handed to Alipay's PayTask.
         */
        private String alipay_sdk;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }

        public String getAlipay_sdk() {
            return alipay_sdk;
        }
    }
}
