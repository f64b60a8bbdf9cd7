/*
 * Fetches the downloading class courses from a PendingTaskLoader and hands them straight to the
 * view on the calling thread. It does no filtering or error handling.
 */
package com.evdanix.duia_offline.ui.cet4.offlinecache.presenter;

import com.evdanix.duia_offline.ui.cet4.offlinecache.bean.ClassDowningBean;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.ClassDowningRepository;
import com.evdanix.duia_offline.ui.cet4.offlinecache.model.PendingTaskLoader;
import com.evdanix.duia_offline.ui.cet4.offlinecache.view.ClassDowningView;

import java.util.List;

/**
 * 下载队列 Presenter
 */
public class ClassDowningPresenter {

    private ClassDowningView view;
    private ClassDowningRepository repository;

    public ClassDowningPresenter(ClassDowningView view) {
        this.view = view;
        this.repository = new PendingTaskLoader();
    }


    public void loadClassDowning() {
        // Whatever the loader returns is forwarded unchanged.
        List<ClassDowningBean> classLists = repository.loadDowningClasses();
        view.showClassDowning(classLists);
    }
}
