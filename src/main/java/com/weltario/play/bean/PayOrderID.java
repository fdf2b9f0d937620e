/*
 * Holds the order's transaction id as a long, read from the reply's data object.
 */
package com.weltario.play.bean;

/**
 * Reply of applyGoogleIap.do: the order's transaction id.
 */
public class PayOrderID extends ServerReply<PayOrderID.DataBean> {
    public static class DataBean {
        private long transactionId;

        public long getTransactionId() {
            return transactionId;
        }
    }
}
