/*
 * Lazily builds one VideoPlayerInterface proxy that routes every call through
 * VideoInvocationHandler to an implementation loaded by class name at runtime. The target and the
 * proxy are each cached in a static field and created on first use.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * 控制模块的入口类，对模块播放器接口的代理类
 */


public class VideoPlayerProxyHelper {

    static VideoPlayerInterface instance = null;
    static VideoPlayerInterface proxy = null;

    public static VideoPlayerInterface createInstance() {

        try {
            // Needs a public no-arg constructor; on any failure the exception is printed and null
            // is returned.
            return (VideoPlayerInterface) Class.forName("com.evdanix.video.utils.v").newInstance();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoPlayerInterface getProxy() {

        try {
            if (instance == null){
                instance =createInstance();
            }
            if (proxy == null){
                proxy = (VideoPlayerInterface) Proxy.newProxyInstance(VideoPlayerInterface.class.getClassLoader(),
                        new Class[]{VideoPlayerInterface.class},
                        new VideoInvocationHandler(instance == null ? null : instance));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
