package com.evdanix.design.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.evdanix.design.bean.VideoAndCommodityBean;
import com.evdanix.design.fragment.TabHomeFragment;
import com.evdanix.design.repository.KeTangRepository;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;

import io.reactivex.Observable;

import java.util.List;

/**
 * Data of one sku tab of the home page (live classes, free courses, system courses), and the tab's
 * sku and scroll listener kept across re-creation of the fragment.
 */
public class HomeFragmentVM extends ViewModel {

    private final KeTangRepository repository = new KeTangRepository();
    private BigMainBean sku;
    private TabHomeFragment.ScrollStateListener scrollListener;

    public BigMainBean getSku() {
        return sku;
    }

    public void setSku(BigMainBean sku) {
        this.sku = sku;
    }

    public TabHomeFragment.ScrollStateListener getScrollListener() {
        return scrollListener;
    }

    public void setScrollListener(TabHomeFragment.ScrollStateListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * Live classes of the sku for the coming days.
     */
    public Observable<List<PubicClassBean>> getLiveClassList(int skuId, int days) {
        return repository.getRecentPublicClassList(skuId, days);
    }

    /**
     * type 0 reserves the live class, 1 cancels; the answer is the new subscriber count.
     */
    public Observable<Integer> subscribeLiveClass(Context context, int liveCourseId, int type) {
        return repository.subscribeToPublicClass(liveCourseId, type);
    }

    public Observable<VideoAndCommodityBean> getVideoAndCommodity(long skuId, int appType) {
        return repository.getVideoAndCommodity(skuId, appType);
    }

    public Observable<List<GoodsBean>> getGoodsList(int skuId, int courseType) {
        return repository.getGoodsList(skuId, courseType);
    }
}
