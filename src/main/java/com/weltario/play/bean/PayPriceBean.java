/*
 * Holds one product price as an int, with no currency or unit given here.
 */
package com.weltario.play.bean;

/**
 * Reply of productInfo.do: a product's price.
 */
public class PayPriceBean extends ServerReply<PayPriceBean.DataBean> {
    public static class DataBean {
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
