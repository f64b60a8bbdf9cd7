// Stand-in for the Xiaoneng (Ntalker) chat SDK (not served): keeps the unread listener and tells it when a message arrives.
package cn.xiaoneng.uiapi;

import android.os.Handler;
import android.os.Looper;

public class Ntalker {
    private static final Ntalker extendInstance = new Ntalker();
    private final Message message = new Message();

    public static Ntalker getExtendInstance() {
        return extendInstance;
    }

    public Message message() {
        return message;
    }

    public static class Message {
        private OnUnreadmsgListener listener;
        private int unread;

        public void setOnUnreadmsgListener(OnUnreadmsgListener listener) {
            this.listener = listener;
        }

        public int getUnreadCount() {
            return unread;
        }

        /** A customer-service message arrives: the unread count grows and the listener hears it on the main thread. */
        public void receive(final String settingId, final String userName, final String text) {
            final int count = ++unread;
            final OnUnreadmsgListener l = listener;
            if (l == null) return;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onUnReadMsg(settingId, userName, text, count);
                }
            });
        }

        /** The chat was opened: everything is read. */
        public void markAllRead() {
            unread = 0;
        }
    }
}
