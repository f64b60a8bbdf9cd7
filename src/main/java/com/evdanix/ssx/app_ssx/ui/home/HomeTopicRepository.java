/*
 * Loads data for the home screen: pinned forum topics through a TopicListModel held by this
 * object, and forum label lists through the LunTan API service using RxJava. Callers get one
 * shared instance from getInstance, and results come back through the listener passed to each
 * method.
 */
package com.evdanix.ssx.app_ssx.ui.home;

import com.evdanix.duiba.base_core.http.BaseModle;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.api.LunTanApiClient;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.model.TopicListModel;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 处理首页一些网络请求
 * 1. 获取论坛置顶贴
 * 2. 获取论坛分类列表
 */
public class HomeTopicRepository {

	/**
	 * Created once per repository, so all callers of the shared instance use the same model.
	 */
	private TopicListModel topicApi = new TopicListModel();

	HomeTopicRepository() {
	}

	public void loadTopTopics(int classId, OnHttpResponseListenner2<List<TopicGeneralTop3>> callback) {
		// The logged-in user's id is sent along with classId, and the model reports results and
		// errors straight to callback.
		topicApi.getTop3Topics(LoginSessionHelper.getUserId(), classId, callback);
	}

	/**
	 * 获取论坛分类列表
	 *
	 * @param classId           论坛分类Id
	 * @param onHttpListener     http请求接口
	 */
	public void loadLabels(final LifecycleProvider<?> provider, final int classId, final OnHttpResponseListenner<List<LabelLunTanHomeSearch>> onHttpListener) {

		// classId is widened to long for the request; bindToLifecycle ties the stream to provider
		// so it ends with that lifecycle, the request runs on the io scheduler and listener calls
		// happen on the Android main thread.
		LunTanApiClient.Companion.getService()
				.getHomeLabels((long) classId)
				.compose(provider.bindToLifecycle())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<BaseModle<List<LabelLunTanHomeSearch>>>() {
					@Override
					public void accept(BaseModle<List<LabelLunTanHomeSearch>> listBaseModle) throws Exception {
						onHttpListener.onSuccsess(listBaseModle.getResInfo());

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// Failures pass null as the first argument together with the Rx throwable.
						onHttpListener.onFailure(null, throwable);
					}
				}).isDisposed();
	}


	/**
	 * The holder class is initialised on the first getInstance call, and class initialisation runs
	 * once, so INSTANCE is created lazily and only once without explicit locking.
	 */
	private static class SingletonHolder {
		static final HomeTopicRepository INSTANCE = new HomeTopicRepository();
	}

	public static HomeTopicRepository getInstance() {
		return SingletonHolder.INSTANCE;
	}

}
