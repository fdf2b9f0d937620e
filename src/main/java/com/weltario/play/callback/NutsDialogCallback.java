/*
 * Receives the dialog's choice: bind, go on into the game, or cancel.
 */
package com.weltario.play.callback;

public interface NutsDialogCallback {
    /**
     * 绑定
     */
    void bind();

    /**
     * 继续游戏
     */
    void inGame();

    /**
     * cancel
     */
    void onCancel();
}
