package com.weltario.play.callback;

import android.os.Bundle;

/**
 * 描述：nuts SDK的回调接口
 */
public interface NutsSDKCallback {
    /**
     * 成功了返回bundle
     */

     void onSuccess(Bundle bundle);

    /**
     * 取消登录
     *
     */
     void onCancel();

    /**
     * 失败
     *
     */
     void onFail();
}
