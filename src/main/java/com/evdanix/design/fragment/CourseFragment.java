/*
 * Hosts a CoursesMainFragment as a child inside the course container and forwards tab selection,
 * refresh, reload, sku ids and the half-screen notice to it. The child is found or built in
 * onViewCreated, so the methods that use it without a null check need the view to exist first. A
 * RefreshCourseEvent posted on the default EventBus between onCreate and onDestroy triggers a
 * reload. Visibility and configuration callbacks are passed to an immersion proxy that applies the
 * status-bar setup.
 */
package com.evdanix.design.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.android.duia.courses.ui.CoursesMainFragment;
import com.android.duia.courses.ui.HalfScreenNotifyFragment;
import com.evdanix.design.ResourceIds;
import com.evdanix.design.bean.MoreBean;
import com.evdanix.design.bean.RefreshCourseEvent;
import com.evdanix.design.smartRefresh.DuiaSmartRefreshHeader;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ui.base.BaseFragment;
import com.evdanix.ssx.lib_common.utils.CacheUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CourseFragment extends BaseFragment implements SimpleImmersionOwner {

    private CoursesMainFragment coursesMainFragment;

    /**
     * Receives the lifecycle and visibility callbacks forwarded below and uses them to decide when
     * to call initImmersionBar.
     */
    private SimpleImmersionProxy immersionDelegate = new SimpleImmersionProxy(this);

    @Override
    public int getLayoutId() {
        return ResourceIds.LayoutIds.fragment_course;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The three text sizes are set through the companion before the child is looked up or
        // built.
        CoursesMainFragment.Companion.setSmallSize(14);
        CoursesMainFragment.Companion.setMediumSize(15);
        CoursesMainFragment.Companion.setLargeSize(16);
        // Looking the child up by its tag first reuses an instance the child manager restored, so
        // recreation does not add a second copy.
        coursesMainFragment = (CoursesMainFragment) getChildFragmentManager().findFragmentByTag(CoursesMainFragment.class.getName());
        if (coursesMainFragment == null) {
            coursesMainFragment = new CoursesMainFragment();
            // Only a newly built child gets these headers; a restored instance keeps whatever it
            // already has.
            coursesMainFragment.setRefreshHeaders(new DuiaSmartRefreshHeader(getActivity()), new DuiaSmartRefreshHeader(getActivity()), new DuiaSmartRefreshHeader(getActivity()), new DuiaSmartRefreshHeader(getActivity()));
        }
        // The tag matches the lookup above, which is what lets a later call find this instance.
        if (!coursesMainFragment.isAdded()) {
            getChildFragmentManager().beginTransaction().add(ResourceIds.ViewIds.course_rl_container, coursesMainFragment, CoursesMainFragment.class.getName()).commit();
        }
    }

    public void selectCourseTab(int index) {
        coursesMainFragment.selectTab(index);
    }

    public void refreshSkuIds(){
        List<Integer>skuIds=new ArrayList<>();
        // Null or empty cached data leaves the list empty, and the empty list is still passed to
        // the child below.
        List<BigMainBean> mainBeans= CacheUtils.parseBigMainList(AppConfig.getInstance().getBigMainData());
        if(mainBeans!=null&&mainBeans.size()!=0){
            for(BigMainBean bigMainBean:CacheUtils.parseBigMainList(AppConfig.getInstance().getBigMainData())){
                skuIds.add(bigMainBean.getSkuId());
            }
        }
        // Guarded because this may run before onViewCreated has set the child.
        if(coursesMainFragment!=null){
            coursesMainFragment.setSkuIds(skuIds);
        }
    }

    public void showHalfScreenNotify(){
        // The child is prepared before the dialog is shown on the child manager under its
        // class-name tag.
        coursesMainFragment.prepareHalfScreenNotify();
        HalfScreenNotifyFragment halfScreenNotifyFragment=new HalfScreenNotifyFragment();
        halfScreenNotifyFragment.show(getChildFragmentManager(),HalfScreenNotifyFragment.class.getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen always refreshes the courses.
        coursesMainFragment.refresh();
    }

    /**
     * 刷新课程页面
     */
    public void refreshCourses(){
        coursesMainFragment.refresh();
    }

    public void reloadCourses() {
        coursesMainFragment.reload();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so refreshEvent is only delivered while the
        // fragment exists.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshEvent(RefreshCourseEvent event){
        reloadCourses();
    }


    public void selectFirstTab() {
        coursesMainFragment.selectTab(0);
    }

    // ---- 沉浸式 start ----

    @Override
    public void initImmersionBar() {
        // Transparent bars with dark status text and icons, the background colour behind the
        // status bar, and content not fitted to system windows.
        ImmersionBar.with(this)
                .transparentBar()
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true, 1.0f)
                .statusBarColor(ResourceIds.ColorIds.bg_f7_color)
                .fitsSystemWindows(false)
                .fullScreen(false)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        // Returning true lets the proxy apply the bar setup.
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each callback from here to the end of this block is forwarded so the proxy tracks when
        // the fragment is actually shown.
        immersionDelegate.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionDelegate.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionDelegate.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionDelegate.onConfigurationChanged(newConfig);
    }
    // ---- 沉浸式 end ----

    public void handleMore(MoreBean moreBean) {
        // Types 1, 2 and 3 each select the tab with the same index, e.g. type 2 selects tab 2; any
        // other type is ignored.
        switch (moreBean.getType()) {
            case 1:
                coursesMainFragment.selectTab(1);
                break;
            case 2:
                coursesMainFragment.selectTab(2);
                break;
            case 3:
                coursesMainFragment.selectTab(3);
                break;
            default:
                break;
        }
    }
}
