package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * 占位符
 */
public class PlaceholderBean {

}
