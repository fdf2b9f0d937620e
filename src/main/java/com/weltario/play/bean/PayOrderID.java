package com.weltario.play.bean;

/**
 * Reply of applyGoogleIap.do: the order's transaction id.
 */
public class PayOrderID {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long transactionId;

        public long getTransactionId() {
            return transactionId;
        }
    }
}
