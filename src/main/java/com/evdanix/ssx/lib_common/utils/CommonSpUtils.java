package com.evdanix.ssx.lib_common.utils;

/**
 * 同 SpUtils（同一个偏好文件）。
 */
public class CommonSpUtils extends SpUtils {
}
