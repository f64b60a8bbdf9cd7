/*
 * Shows the user's browsing footprints as a vertical list grouped under sticky date headers, with
 * StateLayout swapping in an empty view or a network-error view. FootPrintVM supplies the list
 * through LiveData. Each non-null value replaces footprints and the adapter's items, then shows
 * content or the empty view; a null value runs showError. StickyDecoration reads the shared
 * footprints field by adapter position, and deleting a row asks the view model to remove it by id.
 * Pull-to-refresh is disabled and the footer is fixed at no-more-data, so lists arrive through the
 * view model observer.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.viewmodel.FootPrintVM;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityInnerVo;
import com.evdanix.ssx.lib_common.ui.state.StateLayout;
import com.evdanix.ssx.lib_common.ui.state.StateLayoutListener;
import com.evdanix.ssx.lib_common.ui.state.StateView;
import com.evdanix.ssx.lib_common.ui.base.BaseActivity;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能模块：足迹
 */
public class SSXFootprintActivity extends BaseActivity implements View.OnClickListener , StateLayoutListener.StateLayoutCallback, StateLayout.Listener {

    private TextView titleView;
    private SmartRefreshLayout refreshLayout;
    private ClassicsFooter footer;
    private FrameLayout contentLayout;
    private StateLayout stateLayout;
    private RecyclerView recyclerView;
    private SSXFootprintAdapter adapter;
    private FootPrintVM viewModel;
    /**
     * Starts as an empty list rather than null, so the decoration's callbacks have a list before
     * the first value arrives. It is replaced whole and is not changed in place here.
     */
    private List<CommodityInnerVo> footprints = new ArrayList<>();
    /**
     * Set once the user taps a state view and not reset here. After that, a repeated failure while
     * the empty or error view is up shows the network error tip.
     */
    private boolean refreshRequested = false;
    @Override
    protected int getLayoutId() {
        return AppResource.LayoutIds.ssx_activity_footprint;
    }

    @Override
    public void initView() {
        findViewById(AppResource.Id.ssx_bar_back).setOnClickListener(this);
        titleView = (TextView) findViewById(AppResource.Id.ss_bar_title);
        titleView.setText("我的足迹");

        refreshLayout = (SmartRefreshLayout) findViewById(AppResource.Id.ssx_foot_print);
        refreshLayout.setEnableRefresh(false);

        footer = (ClassicsFooter) findViewById(AppResource.Id.ssx_footer);
        // The footer is set to no-more-data from the start, and nothing here changes it.
        footer.setNoMoreData(true);
        footer.setTextSizeTitle(10.0F);

        contentLayout = (FrameLayout) findViewById(AppResource.Id.ssx_fl_content);
        // StateLayout switches the recycler view, found by id inside contentLayout, with the error
        // and empty views set below.
        stateLayout = new StateLayout(contentLayout, AppResource.Id.ssx_rv_footprint);
        // This activity is the click callback, so a tap on the error view lands in
        // onStateViewClick.
        StateView stateLayoutLoadNetError = new StateView(LayoutInflater.from(this).inflate(AppResource.LayoutIds.ssx_load_net_error_view,null,false),AppResource.Id.ssx_net_error_msg,AppResource.Id.ssx_net_error_img,this);
        stateLayout.setErrorView(stateLayoutLoadNetError);

        View nothingView = LayoutInflater.from(this).inflate(AppResource.LayoutIds.ssx_load_nothing_view,null,false);
        ImageView nothingImg = (ImageView) nothingView.findViewById(AppResource.Id.ssx_nothing_img);
        TextView nothingMsg = (TextView) nothingView.findViewById(AppResource.Id.ssx_nothing_msg);
        nothingImg.setImageResource(AppResource.DrawableRes.ssx_ic_footprint_empty_big);
        nothingMsg.setText("暂无足迹");
        StateView nothingStateView = new StateView(nothingView,AppResource.Id.ssx_nothing_msg,AppResource.Id.ssx_nothing_img,this);
        stateLayout.setEmptyView(nothingStateView);

        stateLayout.setListener(this);
        // Starts in the content state, so the list area shows before any data arrives.
        stateLayout.setState(StateLayout.STATE_CONTENT);

        // The observer calls adapter.setItems, so adapter must already exist from initRecyclerView
        // before the first value is delivered.
        observeData();
    }

    private void observeData(){
        viewModel = ViewModelProviders.of(this).get(FootPrintVM.class);
        // A raw Observer is used, so the value arrives as Object and is cast to the footprint
        // list.
        viewModel.getFootprints().observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                updateFootprints((List<CommodityInnerVo>) o );
            }

            public void updateFootprints(List<CommodityInnerVo> list){
                // footprints is the list the sticky decoration reads by position, so it must be
                // the same list the adapter shows. A null list means loading failed and keeps the
                // items already shown.
                if(list == null){
                    showError();
                }else{
                    footprints = list;
                    adapter.setItems(list);
                    showContent();
                }
            }
        });
    }


    @Override
    public void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(AppResource.Id.ssx_rv_footprint);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        adapter = new SSXFootprintAdapter();
        recyclerView.setAdapter(adapter);

        StickyDecoration decoration = new StickyDecoration(this, new StickyDecoration.GroupListener() {
            @Override
            public long getGroupId(int position) {
                // The group id is the raw dayTime value, so rows with equal dayTime fall into one
                // group.
                return footprints.get(position).dayTime;
            }

            @Override
            public String getGroupFirstLine(int position) {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // The year is formatted out of dayTime and compared with the current year.
                // Footprints from the current year show month and day only, and older ones add the
                // year. Both use the default locale and time zone.
                int footYear = Integer.parseInt(new SimpleDateFormat("yyyy").format(footprints.get(position).dayTime));
                String formatStr = currentYear == footYear ? "MM月dd日" : "yyyy年MM月dd日";
                return new SimpleDateFormat(formatStr).format(footprints.get(position).dayTime);
            }
        });
        recyclerView.addItemDecoration(decoration);
        adapter.setOnItemDeleteListener(new SSXFootprintAdapter.OnItemDeleteListener() {
            @Override
            public void onDelete(int position, int id) {
                // Deletion is handed to the view model with the row's id. The screen changes only
                // when the observed list changes.
                viewModel.deleteFootprint(id, SSXFootprintActivity.this);
            }
        });

    }

    /**
     * Always ends any refresh, then forces the content state and falls back to empty when the
     * adapter holds no items. For example, an empty list from the view model ends in STATE_EMPTY.
     */
    private void showContent(){
        refreshLayout.finishRefresh();
        if(stateLayout.getState() != StateLayout.STATE_CONTENT){
            stateLayout.setState(StateLayout.STATE_CONTENT);
        }

        if(adapter.getItemCount() == 0){
            stateLayout.setState(StateLayout.STATE_EMPTY);
        }
    }

    // 状态：0 内容，1 无数据，2 网络错误
    private void showError(){
        refreshLayout.finishRefresh();
        // If the empty or error view is already up, the state is kept, and a tip appears only
        // after a user-triggered retry. Otherwise, a failure with rows on screen only toasts and
        // keeps them. With no rows and a connection it shows the empty view, and with no
        // connection it shows the error view.
        if(StateLayout.STATE_ERROR == stateLayout.getState() || StateLayout.STATE_EMPTY == stateLayout.getState()){
            if(refreshRequested){
                NetworkUtils.showNetErrorTip(this);
            }
        }else{
            if(adapter.getItemCount() > 0){
                Toast.makeText(this,"数据刷新失败",Toast.LENGTH_SHORT).show();
            }else if(com.evdanix.ssx.lib_common.utils.NetworkUtils.isConnected(this)){
                stateLayout.setState(StateLayout.STATE_EMPTY);
            }else{
                stateLayout.setState(StateLayout.STATE_ERROR);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == AppResource.Id.ssx_bar_back){
            onBackPressed();
        }
    }

    @Override
    public void onShowError() {

    }

    @Override
    public void onShowLoading() {

    }

    /**
     * Only records that a retry was asked for and ends any refresh in progress.
     */
    @Override
    public void onStateViewClick(int errorCode) {
        refreshRequested = true;
        refreshLayout.finishRefresh();
    }

    @Override
    public void onShowNothing() {

    }

}
