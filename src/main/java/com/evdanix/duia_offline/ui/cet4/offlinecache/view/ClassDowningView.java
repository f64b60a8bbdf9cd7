/*
 * View callback that receives the class download entries to show on screen.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.view;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.ClassDowningBean;

import java.util.List;

public interface ClassDowningView {
    void showClassDowning(List<ClassDowningBean> classLists);
}
