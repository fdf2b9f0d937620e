package com.weltario.play.callback;

/**
 * 描述：退出callback
 */
public interface LogOutCallback {
    /**
     * 退出的回调方法。
     * @param isSucess
     */
    public void onResult(boolean isSucess);
}
