/*
 * Gives callers one cached VideoTransferInterface proxy backed by VideoHelper, which is loaded and
 * instantiated by name through reflection rather than referenced at compile time. Calls on the
 * proxy are routed through VideoInvocationHandler.
 */
package com.evdanix.videotransfer;

import java.lang.reflect.Proxy;

/**
 * 控制模块的入口类，模块的对外化接口
 */


public class VideoTransferHelper {
    private static final String TAG = "VideoTransferHelper";
    static VideoTransferInterface vTransferInterFace = null;
    static VideoTransferInterface proxy = null;

    public static VideoTransferInterface initInterFace() {

        try {
            // Returns null instead of throwing when the class is absent or has no accessible
            // no-arg constructor.
            return (VideoTransferInterface) Class.forName("com.evdanix.video.utils.VideoHelper").newInstance();
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public static VideoTransferInterface getInstance() {

        try {
            if (vTransferInterFace == null){
                vTransferInterFace =initInterFace();
            }
            if (proxy == null){
                proxy = (VideoTransferInterface) Proxy.newProxyInstance(VideoTransferInterface.class.getClassLoader(),
                        new Class[]{VideoTransferInterface.class},
                        new VideoInvocationHandler(vTransferInterFace == null ? null : vTransferInterFace));
            }
            return proxy;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
