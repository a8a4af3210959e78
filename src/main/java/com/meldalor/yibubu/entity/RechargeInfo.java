package com.meldalor.yibubu.entity;

import java.io.Serializable;

/**
 * A recharge package of the wallet screen: the price in yuan and the points it buys, both as text.
 * Passed to PayActivity as the "RechargeInfo" extra.
 */
public class RechargeInfo implements Serializable {
    private String price;
    private String point;

    /**
     * Both stay text for display; parse them before any arithmetic.
     */
    public RechargeInfo(String price, String point) {
        this.price = price;
        this.point = point;
    }

    public String getPrice() {
        return price;
    }

    public String getPoint() {
        return point;
    }
}
