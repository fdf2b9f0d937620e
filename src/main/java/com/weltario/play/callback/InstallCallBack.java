/*
 * Reports an install outcome: a path, or an inherited failure message.
 */
package com.weltario.play.callback;

public interface InstallCallBack extends CallBack{
    void onSuccess(String path);

}
