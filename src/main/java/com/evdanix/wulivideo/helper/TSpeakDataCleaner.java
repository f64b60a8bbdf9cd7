/*
 * Empties the CommentCache singleton; BridgingHelper calls this from clearTSpeakData.
 */
package com.evdanix.wulivideo.helper;

import com.evdanix.wulivideo.core.manager.CommentCache;

/**
 * 清除是艳句数据
 */
public class TSpeakDataCleaner {
    public static void clearCache() {
        CommentCache.getInstance().clear();
    }
}
