/*
 * An immutable int code; DownloadedFragment maps 1 to 4 onto its bulk selection actions.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.bean;

/**
 * 全选、全不选，反选，删除的重置类型
 */
public class TypeEvent {

    private int type;

    public TypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
