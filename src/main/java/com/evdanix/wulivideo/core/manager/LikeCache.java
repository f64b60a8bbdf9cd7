/*
 * In-memory record of liked video ids, kept as map keys with each id as its own value. Nothing
 * removes an id, and the record is lost when the process ends, unlike LikeStorage.
 */
package com.evdanix.wulivideo.core.manager;

import java.util.HashMap;

public class LikeCache {
    private HashMap<String, String> likedIds = new HashMap<>();
    public final static LikeCache getInstance() {
        return LikeCacheHolder.instance;
    }

    private LikeCache() {

    }

    public void addLike(String videoId) {
        likedIds.put(videoId, videoId);
    }

    public boolean isLiked(String videoId) {
        return likedIds.containsKey(videoId);
    }

    private static class LikeCacheHolder {
        private final static LikeCache instance = new LikeCache();
    }
}
