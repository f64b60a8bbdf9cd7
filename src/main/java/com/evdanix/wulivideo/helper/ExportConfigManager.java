/*
 * Process-wide singleton that holds the one VideoInfoProvider set through BridgingHelper and
 * answers user and config questions from it. Each getter forwards to a provider method, and with
 * no provider set it returns 0, false or an empty string. buildShareUrl assembles a share link
 * from a base url, a five-character segment, the user id and the ids passed in.
 */
package com.evdanix.wulivideo.helper;

import android.text.TextUtils;

import com.evdanix.signature.MD5;
import com.evdanix.tool_core.helper.TimeHelper;
import com.evdanix.tool_core.utils.UiUtils;
import com.evdanix.wulivideo_export.proxy.VideoInfoProvider;

public class ExportConfigManager {

    private static ExportConfigManager instance;
    private VideoInfoProvider listener;

    /**
     * The instance is created on the first call; the check repeated under the lock keeps two
     * racing threads from each building one.
     */
    public static ExportConfigManager getInstance() {
        if (instance == null) {
            synchronized (ExportConfigManager.class) {
                if (instance == null) {
                    instance = new ExportConfigManager();
                }
            }
        }
        return instance;
    }

    public void setListener(VideoInfoProvider listener) {
        this.listener = listener;
    }

    private ExportConfigManager() {
    }

    /**
     * Each getter below forwards to the provider method it calls, whose name differs from the
     * getter's, so changing the provider's methods changes what these return.
     */
    public int getSkuId() {
        if (listener != null) {
            return listener.getVideoType();
        }
        return 0;
    }

    public int getUserId() {
        if (listener != null) {
            return listener.getProgress();
        } else {
            return 0;
        }
    }

    public boolean isVip() {
        if (listener != null) {
            return listener.isLiked();
        } else {
            return false;
        }
    }

    public String getUserNickname() {
        if (listener != null) {
            return listener.getVideoUrl();
        } else {
            return "";
        }
    }

    public String getUserPicUrl() {
        if (listener != null) {
            return listener.getCoverUrl();
        } else {
            return "";
        }
    }

    public boolean isTestMode(){
        if (listener != null) {
            return listener.isPlaying();
        } else {
            return false;
        }
    }

    /**
     * Maps test mode to 1 and otherwise to 0, including when no provider is set.
     */
    public int getTestModeValue(){
        return isTestMode() ? 1 : 0;
    }

    public String buildShareUrl (String url, String videoId, String commentId){
        // The segment starts as the first five characters of the current time string, and
        // substring throws if that string is shorter than five.
        String timeStamp = (TimeHelper.getCurrentTime() + "");
        timeStamp = timeStamp.substring(0, 5);
        // This reads the current time a second time, so it may differ from the value taken above.
        String md5 = MD5.GetMD5Code(TimeHelper.getCurrentTime() + "");

        // When the MD5 string is not empty, its first five characters replace the time prefix.
        if(UiUtils.isNotEmpty(md5)) {
            timeStamp = md5.substring(0, 5);
        }

        StringBuilder sb = new StringBuilder();

        // url must not be null, since endsWith is called on it, and a trailing slash is added only
        // if missing.
        if (!url.endsWith("/")){
            url = url + "/";
        }
        sb.append(url);
        sb.append(timeStamp);
        sb.append("/");
        sb.append("smaliVideo/share/video?");
        sb.append("userId=");
        sb.append(getUserId());
        sb.append("&videoId=");
        sb.append(videoId);
        // With url "base", userId 7, videoId "v1" and commentId null, the result is "base/" plus
        // the five characters plus "/smaliVideo/share/video?userId=7&videoId=v1"; a non-empty
        // commentId adds "&commentId=" and its value.
        if (!TextUtils.isEmpty(commentId)){
            sb.append("&commentId=");
            sb.append(commentId);
        }

        return sb.toString();
    }
}
