/*
 * Holds the delivered order's worth: nutsValue as a double, the tradeCurrency string naming its
 * currency, and its transactionId as a long.
 */
package com.weltario.play.bean;

/**
 * Reply of a purchase notify: what the delivered order was worth.
 */
public class PaySucessBean extends ServerReply<PaySucessBean.DataBean> {
    public static class DataBean {
        private double nutsValue;
        private String tradeCurrency;
        private long transactionId;

        public double getNutsValue() {
            return nutsValue;
        }

        public String getTradeCurrency() {
            return tradeCurrency;
        }

        public long getTransactionId() {
            return transactionId;
        }
    }
}
