/*
 * A FrameInfo whose methods forward to one static FrameInfo, filled by getInstance with the
 * PrefsFrameInfo singleton. getInstance returns that stored object itself, not a FrameInfoProxy. A
 * FrameInfoProxy object works only after getInstance has run at least once. Before that, each
 * getter returns a default (0, null or true, matching PrefsFrameInfo's own defaults), and each
 * setter only logs an error.
 */
package com.evdanix.frame_impl.proxy;

import android.content.Context;
import android.util.Log;

import com.evdanix.frame_impl.api.FrameInfo;
import com.evdanix.frame_impl.prefs.PrefsFrameInfo;

public class FrameInfoProxy implements FrameInfo {
    private static FrameInfo instance;
    public static FrameInfo getInstance(Context context){
        if(instance == null) {
            // The lock is FrameHelper's class object, not this class's, so creation is serialized
            // with any other code that locks on FrameHelper.class.
            synchronized (FrameHelper.class){
                if(instance == null) {
                    // Because the same PrefsFrameInfo singleton is stored here, values written
                    // through either class are seen by both.
                    instance = PrefsFrameInfo.getInstance(context);
                }
            }
        }
        return instance;
    }

    @Override
    public long getSkuId() {
        if(instance != null) {
            return instance.getSkuId();
        }
        return 0;
    }

    @Override
    public void setSkuId(long skuId) {
        if(instance != null) {
            instance.setSkuId(skuId);
        } else {
            Log.e("Frame","业务层没有初始化实现");
        }
    }

    @Override
    public String getSkuName() {
        if(instance != null) {
            return instance.getSkuName();
        }
        return null;
    }

    @Override
    public void setSkuName(String skuName) {
        if(instance != null) {
            instance.setSkuName(skuName);
        } else {
            Log.e("Frame","业务层没有初始化实现");
        }
    }

    @Override
    public boolean isSkuZx() {
        if(instance != null) {
            return instance.isSkuZx();
        }
        return true;
    }

    @Override
    public long getSkuGroupId() {
        if(instance != null) {
            return instance.getSkuGroupId();
        }
        return 0;
    }

    @Override
    public void setSkuGroupId(long groupId) {
        if(instance != null) {
            instance.setSkuGroupId(groupId);
        } else {
            Log.e("Frame","业务层没有初始化实现");
        }
    }

    @Override
    public long getTkSubjectId(long skuId) {
        if(instance != null) {
            // The argument is passed on unchanged as the first id of PrefsFrameInfo's key, so it
            // must be the same id that was used when the value was set.
            return instance.getTkSubjectId(skuId);
        }
        return 0;
    }

    @Override
    public void setTkSubjectId(long skuId, long tkSubjectId) {
        if(instance != null) {
            instance.setTkSubjectId(skuId, tkSubjectId);
        } else {
            Log.e("Frame", "业务层没有初始化实现");
        }
    }

    @Override
    public long getSubjectId(long skuId) {
        if(instance != null) {
            return instance.getSubjectId(skuId);
        }
        return 0;
    }

    @Override
    public void setSubjectId(long skuId, long subjectId) {
        if(instance != null) {
            instance.setSubjectId(skuId,subjectId);
        } else {
            Log.e("Frame","业务层没有初始化实现");
        }
    }

    @Override
    public void setSubjectName(long skuId, long subjectId, String tkSubject) {
        if(instance != null) {
            // The name is stored through PrefsFrameInfo.setSubjectName under the sku id and
            // subject id; the tkSubject parameter here is simply that name.
            instance.setSubjectName(skuId,subjectId,tkSubject);
        } else {
            Log.e("Frame","业务层没有初始化实现");
        }
    }

    @Override
    public String getTkSubjectName(long skuId, long tkSubjectId) {
        if(instance != null) {
            return instance.getTkSubjectName(skuId, tkSubjectId);
        }
        return null;
    }

    @Override
    public void setTkSubjectName(long skuId, long tkSubjectId,String name) {
        if(instance != null) {
            instance.setTkSubjectName(skuId, tkSubjectId, name);
        } else {
            Log.e("Frame", "业务层没有初始化实现");
        }
    }
}
