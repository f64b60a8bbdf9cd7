package com.evdanix.videotransfer;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every call of a video-module proxy to its implementation. A missing implementation or
 * a call that throws is logged and answered with the return type's default (0, false, null), so
 * the caller does not crash.
 */
public class VideoInvocationHandler implements InvocationHandler {

    private final Object target;

    public VideoInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.e("VideoInvocationHandler", method.getName() + " failed", e);
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) return false;
        if (type == char.class) return '0';
        if (type == byte.class) return (byte) 0;
        if (type == short.class) return (short) 0;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        return null;
    }
}
