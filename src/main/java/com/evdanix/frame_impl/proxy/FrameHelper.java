/*
 * Has no members, and its private constructor means it cannot be instantiated outside itself, so
 * only the class object is usable.
 */
package com.evdanix.frame_impl.proxy;

/**
 * 框架信息的全局锁：FrameInfoProxy 在它上面同步创建共享实例。
 */
final class FrameHelper {
    private FrameHelper() {
    }
}
