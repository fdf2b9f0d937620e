/*
 * Returns one success flag for the info page to the caller.
 */
package com.weltario.play.callback;

/**
 * 描述：用于返回客户端。info页面信息的回调
 */
public interface NutsDialogInfoCallback {

    void onResult(boolean isSuccess);
}
