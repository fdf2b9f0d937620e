/*
 * Stand-in for the AIHelp customer-support SDK: told how many support messages are unread.
 */
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
