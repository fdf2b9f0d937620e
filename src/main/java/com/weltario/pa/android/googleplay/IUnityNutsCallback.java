/*
 * Declares twelve void callbacks, each carrying one result as plain values: booleans for status
 * flags, an int for a count, and strings for ids, tokens, prices and payloads, several of them
 * passed as JSON text.
 */
package com.weltario.pa.android.googleplay;

public interface IUnityNutsCallback {
    void sdkInitResponse(boolean status);
    void sdkQueryPriceResponse(String productId,String price);
    void sdkLoginResponse(String uid,String token,String userName,String email);
    void sdkSwitchAccountResponse(String uid,String token,String userName,String email);
    void sdkLogoutResponse(boolean status);
    void sdkRechargeResponse(String json);
    void getUnreadMsgCountResponse(int unreadMsgCount);
    void facebookShareResponse(String json);
    void facebookInviteResponse(String json);
    void deepLinkResponse(String json);
    void getGAIDResponse(String gaid);
    void saveToAlbumResponse(String json);
}
