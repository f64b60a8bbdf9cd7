/*
 * Callbacks a collection screen receives around loading its list: start, the collected items, and
 * finish.
 */
package com.evdanix.wulivideo.ui.tspeak.contract;

import com.evdanix.wulivideo.entity.ShishuoCollectBean;

import java.util.List;

public interface ShishuoCollectView {

    void onLoadStart();

    void showCollects(List<ShishuoCollectBean> collects);

    void onLoadFinish();
}
