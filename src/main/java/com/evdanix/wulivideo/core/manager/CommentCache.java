/*
 * Process-wide in-memory store of comments per video id, kept newest-first; nothing here persists
 * comments or fetches them.
 */
package com.evdanix.wulivideo.core.manager;

import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentCache {
    private HashMap<String, ArrayList<TSpeakRemarkEntity.CommentsBean>> commentsByVideo = new HashMap<>();

    /**
     * The holder class is initialized on the first call, so the JVM creates the single instance
     * lazily.
     */
    public final static CommentCache getInstance() {
        return CommentCacheHolder.instance;
    }

    private CommentCache() {

    }

    public void addComment(String videoId, TSpeakRemarkEntity.CommentsBean entity) {
        if (commentsByVideo.containsKey(videoId)) {
            ArrayList<TSpeakRemarkEntity.CommentsBean> comments = commentsByVideo.get(videoId);
            comments.add(0, entity);
            commentsByVideo.put(videoId, comments);
        } else {
            ArrayList<TSpeakRemarkEntity.CommentsBean> comments = new ArrayList<>();
            comments.add(entity);
            commentsByVideo.put(videoId, comments);
        }
    }

    public void removeComment(String videoId, String commentId) {
        if (commentsByVideo.containsKey(videoId)) {
            ArrayList<TSpeakRemarkEntity.CommentsBean> comments = commentsByVideo.get(videoId);
            // Walks backward so that removing index i leaves the unvisited indices unchanged.
            // Every entry with a matching id is removed, and each cached comment must have a
            // non-null id.
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (comments.get(i).getId().equals(commentId)) {
                    comments.remove(i);
                }
            }
            commentsByVideo.put(videoId, comments);
        }
    }

    public ArrayList<TSpeakRemarkEntity.CommentsBean> getComments(String videoId) {
        if (commentsByVideo.containsKey(videoId)) {
            // Returns the cached list itself, so a caller that changes it changes the cache. A
            // video with no entry yields null, not an empty list.
            return commentsByVideo.get(videoId);
        }
        return null;
    }

    public void clear() {
        commentsByVideo = new HashMap<>();
    }

    private static class CommentCacheHolder {
        private final static CommentCache instance = new CommentCache();
    }
}
