/*
 * Builds and switches the home screen between a general content fragment and, when the SKU is 8, a
 * home fragment from the pth module, both in the same container. It also sets up a clock-in view
 * whose feedback and entrance clicks open feedback or a bookshop page. setup must run first
 * because the other methods use the fragments and view it stores. applyMainData picks the subject
 * matching the saved subject id and hands it to switchSubject, which shows one fragment, saves the
 * choice and updates the host's loading state and title.
 */
package com.evdanix.ssx.app_ssx.ui.home.controller;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evdanix.clockin.view.ClockInView;
import com.evdanix.clockin.view.ClockInViewImpl;
import com.evdanix.duiba.base_core.global.config.SkuHelper;
import com.evdanix.ssx.app_ssx.AppResource;
import com.evdanix.ssx.app_ssx.ui.home.HomeContentFragment;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeActionHost;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.FeedbackHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.SubjectChangedEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.utils.NetworkUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;
import org.greenrobot.eventbus.EventBus;

import pay.freelogin.WapJumpUtils;

public class HomeFragmentController {

	private HomeContentFragment contentFragment;
	/**
	 * Assigned only when the SKU is 8, so it stays null otherwise.
	 */
	private Fragment pthFragment;
	private ClockInView clockInView;
	/**
	 * Receives loading, subject-name and SKU updates from this controller.
	 */
	private HomeActionHost.HomeActionListener actionHost;

	public HomeFragmentController(HomeActionHost.HomeActionListener homeActionHost) {
		actionHost = homeActionHost;
	}

	/**
	 * 设置首页内容
	 */
	public void setup(final Context context, FragmentManager fragmentManager) {
		//初始化fragment
		attachFragments(context, fragmentManager);

		//签到以及领取板块
		clockInView = new ClockInViewImpl();
		// Logged-out users do not see the view here; showClockIn can show it later.
		if (LoginSessionHelper.isLoggedIn()) {
			clockInView.show(fragmentManager);
		}

		//setup view stuff
		clockInView.setOnFeedbackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analytics event is recorded before the network check, so offline taps are
				// counted too.
				MobclickAgent.onEvent(context, "ucyijian");
				if (NetworkUtils.isNetworkAvailable(context)) {
					FeedbackHelper.getInstance().openFeedback(context, false);
				} else {
					Toast.makeText(context, AppResource.StringIds.ssx_res_net, Toast.LENGTH_SHORT).show();
				}
			}
		});
		clockInView.setOnEntranceClickListener(new ClockInView.OnEntranceClickListener() {
			@Override
			public void onEntranceClick(int index) {
				// Index 0 opens the bookshop with type 1 and index 1 with type 3; the current SKU
				// is turned into a string by concatenation, and other indexes do nothing.
				switch (index) {
					case 0:
						WapJumpUtils.jumpToBookShop(context, "" + UserUtils.getCurrentSku(context), 1, "home_page");
						break;
					case 1:
						WapJumpUtils.jumpToBookShop(context, "" + UserUtils.getCurrentSku(context), 3, "home_page");
						break;
					default:
						break;
				}
			}
		});
	}

	/**
	 * Fragments already in the manager under their tags are reused rather than added again, and
	 * every branch leaves its fragment hidden so a later call decides what is visible.
	 */
	private void attachFragments(Context context, FragmentManager fragmentManager) {
		// 如果当前用户为普通话用户
		if (AppConfig.getInstance().getSku() == 8) {
			if (fragmentManager.findFragmentByTag("pthHomeFragment") != null) {
				pthFragment = fragmentManager.findFragmentByTag("pthHomeFragment");
				fragmentManager.beginTransaction()
						.hide(pthFragment)
						.commitNow();
			} else {
				// A new pth fragment is built from the module with the user's pth parameters and
				// added under the tag looked up above.
				pthFragment = AppConfig.getInstance().getPthModule().createHomeFragment(UserUtils.getPthParams(context));
				fragmentManager.beginTransaction()
						.add(AppResource.Id.fl_main_container, pthFragment, "pthHomeFragment")
						.hide(pthFragment)
						.commitNow();
			}
		}

		if (fragmentManager.findFragmentByTag("fragment_ssx_home_content_tag") != null) {
			contentFragment = (HomeContentFragment) fragmentManager.findFragmentByTag("fragment_ssx_home_content_tag");
			fragmentManager.beginTransaction()
					.hide(contentFragment)
					.commitNow();
		} else {
			contentFragment = new HomeContentFragment();
			fragmentManager.beginTransaction()
					.add(AppResource.Id.fl_main_container, contentFragment, "fragment_ssx_home_content_tag")
					.hide(contentFragment)
					.commitNowAllowingStateLoss();
		}

	}

	/**
	 * Relies on pthFragment set by attachFragments, which happens only when the SKU is 8; the
	 * module is prepared before the show commit and refreshed and notified after it.
	 */
	public void switchToPth(Context context, FragmentManager fragmentManager) {

		AppConfig.getInstance().getPthModule().prepareHome();
		fragmentManager.beginTransaction()
				.hide(contentFragment)
				.show(pthFragment)
				.commitNowAllowingStateLoss();
		AppConfig.getInstance().getPthModule().refreshData();
		AppConfig.getInstance().getPthModule().refreshViews();
		AppConfig.getInstance().getPthModule().onHomeShown(context);
	}

	public void showContent(Context context, FragmentManager fragmentManager, String tiKuSubjectId, String subjectId) {
		// With SKU 8 the pth fragment may be showing, so it is hidden in the same transaction that
		// shows the content.
		if (AppConfig.getInstance().getSku() == 8) {
			fragmentManager.beginTransaction()
					.hide(pthFragment)
					.show(contentFragment)
					.commitNowAllowingStateLoss();
		} else {
			//展示首页
			fragmentManager.beginTransaction()
					.show(contentFragment)
					.commitNowAllowingStateLoss();
		}

		// The content shown above receives the chosen subject through this event, with the
		// question-bank subject id first.
		EventBus.getDefault().post(new SubjectChangedEvent(tiKuSubjectId, subjectId));
	}

	public void showClockIn(FragmentManager fragmentManager) {
		clockInView.show(fragmentManager);
	}

	/**
	 * 加载取得返回的当前班级数据
	 */
	public void applyMainData(final Context context, FragmentManager fragmentManager, BigMainBean bigMainBean) {
		NetworkUtils.refreshState(context);

		actionHost.resetViews();
		actionHost.showLoading(false);

		// Global SKU and group are stored before onSkuChanged so the host sees the new values.
		SkuHelper.INSTANCE.setSKU_ID_CURRENT(bigMainBean.getSku());
		SkuHelper.INSTANCE.setGROUP_ID(bigMainBean.getGroupId());

		actionHost.onSkuChanged(bigMainBean.getSku());
		// Starts at 0 and the loop keeps the last match, so for subjects [A, B, C] with saved id B
		// the index is 1, with no match the first subject is used, and an empty list makes get(0)
		// throw.
		int index = 0;
		for (int i = 0; i < bigMainBean.getSubjectRelation().size(); i++) {
			if (bigMainBean.getSubjectRelation().get(i).getSubjectId().equals(UserUtils.getSubjectId(context))) {
				index = i;
			}
		}

		SubjectVo subjectVo = bigMainBean.getSubjectRelation().get(index);

		switchSubject(
				context,
				fragmentManager,
				subjectVo.getSubjectTypeName(),
				subjectVo.getSubjectId(),
				subjectVo.getTikuSubjectId());
	}

	public void switchSubject(Context context, FragmentManager fragmentManager, String subjectCategoryName, String subjectId, String tikuSubjectId) {

		actionHost.showLoading(true);
		UserUtils.saveSubjectTypeName(context, subjectCategoryName);
		UserUtils.saveSubjectId(context, subjectId);

		// 普通话科目展示PTH页面
		if (AppConfig.getInstance().getSku() == 8 && subjectCategoryName.equals("普通话")) {
			switchToPth(context, fragmentManager);
		} else {
			showContent(context, fragmentManager, tikuSubjectId, subjectId);
		}
		actionHost.setSubjectName(subjectCategoryName);
		// The commits above run synchronously, so loading is cleared once the chosen fragment is
		// already shown.
		actionHost.showLoading(false);
	}

	public void onHiddenChanged(boolean hidden) {
		// Forwards the host's hidden state to the content fragment, which must already have been
		// set by setup.
		contentFragment.onHiddenChanged(hidden);
	}

	public void release(Context context) {
	}
}
