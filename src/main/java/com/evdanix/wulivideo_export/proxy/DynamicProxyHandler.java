/*
 * Invocation handler that forwards each interface call to a target object. Any exception becomes a
 * log entry plus a default return value, so a failing or absent implementation does not pass
 * errors on to the caller.
 */
package com.evdanix.wulivideo_export.proxy;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * 动态代理，对外提供的接口通过它进行操作
 * 功能描述：主要用于过滤 方法中的异常，避免因为方法抛出异常而导致模块间异常传递进而导致系统崩溃
 */
public class DynamicProxyHandler implements InvocationHandler {
    private Object target;

    public DynamicProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            // Any exception lands in the catch block: the target's own exception wrapped in
            // InvocationTargetException, or a NullPointerException when the target is null.
            return method.invoke(target, args);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("DynamicProxyHandler", "(invoke:" + Thread.currentThread().getStackTrace()[2].getLineNumber() + ") --->><><><><><><师说中间件建立桥接失败><><><><><><");
            //防止通过反射返回值类型为非Object类型的，而且因为出现问题未取得值，引起的空指针异常
            // For primitives toString gives the bare name, e.g. "int"; for classes it gives "class
            // java.lang.String".
            String returnTypeName = method.getReturnType().toString();
            // A proxy whose handler returns null for a primitive return type throws
            // NullPointerException, so each primitive gets a zero-like value; char gets the
            // character '0', boxed Byte gets 0, and String gets "". void and all other types fall
            // through to null.
            if (returnTypeName.contains("double")) {
                return 0d;
            } else if (returnTypeName.equals("float")) {
                return 0f;
            } else if (returnTypeName.equals("long")) {
                return 0L;
            } else if (returnTypeName.equals("int")) {
                return 0;
            } else if (returnTypeName.contains("String")) {
                return "";
            } else if (returnTypeName.contains("byte")) {
                return (byte) 0;
            } else if (returnTypeName.contains("Byte")) {
                return new Byte("0");
            } else if (returnTypeName.contains("boolean")) {
                return false;
            } else if (returnTypeName.contains("short")) {
                return (short) 0;
            } else if (returnTypeName.contains("char")) {
                return '0';
            }
        }

        return null;
    }
}
