/*
 * Keeps the frame info values in the private SharedPreferences file "duia_info_config" through one
 * lazily created singleton. Per-item values use composite keys made from a prefix and ids. For
 * example, the subject id for sku 12 is stored under "duia_info_subject_id_12". The tk subject
 * name for subject 5 and tk id 9 is stored under "duia_info_tk_subject_name_5_9". Every write uses
 * apply(), which updates the in-memory values at once and saves to disk in the background. Reads
 * of missing keys return 0, null or true.
 */
package com.evdanix.frame_impl.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdanix.frame_impl.api.FrameInfo;

/**
 * sp存储
 */

public class PrefsFrameInfo implements FrameInfo {

    private static final String PREF_NAME          = "duia_info_config";
    private static final String PREF_KEY_SKU_ID = "duia_info_sku_id";
    private static final String PREF_KEY_SKU_NAME = "duia_info_sku_name";
    private static final String PREF_KEY_SKU_GROUP_ID = "duia_info_sku_group_id";
    private static final String PREF_KEY_TK_SUBJECT_ID = "duia_info_tk_subject_id_";
    public static final String PREF_KEY_SUBJECT_ID = "duia_info_subject_id_";
    public static final String PREF_KEY_SUBJECT_NAME = "duia_info_subject_name_";
    private static final String PREF_KEY_TK_SUBJECT_NAME = "duia_info_tk_subject_name_";
    private static final String PREF_KEY_SKU_ZX = "duia_info_sku_zx";

    private SharedPreferences prefs;

    private static PrefsFrameInfo instance;
    private PrefsFrameInfo(){}
    /**
     * The context is used only on the first call, to open the preferences file, and contexts
     * passed on later calls are ignored. The null check is repeated inside the lock so two threads
     * cannot both create an instance.
     */
    public static PrefsFrameInfo getInstance(Context context){
        if(instance == null) {
            synchronized (PrefsFrameInfo.class){
                if(instance == null) {
                    instance = new PrefsFrameInfo();
                    instance.init(context);
                }
            }
        }
        return instance;
    }
    private void init(Context context){
        // MODE_PRIVATE keeps the file readable only by this app. Every getter and setter checks
        // prefs for null and falls back to a default or does nothing.
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
    @Override
    public long getSkuId() {
        if(prefs != null) {
            return prefs.getLong(PREF_KEY_SKU_ID,0);
        }
        return 0;
    }

    @Override
    public void setSkuId(long skuId) {
        if(prefs != null) {
            prefs.edit().putLong(PREF_KEY_SKU_ID,skuId).apply();
        }
    }

    @Override
    public String getSkuName() {
        if(prefs != null) {
            return prefs.getString(PREF_KEY_SKU_NAME,null);
        }
        return null;
    }

    @Override
    public void setSkuName(String skuName) {
        if(prefs != null) {
            prefs.edit().putString(PREF_KEY_SKU_NAME,skuName).apply();
        }
    }

    @Override
    public boolean isSkuZx() {
       if(prefs != null) {
            // No method of this class writes PREF_KEY_SKU_ZX, so this returns true unless the file
            // already holds a value for that key.
            return prefs.getBoolean(PREF_KEY_SKU_ZX, true);
        }
        return true;
    }

    @Override
    public long getSkuGroupId() {
        if(prefs != null) {
            return prefs.getLong(PREF_KEY_SKU_GROUP_ID,0);
        }
        return 0;
    }

    @Override
    public void setSkuGroupId(long skuGroupId) {
        if(prefs != null) {
            prefs.edit().putLong(PREF_KEY_SKU_GROUP_ID,skuGroupId).apply();
        }
    }

    @Override
    public long getTkSubjectId(long subjectId) {
        if(prefs != null) {
            // The key is the prefix followed by the subject id, so each subject has its own tk
            // subject id, and an unset subject reads as 0.
            return prefs.getLong(PREF_KEY_TK_SUBJECT_ID + subjectId,0);
        }
        return 0;
    }

    @Override
    public void setTkSubjectId(long subjectId,long tkSubjectId) {
        if(prefs != null) {
            prefs.edit().putLong(PREF_KEY_TK_SUBJECT_ID + subjectId,tkSubjectId).apply();
        }
    }

    @Override
    public String getTkSubjectName(long subjectId, long tkSubjectId) {
        if(prefs != null) {
            return prefs.getString(PREF_KEY_TK_SUBJECT_NAME + subjectId + "_" + tkSubjectId,null);
        }
        return null;
    }

    @Override
    public void setTkSubjectName(long subjectId, long tkSubjectId, String tkSubjectName) {
        if(prefs != null) {
            prefs.edit().putString(PREF_KEY_TK_SUBJECT_NAME + subjectId + "_" + tkSubjectId,tkSubjectName).apply();
        }
    }

    @Override
    public long getSubjectId(long skuId) {
        if(prefs != null) {
            return prefs.getLong(PREF_KEY_SUBJECT_ID + skuId,0);
        }
        return 0;
    }

    @Override
    public void setSubjectId(long skuId, long subjectId) {
        if(prefs != null) {
            prefs.edit().putLong(PREF_KEY_SUBJECT_ID + skuId,subjectId).apply();
        }
    }

    @Override
    public void setSubjectName(long skuId, long subjectId, String subjectName) {
        if(prefs != null) {
            // Subject names use the same prefix plus sku id, underscore and subject id pattern as
            // tk subject names. This class and FrameInfo define no getter for them.
            prefs.edit().putString(PREF_KEY_SUBJECT_NAME + skuId+"_"+subjectId,subjectName).apply();
        }
    }

}
