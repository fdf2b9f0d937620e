package com.weltario.play.callback;

/**
 * 初始化的回调
 */
public interface NutsInitCallbak {
    /**
     * 初始化结束的结果
     * @param flag
     */
    void initComplete(boolean flag);
}
