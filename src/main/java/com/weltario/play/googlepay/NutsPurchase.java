/*
 * A write-only record of one Google Play purchase. Its setters copy the purchase's type, order id,
 * package, SKU, time, state, payload, token, raw JSON and signature. With no getters, the fields
 * are read only when the object is serialised.
 */
package com.weltario.play.googlepay;

/**
 * A Google Play purchase as the SDK sends it to the server, as JSON.
 */
public class NutsPurchase {
    private String mItemType;
    private String mOrderId;
    private String mPackageName;
    private String mSku;
    private long mPurchaseTime;
    /**
     * The purchase state is kept as the raw int; no states are named here.
     */
    private int mPurchaseState;
    private String mDeveloperPayload;
    private String mToken;
    private String mOriginalJson;
    private String mSignature;

    public void setmItemType(String mItemType) {
        this.mItemType = mItemType;
    }

    public void setmOrderId(String mOrderId) {
        this.mOrderId = mOrderId;
    }

    public void setmPackageName(String mPackageName) {
        this.mPackageName = mPackageName;
    }

    public void setmSku(String mSku) {
        this.mSku = mSku;
    }

    public void setmPurchaseTime(long mPurchaseTime) {
        this.mPurchaseTime = mPurchaseTime;
    }

    public void setmPurchaseState(int mPurchaseState) {
        this.mPurchaseState = mPurchaseState;
    }

    public void setmDeveloperPayload(String mDeveloperPayload) {
        this.mDeveloperPayload = mDeveloperPayload;
    }

    public void setmToken(String mToken) {
        this.mToken = mToken;
    }

    public void setmOriginalJson(String mOriginalJson) {
        this.mOriginalJson = mOriginalJson;
    }

    public void setmSignature(String mSignature) {
        this.mSignature = mSignature;
    }
}
