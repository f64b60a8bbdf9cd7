/*
 * Persists two id sets, video likes and comment likes, as JSON object strings in the
 * shortvideo-setting preferences under separate keys. Each write reads the whole string, parses it
 * with fastjson, changes the map and writes it back serialized by org.json, with each id mapped to
 * itself. For example, addLike with "42" when nothing is stored saves {"42":"42"}.
 */
package com.evdanix.wulivideo.core.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evdanix.library.prefs.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeStorage {

    public final static LikeStorage getInstance() {
        return LikeStorageHolder.instance;
    }

    private LikeStorage() {

    }

    public void addLike(Context context, String videoId) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_like", "");
        JSONObject json;
        // The empty-string default means nothing has been stored yet.
        if (TextUtils.isEmpty(sps)) {
            Map<String, String> map = new HashMap<>();
            map.put(videoId, videoId);
            json = new JSONObject(map);
        } else {
            // The raw cast assumes the stored string parses to a JSON object, which fastjson
            // returns as a Map; any other JSON fails the cast.
            Map<String, String> map = (Map) JSON.parse(sps);
            map.put(videoId, videoId);
            json = new JSONObject(map);
        }
        PrefsUtils.putString(context, "shortvideo-setting", "sp_short_video_like", json.toString());
    }

    public void removeLike(Context context, String videoId) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_like", "");
        if (!TextUtils.isEmpty(sps)) {
            Map<String, String> map = (Map) JSON.parse(sps);
            // Removing an absent id still rewrites the string. Removing the last id stores {},
            // which is not empty, so getLikes then returns an empty map instead of null.
            map.remove(videoId);
            JSONObject json = new JSONObject(map);
            PrefsUtils.putString(context, "shortvideo-setting", "sp_short_video_like", json.toString());
        }
    }

    public Map<String, String> getLikes(Context context) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_like", "");
        if (TextUtils.isEmpty(sps)) {
            // Null means nothing was ever stored, so callers must check before use, as isLiked
            // does.
            return null;
        } else {
            return (Map) JSON.parse(sps);
        }
    }

    public boolean isLiked(Context context, String videoId) {
        if (getLikes(context) != null) {
            // getLikes is called twice here, so preferences are read and parsed twice on this
            // path.
            return getLikes(context).containsKey(videoId);
        } else {
            return false;
        }
    }

    /**
     * Same read-modify-write as addLike, but under the comment-like key, so video likes and
     * comment likes are stored apart.
     */
    public void addCommentLike(Context context, String videoId) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_comment_like", "");
        JSONObject json;
        if (TextUtils.isEmpty(sps)) {
            Map<String, String> map = new HashMap<>();
            map.put(videoId, videoId);
            json = new JSONObject(map);
        } else {
            Map<String, String> map = (Map) JSON.parse(sps);
            map.put(videoId, videoId);
            json = new JSONObject(map);
        }
        PrefsUtils.putString(context, "shortvideo-setting", "sp_short_video_comment_like", json.toString());
    }

    public void removeCommentLike(Context context, String videoId) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_comment_like", "");
        if (!TextUtils.isEmpty(sps)) {
            Map<String, String> map = (Map) JSON.parse(sps);
            map.remove(videoId);
            JSONObject json = new JSONObject(map);
            PrefsUtils.putString(context, "shortvideo-setting", "sp_short_video_comment_like", json.toString());
        }
    }

    public Map<String, String> getCommentLikes(Context context) {
        String sps = PrefsUtils.getString(context, "shortvideo-setting", "sp_short_video_comment_like", "");
        if (TextUtils.isEmpty(sps)) {
            return null;
        } else {
            return (Map) JSON.parse(sps);
        }
    }

    /**
     * Mirrors isLiked against the comment-like key; only the presence of the key counts, and
     * values are ignored.
     */
    public boolean isCommentLiked(Context context, String videoId) {
        if (getCommentLikes(context) != null) {
            return getCommentLikes(context).containsKey(videoId);
        } else {
            return false;
        }
    }

    private static class LikeStorageHolder {
        private final static LikeStorage instance = new LikeStorage();
    }
}
