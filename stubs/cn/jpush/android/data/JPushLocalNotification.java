// Stand-in for the JPush SDK (not served): a local notification as JPushInterface.addLocalNotification keeps it.
package cn.jpush.android.data;

/**
 * A plain holder of a local notification's fields: each setter stores its value as given, with no
 * checks, and the matching getter returns it.
 */
public class JPushLocalNotification {
    private long builderId;
    private String content;
    private String title;
    private long notificationId;
    private long broadcastTime;
    private String extras;

    public void setBuilderId(long builderId) { this.builderId = builderId; }
    public void setContent(String content) { this.content = content; }
    public void setTitle(String title) { this.title = title; }
    public void setNotificationId(long notificationId) { this.notificationId = notificationId; }
    public void setBroadcastTime(long broadcastTime) { this.broadcastTime = broadcastTime; }
    public void setExtras(String extras) { this.extras = extras; }

    public long getBuilderId() { return builderId; }
    public String getContent() { return content; }
    public String getTitle() { return title; }
    public long getNotificationId() { return notificationId; }
    public long getBroadcastTime() { return broadcastTime; }
    public String getExtras() { return extras; }
}
