/*
 * Callbacks a list screen uses to report load failure, item clicks, sharing, type selection,
 * deletion and collecting.
 */
package com.evdanix.wulivideo.ui.tspeak.contract;

public interface ActionContract {

    interface ActionListener {

        void onCommentsLoadFailed();

        void onClickItem(int position);

        void onShare(int id, String title, String imgUrl, int type);

        void onTypeSelected(int usefullnessNum, String title, int id);

        void onDelete(int id);

        void onCollect(int id);
    }

}
