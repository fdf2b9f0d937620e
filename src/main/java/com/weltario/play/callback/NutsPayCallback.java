package com.weltario.play.callback;

import android.os.Bundle;

/**
 * 支付结果的回调
 */
public interface NutsPayCallback {
    /**
     * 成功了返回bundle
     * @param bundle
     */
     void onSuccess(Bundle bundle);

    /**
     * 取消支付
     */
     void onCancel();

    /**
     * 失败返回错误信息
     * @param message
     */
     void onFail(String message);
}
