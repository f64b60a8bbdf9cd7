// Stand-in for the Xiaoneng (Ntalker) chat SDK (not served): told of unread customer-service messages.
package cn.xiaoneng.uiapi;

public interface OnUnreadmsgListener {
    void onUnReadMsg(String settingId, String userName, String message, int unreadCount);
}
