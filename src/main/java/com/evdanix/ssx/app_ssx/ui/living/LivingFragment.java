/*
 * Runs the live-class tab: it loads a class list and a banner into LivingAdapter, and shows
 * content, empty or error states through a StateLayout inside a pull-to-refresh layout. Each pull,
 * tap on a state view, or tab re-entry goes through onRefresh to refreshData, which starts both
 * loads; each load finishes the refresh and updates the state view. EventBus events either reload
 * at once or set refreshFlag, and the next onTabEnter then starts a refresh. Clicking a class row
 * either starts a live class, records an appointment, or opens playback, depending on the class
 * state.
 */
package com.evdanix.ssx.app_ssx.ui.living;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.R;
import com.evdanix.ssx.app_ssx.navigation.LiveNavigator;
import com.evdanix.ssx.app_ssx.viewmodel.SSXBannerVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.recyclerview.RecyclerItemListener;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentEvent;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.ClassStartedEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseCourseBean;
import com.evdanix.ssx.lib_common.ssx.bean.CourseBannerBean;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StateLayoutListener;
import com.evdanix.ssx.lib_common.ui.state.StateView;
import com.evdanix.ssx.lib_common.ui.base.TabBaseFragment;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.DateUtils;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LivingFragment extends TabBaseFragment implements RecyclerItemListener<BaseCourseBean>, StateLayoutListener.StateLayoutCallback, StateLayout.Listener, OnRefreshListener {
    //刷新标记：-1无需刷新
    private int refreshFlag = -1;
    private SSXHomeVM homeVM;
    private SSXBannerVM bannerVM;
    /**
     * Set to true once the user taps an error or empty view; after that, a failure that happens
     * while already in one of those states shows the network tip.
     */
    private boolean netErrorShown = false;
    private StateLayout stateLayout;
    private LivingAdapter adapter;
    private FrameLayout contentLayout;
    private RecyclerView recyclerView;
    /**
     * The same list object is handed to the adapter, so refilling it here also changes the
     * adapter's rows, and the adapter may add the banner to it.
     */
    private List<BaseCourseBean> dataList;
    /**
     * Holds only the classes from the last load, without the banner, so startPendingLive can
     * search them.
     */
    private List<PubicClassBean> classList;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader header;
    private ClassicsFooter footer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole lifetime, including while its view is not built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //清理掉所有缓存的数据
    private void clearData() {
        // The banner is cleared before setItems, so the emptied list is shown without the old
        // banner.
        classList.clear();
        dataList.clear();
        adapter.clearBanner();
        adapter.setItems(dataList);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchSkuEvent(SwitchSkuEvent event) {
        // Empties the screen at once, but the reload waits for the next onTabEnter.
        clearData();
        refreshFlag = 0;
    }

    //收到预约成功的通知需要下拉刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void appointmentEvent(AppointmentEvent event) {
        refreshFlag = 1;
    }

    //收到登录成功通知需要全量刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logintEvent(LoginEvent event) {
        // Relies on initView having already set refreshLayout.
        refreshFlag = 0;
        refreshLayout.autoRefresh();
    }

    //启动直播广播需要刷新直播状态
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void livingtEvent(ClassStartedEvent event) {
        // Reloads only the class list; the banner stays as it is.
        loadLivingList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.ssx_living_fragment;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Both lists and the adapter are made here, so clearData and the load callbacks need
        // initView to have run first.
        dataList = new ArrayList<>();
        classList = new ArrayList<>();
        adapter = new LivingAdapter(getActivity());
        adapter.setItemClickListener(this);
        view.findViewById(R.id.ssx_living_iv_nav_xn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginSessionHelper.startConsult(getContext(), "home_page", "c_rt_consult");
            }
        });

        refreshLayout = view.findViewById(R.id.ssx_srl_living);
        refreshLayout.setOnRefreshListener(this);

        footer = view.findViewById(R.id.ssx_footer);
        footer.setNoMoreData(true);
        footer.setTextSizeTitle(10);
        header = view.findViewById(R.id.ssx_header);
        header.setTextSizeTitle(10);
        header.setTextSizeTime(10);
        contentLayout = view.findViewById(R.id.ssx_fl_content);
        // The StateLayout wraps the content frame and the RecyclerView id. The error and empty
        // views both report taps to onStateViewClick.
        stateLayout = new StateLayout(contentLayout, R.id.ssx_rv_living);
        stateLayout.setErrorView(new StateView(LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_net_error_view, null, false), R.id.ssx_net_error_msg, R.id.ssx_net_error_img, this));
        stateLayout.setEmptyView(new StateView(LayoutInflater.from(getContext()).inflate(R.layout.ssx_load_nothing_view, null, false), R.id.ssx_nothing_msg, R.id.ssx_nothing_img, this));
        // onShowContent is where the RecyclerView gets its adapter, so the listener is set before
        // the first switch to the content state.
        stateLayout.setListener(this);
        stateLayout.setState(StateLayout.STATE_CONTENT);
        // Uses homeVM and bannerVM, so initViewModel must have set them before initView runs.
        refreshData();
    }

    private void refreshData() {
        loadLivingList();
        loadBanners();
    }


    private void loadLivingList() {
        // The 2 passed with the sku id is sent to the view model unchanged. Success replaces both
        // lists; failure goes to showLoadError.
        homeVM.getClassesInRange(UserUtils.getSkuId(getContext()), 2).subscribe(new ObserverWrapper<>(new Consumer<List<PubicClassBean>>() {
            @Override
            public void accept(List<PubicClassBean> courseBeans) throws Exception {
                classList.clear();
                classList.addAll(courseBeans);
                // setItems on the refilled list puts the remembered banner back at the front.
                dataList.clear();
                dataList.addAll(courseBeans);
                adapter.setItems(dataList);
                refreshLayout.finishRefresh();
                updateStateView();
                //检查是否有待启动直播，没有则不做处理
                startPendingLive();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                showLoadError();
            }
        }));
    }


    private void loadBanners() {
        // Has no error consumer, so a failed banner load leaves the current rows and state as they
        // are.
        bannerVM.getBanners(AppConfig.getInstance().getAppType(), UserUtils.getSkuId(getContext()), 5).subscribe(new ObserverWrapper<>(new Consumer<List<AdvertisingVo>>() {
            @Override
            public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                // A null or empty result keeps any banner already shown instead of removing it.
                if (advertisingVos != null && advertisingVos.size() != 0) {
                    adapter.setBanner(new CourseBannerBean(advertisingVos));
                    updateStateView();
                }
            }
        }));
    }


    private void updateStateView() {
        refreshLayout.finishRefresh();
        // Switches back to content first, then to empty if there are no rows; the banner counts as
        // a row, so a banner alone keeps the content view.
        if (stateLayout.getState() != StateLayout.STATE_CONTENT) {
            stateLayout.setState(StateLayout.STATE_CONTENT);
        }
        if (adapter.getItemCount() == 0) {
            stateLayout.setState(StateLayout.STATE_EMPTY);
        }
    }


    private void showLoadError() {
        refreshLayout.finishRefresh();
        // When already showing error or empty, it only shows the network tip, and only after a tap
        // on the state view. Otherwise, existing rows get a toast; with no rows, the screen shows
        // empty if the network is up and error if it is not.
        if (StateLayout.STATE_ERROR == stateLayout.getState() || StateLayout.STATE_EMPTY == stateLayout.getState()) {
            if (netErrorShown) {
                NetworkUtils.showNetworkTip(getActivity());
            }
        } else {
            if (adapter.getItemCount() > 0) {
                Toast.makeText(getContext(), "数据刷新失败", Toast.LENGTH_SHORT).show();
            } else if (NetworkUtils.isNetworkAvailable(getActivity()))
                stateLayout.setState(StateLayout.STATE_EMPTY);
            else stateLayout.setState(StateLayout.STATE_ERROR);


        }
    }


    @Override
    public void initViewModel() {
        super.initViewModel();
        // Both view models are scoped to this fragment, so they last as long as it does.
        homeVM = ViewModelProviders.of(this).get(SSXHomeVM.class);
        bannerVM = ViewModelProviders.of(this).get(SSXBannerVM.class);
    }

    @Override
    public void onItemClick(RecyclerView.ViewHolder holder, BaseCourseBean item, int position) {
        // Only PubicClassBean items are handled. State 1 starts the live class, state 0 books an
        // appointment, state 2 opens playback, and other states do nothing.
        if (item instanceof PubicClassBean) {
            PubicClassBean currentItem = (PubicClassBean) item;
            if (1 == currentItem.getStates()) {
                MobclickAgent.onEvent(getActivity(), "kcggkzl");
                LiveNavigator.startLive(getActivity(), currentItem);
            } else if (currentItem.getStates() == 0) {
                MobclickAgent.onEvent(getActivity(), "kcggkyy");
                if (!currentItem.isAppointment()) {
                    // The row is updated locally before anything else: it is marked as booked and
                    // the count goes up by one, for example from 12 to 13, and then only that
                    // position is rebound.
                    currentItem.setAppointment(true);
                    currentItem.setSubscribeNum(currentItem.getSubscribeNum() + 1);
                    adapter.updateItem(currentItem, position);
                    // Start and end are the class date plus the millisecond offset of each time
                    // string; for example, if timeToMillis gives 36,000,000 for the start time,
                    // the event starts ten hours after startDate.
                    EventBus.getDefault().post(new AppointmentSuccessEvent(currentItem.getId(), currentItem.getTitle(), currentItem.getStartDate() + DateUtils.timeToMillis(currentItem.getStartTime()), currentItem.getStartDate() + DateUtils.timeToMillis(currentItem.getEndTime())));
                    //本地保存预约
                    AppointmentStore.getInstance().saveAppointment(getContext(), String.valueOf(LoginSessionHelper.getUserId()), currentItem.getId());
                } else {
                    Toast.makeText(getContext(), getString(R.string.ssx_appointment_repeat), Toast.LENGTH_SHORT).show();
                }
            } else if (2 == currentItem.getStates()) {
                MobclickAgent.onEvent(getActivity(), "kcggkhf");
                LiveNavigator.startPlayback(getActivity(), currentItem);
            }
        }
    }

    //订阅成功需要下拉刷新
    @Subscribe
    public void appointment(AppointmentSuccessEvent event) {
        // Uses the default thread mode, so it runs on the posting thread; the post in onItemClick
        // comes from a click on the main thread, so the fragment sets its own flag here.
        refreshFlag = 1;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayoutArgs) {
        refreshData();
    }

    @Override
    public void onStateViewClick(int i) {
        // Tapping either state view marks the tip as earned and starts a pull-to-refresh, which
        // ends up in refreshData.
        netErrorShown = true;
        refreshLayout.autoRefresh();
    }

    @Override
    public void onShowContent() {
        // Runs each time content is shown, so the layout manager and adapter are set again; the
        // count check stops the left decoration from being added more than once.
        recyclerView = contentLayout.findViewById(R.id.ssx_rv_living);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new LivingLeftItemDecoration());
        }

    }

    @Override
    public void onShowNothing() {

    }

    @Override
    public void onShowError() {

    }

    @Override
    public void onShowLoading() {

    }

    public void startPendingLive() {
        //尝试寻找未启动直播
        PendingLiveEvent stickyEvent = EventBus.getDefault().getStickyEvent(PendingLiveEvent.class);
        if (stickyEvent != null) {
            //移除以免下次被执行
            EventBus.getDefault().removeStickyEvent(stickyEvent);
            // The sticky event is removed before the search, so it is used up even when no class
            // qualifies; the first class with state 1 and a non-null live id is started.
            PubicClassBean candidate = null;
            for (PubicClassBean classBean : classList) {
                if (1 == classBean.getStates() && classBean.getLiveId() != null) {
                    candidate = classBean;
                    break;
                }
            }
            if (candidate != null)
                LiveNavigator.startLive(getActivity(), candidate);
        }
    }


    @Override
    public void onTabExit(int index) {
        Log.e("on Tab living", "onExit");
    }


    @Override
    public void onTabEnter(int index) {
        // A waiting PendingLiveEvent forces a refresh; that refresh reloads the list, and
        // startPendingLive then uses up the event.
        PendingLiveEvent stickyEvent = EventBus.getDefault().getStickyEvent(PendingLiveEvent.class);
        if (stickyEvent != null) {
            refreshFlag = 1;
        }
        // refreshLayout is null if the tab is entered before initView. Flags 0 and 1 both lead to
        // the same autoRefresh, and the flag goes back to -1 afterwards.
        if (refreshFlag != -1 && refreshLayout != null) {
            refreshLayout.autoRefresh();
            refreshFlag = -1;
        }
    }

    //重新进入
    @Override
    public void onTabReenter(int index) {
        Log.e("on Tab living", "onReenter");
        // Re-selecting the tab always refreshes, whatever refreshFlag holds.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }
}
