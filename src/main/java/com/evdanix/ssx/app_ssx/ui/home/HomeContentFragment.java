/*
 * Shows the native home feed as a vertical RecyclerView whose items come from
 * HomeContentPresenter, and turns bus events into presenter calls. initView creates the presenter
 * first, fills HomeAdapter from presenter.buildHomeItems(), registers for events and triggers the
 * first refresh; onDestroy unregisters. SKU switches, subject switches, booking and class-start
 * events, login changes and chapter clicks are each handed to the presenter. The presenter reports
 * changed rows back through notifyItemChanged.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.prefs.AppPrefs;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.adapters.home.HomeAdapter;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContentContract;
import com.evdanix.ssx.app_ssx.ui.home.controller.HomeContentPresenter;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentSuccessEvent;
import com.evdanix.ssx.lib_common.ssx.event.ClassStartedEvent;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.event.ChapterTestEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSkuEvent;
import com.evdanix.ssx.lib_common.ssx.event.SwitchSubjectEvent;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.ToastUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeContentFragment extends BaseFragment implements HomeContentContract.HomeContentView {
    /**
     * Created in initView and null until then, which is why onHiddenChanged checks it before use.
     */
    HomeContentPresenter presenter;

    RecyclerView recyclerView;

    HomeAdapter adapter;

    @Override
    public int getLayoutId() {
        return AppResource.layout.ssx_fragment_home_content;
    }

    @Override
    protected void initView(View contentView) {
        super.initView(contentView);
        recyclerView = (RecyclerView) contentView.findViewById(AppResource.id.rv_home_content);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The presenter must exist before the adapter, because the adapter's item list comes from
        // presenter.buildHomeItems().
        presenter = new HomeContentPresenter(this, this);
        adapter = new HomeAdapter(presenter.buildHomeItems(), getActivity());
        recyclerView.setAdapter(adapter);
        // A cache size of 0 keeps no off-screen views tied to their positions, so rows scrolled
        // back into view are bound again by the adapter.
        recyclerView.setItemViewCacheSize(0);
        // Stays registered until onDestroy, so events still arrive while the parent keeps this
        // fragment hidden.
        EventBus.getDefault().register(this);
        presenter.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // The parent forwards its own hide and show calls here, which can happen before
            // initView has created the presenter. Only becoming visible triggers a refresh.
            HomeContentPresenter presenter = this.presenter;
            if (presenter != null) {
                presenter.refresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onSkuSelectEvent(SwitchSkuEvent event) {
        Log.d("onSkuSelectEvent", new Gson().toJson(event));
        // Area state 1 enables the special section and any other value disables it. Forum data is
        // cleared before the refresh so the new SKU starts with an empty forum list, and the SKU
        // info itself is then passed to handleMainData.
        presenter.setSpecialEnabled(event.getSkuInfo().getAreaState() == 1);
        presenter.clearForumData();
        presenter.refresh();
        presenter.handleMainData(event.getSkuInfo());
    }

    @Subscribe
    public void onClassBookEvent(AppointmentSuccessEvent event) {
        // 延迟 500 毫秒后刷新当前 sku 的课程信息
        Observable.intervalRange(0L, 1L, 0L, 500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                presenter.loadLiveCourses(UserUtils.getSkuId(getContext()));
            }
        });
        ToastUtils.showToast(getContext(), "\u9884\u7ea6\u6210\u529f", 0);
    }

    @Subscribe
    public void onClassLiving(ClassStartedEvent event) {
        Observable.intervalRange(0L, 1L, 0L, 500L, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) throws Exception {
                presenter.loadLiveCourses(UserUtils.getSkuId(getContext()));
            }
        });
    }

    @Subscribe
    public void onSwitchSubject(SwitchSubjectEvent event) {
        // Old video courses are cleared and the list jumps to the top before the new ids are
        // stored.
        presenter.clearVideoCourses();
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        // Both ids arrive as strings, and if either fails to parse, both stored ids fall back to
        // 0. For example, subject "12" with tiku "x" parses 12, throws before setTikuSubjectId and
        // saves 0 for both. The subject id is keyed by UserUtils.getSkuId, while the tiku id is
        // keyed by AppPrefs.getSku.
        try {
            int subjectId = Integer.parseInt(event.getSubjectId());
            long tikuSubjectId = Integer.parseInt(event.getTikuSubjectId());
            UserUtils.setTikuSubjectId(getContext(), Long.valueOf(tikuSubjectId));
            AppPrefs.saveSubjectId(getContext(), UserUtils.getSkuId(getContext()), subjectId);
            AppPrefs.saveTikuSubjectId(getContext(), AppPrefs.getSku(getContext()), tikuSubjectId);
        } catch (NumberFormatException e) {
            AppPrefs.saveSubjectId(getContext(), UserUtils.getSkuId(getContext()), 0L);
            AppPrefs.saveTikuSubjectId(getContext(), AppPrefs.getSku(getContext()), 0L);
        } catch (Exception e) {
            AppPrefs.saveSubjectId(getContext(), UserUtils.getSkuId(getContext()), 0L);
            AppPrefs.saveTikuSubjectId(getContext(), AppPrefs.getSku(getContext()), 0L);
            e.printStackTrace();
        } finally {
            // Runs on success and after either failure, so home data is reloaded even when the ids
            // were reset to 0.
            presenter.loadHomeData();
        }
    }

    @Subscribe
    public void onLoginStateChanged(LoginEvent event) {
        // State 1 is passed as logged in, and any other state as logged out.
        presenter.onLoginStateChanged(event.getState() == 1);
    }

    @Subscribe
    public void onQbankChapterEvent(ChapterTestEvent event) {
        presenter.onChapterClick(event);
    }

    @Override
    public void notifyItemChanged(int position) {
        // The Integer payload 1 reaches the adapter through the payload overload of
        // onBindViewHolder, so the row can be updated in part rather than fully rebound.
        adapter.notifyItemChanged(position, Integer.valueOf(1));
    }
}
