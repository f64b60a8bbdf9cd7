/*
 * Shows the topic course list with pull-to-refresh and a state layout that switches between
 * content, empty and error screens. initView builds the adapter and state views, reads the entry
 * type from the arguments and starts loading. loadData fires a goods request and a banner request
 * independently, and each successful response calls finishLoading to settle the visible state.
 * When the fragment is opened with entry type 1, the list scrolls once past the banner to the
 * first goods row. Pull-to-refresh and taps on the empty or error view both rerun loadData.
 */
package com.evdanix.ssx.app_ssx.ui.course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.living.LivingLeftItemDecoration;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.recyclerview.RecyclerItemListener;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ui.state.StateLayoutListener;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StateView;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import pay.freelogin.WapJumpUtils;

/**
 * 主题课程
 */
public class TopicCourseFragment extends BaseFragment implements RecyclerItemListener<BaseCourseBean>, StateLayoutListener.StateLayoutCallback, StateLayout.Listener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private ClassicsHeader header;
    private FrameLayout contentLayout;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;

    /**
     * 课程列表
     */
    private List<BaseCourseBean> items;
    /**
     * Holds only the fetched goods, without the banner entry the adapter inserts into items.
     */
    private List<GoodsBean> goodsList;
    private TopicCourseAdapter adapter;
    /**
     * -1 means no special scroll. A value of 1 makes finishLoading scroll past the banner once,
     * after which scrollToBanner resets it to -1.
     */
    public int entryType=-1;

    private SSXHomeVM homeVM;
    private SSXBannerVM bannerVM;

    // 用户是否主动刷新
    private boolean retryRequested = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static TopicCourseFragment newInstance(int entryType) {
        // The entry type travels in the arguments bundle so it survives fragment re-creation.
        // initView reads it back with -1 as the default.
        TopicCourseFragment fragment = new TopicCourseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_entry_type",entryType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return AppResource.LayoutIds.ssx_course_topic_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        items = new ArrayList<>();
        goodsList = new ArrayList<>();
        // items is handed to the adapter by reference later, so the adapter's banner insertion
        // shows up in this list too.
        adapter = new TopicCourseAdapter(getActivity());
        adapter.setItemClickListener(this);

        refreshLayout = view.findViewById(AppResource.Id.ssx_srl_topic_course);
        refreshLayout.setOnRefreshListener(this);

        footer = view.findViewById(AppResource.Id.ssx_footer);
        // Only page 1 is requested, so the footer reports no more data from the start.
        footer.setNoMoreData(true);
        footer.setTextSizeTitle(10.0F);

        header = view.findViewById(AppResource.Id.ssx_header);
        header.setTextSizeTitle(10.0F);
        header.setTextSizeTime(10.0F);

        contentLayout = view.findViewById(AppResource.Id.ssx_fl_content);

        stateLayout = new StateLayout(contentLayout, AppResource.Id.ssx_rv_topic_course);

        stateLayout.setErrorView(new StateView(LayoutInflater.from(getContext()).inflate(AppResource.LayoutIds.ssx_load_net_error_view, null, false),
                AppResource.Id.ssx_net_error_msg, AppResource.Id.ssx_net_error_img, this));

        stateLayout.setEmptyView(new StateView(LayoutInflater.from(getContext()).inflate(AppResource.LayoutIds.ssx_load_nothing_view, null, false),
                AppResource.Id.ssx_nothing_msg, AppResource.Id.ssx_nothing_img, this));

        stateLayout.setListener(this);
        // The content state is set before any data arrives. finishLoading or showLoadError
        // switches to the empty or error screen later.
        stateLayout.setState(StateLayout.STATE_CONTENT);

        // Read before loadData so that finishLoading sees it when the first response arrives.
        entryType=getArguments().getInt("extra_entry_type",-1);
        loadData();
    }

    /**
     * The two requests complete in either order. setItems and setBanner each keep the banner at
     * index 0 whichever comes first.
     */
    private void loadData() {
        loadGoods();
        loadBanners();
    }

    private void loadGoods() {
        homeVM.getCourseGoods(UserUtils.getSkuId(getContext()), 1)
                .subscribe(new ObserverWrapper<List<GoodsBean>>(new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> goodsBeans) throws Exception {
                        // Clearing items also drops the previous banner entry. setItems then
                        // re-adds the stored banner at the front, so a refresh does not duplicate
                        // it.
                        goodsList.clear();
                        goodsList.addAll(goodsBeans);
                        items.clear();
                        items.addAll(goodsBeans);
                        adapter.setItems(items);
                        refreshLayout.finishRefresh();
                        finishLoading();
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Only the goods request has an error consumer, so only it can lead to the
                        // toast, empty or error outcomes.
                        showLoadError();
                    }
                }));
    }

    private void loadBanners() {
        bannerVM.getBanners(AppConfig.getInstance().getAppType(), UserUtils.getSkuId(getContext()), 4)
                .subscribe(new ObserverWrapper<List<AdvertisingVo>>(new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                        // A null or empty banner list leaves the adapter and the state untouched.
                        if (advertisingVos == null || advertisingVos.size() == 0) {
                        } else {
                            adapter.setBanner(new CourseBannerBean(advertisingVos));
                            finishLoading();
                        }
                    }
                }));
    }

    /**
     * Runs after each successful request, so a single load may pass through here twice.
     */
    private void finishLoading() {
        refreshLayout.finishRefresh();
        if (stateLayout.getState() != StateLayout.STATE_CONTENT) {
            stateLayout.setState(StateLayout.STATE_CONTENT);
        }
        // Only once both goods and banner are in (a banner row leads), so the goods row is not pushed down afterwards.
        if(adapter.getBannerCount()>0&&entryType==1){
            scrollToBanner();
        }
        // Checked last, so that no goods and no banner turn the content state set above into the
        // empty screen.
        if (adapter.getItemCount() == 0) {
            stateLayout.setState(StateLayout.STATE_EMPTY);
        }
    }
    public void scrollToBanner(){
        // Puts the row at index getBannerCount() at the top with zero offset. That row is index 1
        // when a banner is present, so the banner is hidden above it. Resetting entryType makes
        // this a one-time jump, so later refreshes keep the scroll position. It uses the
        // recyclerView assigned in onShowContent.
        if (items.size() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(adapter.getBannerCount(), 0);
            entryType=-1;
        }
    }
    private void showLoadError() {
        // On the error or empty screen, a user-requested retry opens network settings. With rows
        // still shown, a toast reports the failed refresh and the old rows stay. With nothing
        // shown, the empty screen appears when the device is online and the error screen when it
        // is offline.
        refreshLayout.finishRefresh();
        if (StateLayout.STATE_ERROR == stateLayout.getState() || StateLayout.STATE_EMPTY == stateLayout.getState()) {
            if (retryRequested) {
                NetworkUtils.openNetworkSettings(getActivity());
            }
        } else if (adapter.getItemCount() > 0) {
            Toast.makeText(getContext(), "数据刷新失败", Toast.LENGTH_SHORT).show();
        } else if (NetworkUtils.isConnected(getActivity())) {
            stateLayout.setState(StateLayout.STATE_EMPTY);
        } else {
            stateLayout.setState(StateLayout.STATE_ERROR);
        }
    }

    @Override
    public void initViewModel() {
        super.initViewModel();
        // Both view models are scoped to this fragment. loadGoods and loadBanners call them, so
        // they must exist before initView calls loadData.
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);
        bannerVM = ViewModelProviders.of(this).get(SSXBannerVM.class);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, BaseCourseBean bean, int position) {
        // Banner rows also arrive here, but only goods rows are handled: an analytics event is
        // logged and the goods detail page opens with the id as a string.
        if (bean instanceof GoodsBean) {
            MobclickAgent.onEvent(getActivity(),"kckczl");
            GoodsBean goodsBean = (GoodsBean) bean;
            WapJumpUtils.jumpToGoodsDetail(getContext(), "" + goodsBean.getId(), "goods_list");
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
    }

    @Override
    public void onStateViewClick(int state) {
        // Marks the retry as user-requested, so a further failure on the empty or error screen
        // opens network settings. autoRefresh shows the header animation and reaches onRefresh,
        // which reloads.
        retryRequested = true;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onShowContent() {
        // Looks the RecyclerView up inside contentLayout each time content is shown, and adds the
        // spacing decoration on each such call.
        recyclerView = (RecyclerView) contentLayout.findViewById(AppResource.Id.ssx_rv_topic_course);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new LivingLeftItemDecoration());//间距
    }

    @Override
    public void onShowLoading() {

    }

    @Override
    public void onShowNothing() {

    }

    @Override
    public void onShowError() {

    }
}
