/*
 * Defines the contract between the main screen and its presenter. The view implements DataCallback
 * to receive the list of BigMainBean entries. The presenter takes tab selection, sku switching,
 * refresh, red-point, booking and like events. In the shown activity, attachView and bindTabLayout
 * are called before any tab is selected, and release is called on destroy.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.RedPointEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public interface MainContract {
    /**
     * Implemented by the view so the presenter can push the loaded BigMainBean entries back to it.
     */
    interface DataCallback {
        void onBigMainDataLoaded(List<BigMainBean> beans);
    }

    interface MainPresenter {

        /**
         * Because it is declared in an interface, this list is implicitly public static final. It
         * is one list shared by every implementation and instance, not per-presenter state.
         */
        List<TabBaseFragment> fragments = new ArrayList<>();

        void resume();

        void refresh();

        void checkExpiry();

        /**
         * 获取当前选中的tab index
         */
        int getSelectedTabIndex();

        void switchSku(int skuId);

        /**
         * Gets the position together with the Tab, so the implementation does not need to look the
         * index up again.
         */
        void onTabSelected(int index, TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

        /**
         * attach到view
         *
         * @param dataCallback 回调接口
         */
        void attachView(DataCallback dataCallback, FragmentActivity context);

        void onBookPaid();

        void release();

        /**
         * 处理点赞按钮点击
         */
        void onLikeClicked();

        void handleClassBook(AppointmentSuccessEvent event);

        /**
         * 处理红点事件
         */
        void handleRedPoint(RedPointEvent event);

        void reloadSku();

        /**
         * 绑定TabLayout
         */
        void bindTabLayout(TabLayout tabLayout);
    }
}
