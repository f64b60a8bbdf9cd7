package com.evdanix.duia_offline.ui.cet4.offlinecache.model;

/**
 * Posted by DownloadedFragment after a list load: whether there is anything to select.
 */
public class SelectionEvent {
    private final boolean selectable;

    public SelectionEvent(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean isSelectable() {
        return selectable;
    }
}
