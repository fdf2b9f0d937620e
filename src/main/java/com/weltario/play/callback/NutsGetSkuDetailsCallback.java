package com.weltario.play.callback;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * 游戏获取商品信息的回调
 */
public interface NutsGetSkuDetailsCallback {
    /**
     * 获取商品信息成功
     *
     * @param skuDetails
     */
     void onSuccess(List<SkuDetails> skuDetails);

    /**
     * 获取商品失败
     *
     * @param errorMessage
     */
     void onFail(String errorMessage);
}
