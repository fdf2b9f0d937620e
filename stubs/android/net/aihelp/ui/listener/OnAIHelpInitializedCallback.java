/*
 * Stand-in for the AIHelp customer-support SDK: told when init has finished.
 */
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
