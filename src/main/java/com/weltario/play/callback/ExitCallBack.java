package com.weltario.play.callback;

/**
 * <p>Exit callback interface description
 */

public interface ExitCallBack {
    /**
     * Exit callback
     */
     void exit();
    /**
     * Cancel exit callback
     */
     void cancel();
}
