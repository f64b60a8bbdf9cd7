/*
 * Lazily creates and caches one VideoDownloadService proxy routed through VideoInvocationHandler,
 * around an implementation instantiated by class name through reflection.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * 控制模块的入口类，对模块接口的代理类
 */


public class VideoTransferProxyHelper {

    static VideoDownloadService instance = null;
    static VideoDownloadService proxy = null;

    public static VideoDownloadService createInstance() {

        try {
            // Any failure to load or instantiate the class is printed and yields null rather than
            // an exception.
            return (VideoDownloadService) Class.forName("com.evdanix.video.utils.t").newInstance();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static VideoDownloadService getProxy() {

        try {
            if (instance == null){
                instance =createInstance();
            }
            // Built only once; later calls return this same proxy, with the target it was given at
            // creation.
            if (proxy == null){
                proxy = (VideoDownloadService) Proxy.newProxyInstance(VideoDownloadService.class.getClassLoader(),
                        new Class[]{VideoDownloadService.class},
                        new VideoInvocationHandler(instance == null ? null : instance));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
