package com.evdanix.ssx.lib_common.ui.state;

/**
 * 状态页（空、出错）上的点击回调。
 */
public class StateLayoutListener {
    public interface StateLayoutCallback {
        /** 点击了状态页，state 为当时显示的状态（1 空、2 出错） */
        void onStateViewClick(int state);
    }
}
