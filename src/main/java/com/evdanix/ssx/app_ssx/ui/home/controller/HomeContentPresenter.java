/*
 * Drives the home screen list: buildHomeItems returns eight module holders whose viewType equals
 * their list position, and the loaders fill those holders' payloads. Sources are the view models,
 * the question-bank helper, the forum repository with a local cache, and online config; each
 * result ends with notifyItemChanged on the matching position. The function-area holder at
 * position 1 gathers a summary from many loaders: sign days, opened special area, live entrance,
 * first video course, forum flag, exam countdown and mock config. buildHomeItems must run before
 * any loader, because the function, question-bank and forum holders get their payload objects only
 * there. Mock, estimate and exam-countdown prompts are shown as popups through PopupManager.
 */
package com.evdanix.ssx.app_ssx.ui.home.controller;

import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evdanix.coursehelper.CourseUtils;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner;
import com.evdanix.duiba.base_core.http.OnHttpResponseListenner2;
import com.evdanix.duiba.luntan.label.entity.LabelLunTanHomeSearch;
import com.evdanix.duiba.luntan.topiclist.entity.TopicGeneralTop3;
import com.evdanix.mock.MockHelper;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.puwmanager.PopupFlags;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.qbank_transfer.QbankTransferCallback;
import com.evdanix.qbank_transfer.QbankTransferHelper;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.app_ssx.ui.dialog.ExamCountdownDialog;
import com.evdanix.ssx.app_ssx.ui.dialog.MockTipsDialog;
import com.evdanix.ssx.app_ssx.ui.home.HomeContentFragment;
import com.evdanix.ssx.app_ssx.ui.home.HomeTopicRepository;
import com.evdanix.ssx.app_ssx.ui.home.contract.HomeContentContract.HomeContentView;
import com.evdanix.ssx.app_ssx.utils.ExamCountdownUtils;
import com.evdanix.ssx.app_ssx.viewmodel.SSXHomeVM;
import com.evdanix.ssx.app_ssx.viewmodel.SSXInspirationVM;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.ChapterTestEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BaseHomeBean;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ssx.bean.ForumBean;
import com.evdanix.ssx.lib_common.ssx.bean.FunCenterBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.PicCategories;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.QbankBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.utils.HomeCacheUtils;
import com.evdanix.ssx.lib_common.utils.ImageUrlUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.BaseDialogHelper;

import duia.duiaapp.login.core.helper.LoginManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HomeContentPresenter {
    /**
     * Receives every notifyItemChanged call; the positions passed to it are the indices fixed by
     * the add order in buildHomeItems.
     */
    private HomeContentView contentView;
    private HomeContentFragment fragment;
    private SSXHomeVM homeViewModel;
    private SSXInspirationVM inspirationViewModel;

    /**
     * These holder objects live as long as the presenter. Loaders only replace or mutate their
     * payloads, so the list returned by buildHomeItems keeps pointing at the same objects and sees
     * each update.
     */
    private BaseHomeBean<List<AdvertisingVo>> advertisingBanners = new BaseHomeBean<>();
    private BaseHomeBean<FunCenterBean> funCenter = new BaseHomeBean<>();
    private BaseHomeBean<List<PubicClassBean>> liveCourses = new BaseHomeBean<>();
    private BaseHomeBean<List<VideoCourses>> videoCourses = new BaseHomeBean<>();
    private BaseHomeBean<QbankBean> qbankData = new BaseHomeBean<>();
    private BaseHomeBean<ForumBean> forumData = new BaseHomeBean<>();
    private BaseHomeBean<List<PicCategories>> picCategories = new BaseHomeBean<>();
    /**
     * Position 7 holder; its payload is a bare Object, so the view only needs it to be non-null.
     */
    private BaseHomeBean<Object> placeholderData = new BaseHomeBean<>();

    /**
     * Sku ids with an opened special area, as last returned by loadSpecialArea. It is cleared on
     * logout and is empty until the first successful load, so handleMainData reports not opened
     * until then.
     */
    private List<Integer> openedSkuIds = new ArrayList<>();
    /**
     * Remembered so that a later login reloads the special area only when it was enabled.
     */
    private boolean specialEnabled = false;
    /**
     * Prefix for popup tags; the tip id is appended, for example id 42 gives "mockTipTag42", so
     * each tip gets its own popup slot.
     */
    private String mockTipTag = "mockTipTag";
    private String gufenTipTag = "gufenTipTag";

    public HomeContentPresenter(HomeContentView contentView, HomeContentFragment fragment) {
        this.contentView = contentView;
        this.fragment = fragment;
        // Both view models come from the fragment's ViewModelStore, so they survive configuration
        // changes and are shared with other users of the same fragment.
        this.homeViewModel = ViewModelProviders.of(fragment).get(SSXHomeVM.class);
        this.inspirationViewModel = ViewModelProviders.of(fragment).get(SSXInspirationVM.class);
    }

    /**
     * 构建首页模块列表，viewType 与列表位置一致（0-广告 1-功能区 2-直播 3-视频 4-题库 5-灵感 6-论坛 7-占位）
     */
    public List<BaseHomeBean> buildHomeItems() {
        // Each call builds a new list but adds the same holder fields. It also gives the function,
        // question-bank and forum holders fresh payloads, which drops anything a loader stored in
        // them earlier.
        List<BaseHomeBean> itemDatas = new ArrayList<>();

        advertisingBanners.setViewType(0);

        funCenter.setViewType(1);
        // This is the object every loader later changes through funCenter.getT(); if a loader runs
        // before this line, that call returns null.
        funCenter.setT(new FunCenterBean());

        liveCourses.setViewType(2);

        videoCourses.setViewType(3);

        qbankData.setViewType(4);
        // Question-bank payload, filled by loadHomeData, loadJmytPapers and loadQbankChapters
        // through getT().
        qbankData.setT(new QbankBean());

        picCategories.setViewType(5);

        //设计上将问答与热门话题放在一个模块
        forumData.setViewType(6);
        // One forum payload holds both the hot top-3 topics and the labels, so both forum loaders
        // refresh position 6.
        forumData.setT(new ForumBean());
        placeholderData.setT(new Object());
        placeholderData.setViewType(7);

        // The add order must match the viewType numbers, because loaders address modules by these
        // indices, such as 4 for the question bank and 6 for the forum.
        itemDatas.add(advertisingBanners);
        itemDatas.add(funCenter);
        itemDatas.add(liveCourses);
        itemDatas.add(videoCourses);
        itemDatas.add(qbankData);
        itemDatas.add(picCategories);
        itemDatas.add(forumData);
        itemDatas.add(placeholderData);

        return itemDatas;
    }

    public void handleMainData(BigMainBean mainBean) {
        // The sku from the main data drives ads, live courses and mock requests; the group id is
        // used as the class id for both forum loads.
        int skuId = mainBean.getSku();
        int subjectId = AppConfig.getInstance().getSubjectId();
        int classId = mainBean.getGroupId();
        // Sign days need a user id, so they are requested only while logged in.
        if (LoginSessionHelper.isLogin()) {
            loadSignDays();
        }
        // Decided from the cached openedSkuIds, without a new request; position 1 is refreshed in
        // both branches.
        if (openedSkuIds.contains(mainBean.getSku())) {
            funCenter.getT().setOpenedSpecial(true);
            contentView.notifyItemChanged(1);
        } else {
            funCenter.getT().setOpenedSpecial(false);
            contentView.notifyItemChanged(1);
        }

        // These requests run independently and may finish in any order; each one touches only its
        // own fields and positions.
        loadAdvertisings(subjectId, skuId);
        loadLiveCourses(skuId);
        loadMockConfig(skuId);
        loadMockTips(skuId);
        // Inspiration categories load only when the configured subject id equals 12. Otherwise
        // position 5 keeps whatever payload it had before.
        if (subjectId == 12) {
            //加载灵感一刻分类
            inspirationViewModel.getPicCategories(skuId)
                    .subscribe(new ObserverWrapper<>(new Consumer<List<PicCategories>>() {
                        @Override
                        public void accept(List<PicCategories> picCategories) throws Exception {
                            handleSuccess(picCategories);
                        }

                        private void handleSuccess(List<PicCategories> picCategories) {
                            // Qualified with the outer class because the lambda parameter shadows
                            // the picCategories field.
                            HomeContentPresenter.this.picCategories.setT(picCategories);
                            contentView.notifyItemChanged(5);

                            funCenter.getT().setHasInspiration(true);
                            contentView.notifyItemChanged(1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            handleError(throwable);
                        }

                        private void handleError(Throwable throwable) {
                            // On failure the categories are cleared, and both position 1 and
                            // position 5 are redrawn.
                            HomeContentPresenter.this.picCategories.setT(null);
                            funCenter.getT().setHasInspiration(true);
                            contentView.notifyItemChanged(1);

                            contentView.notifyItemChanged(5);
                        }
                    }));
        }

        // Both forum loaders write into the same forumData payload; a non-empty result from either
        // one sets hasForum.
        loadHotTopics(classId);
        loadForumTopics(classId);
    }

    public void refresh() {
        // Only this chain sets schedulers here: the request runs on the io thread and the result
        // is delivered on the main thread before funCenter and the view are touched. The sku comes
        // from UserUtils, not from main data.
        homeViewModel.getRecentBuyRecords(UserUtils.getSkuId(fragment.getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverWrapper<>(new Consumer<List<CommodityBuyRecordBean>>() {
                    @Override
                    public void accept(List<CommodityBuyRecordBean> records) throws Exception {
                        handleSuccess(records);
                    }

                    private void handleSuccess(List<CommodityBuyRecordBean> records) {
                        funCenter.getT().setRecords(records);
                        contentView.notifyItemChanged(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // A failed request clears the purchase records rather than keeping stale
                        // ones.
                        funCenter.getT().setRecords(null);
                        contentView.notifyItemChanged(1);
                        throwable.getMessage();
                    }
                }));
    }

    public void loadLiveCourses(int skuId) {
        // Today's classes for the sku fill position 2 and also pick the live entrance shown in the
        // function area.
        homeViewModel.getTodayClasses(skuId)
                .subscribe(new ObserverWrapper<>(new Consumer<List<PubicClassBean>>() {
                    @Override
                    public void accept(List<PubicClassBean> pubicClassBeans) throws Exception {
                        handleSuccess(pubicClassBeans);
                    }

                    private void handleSuccess(List<PubicClassBean> pubicClassBeans) {
                        liveCourses.setT(pubicClassBeans);
                        contentView.notifyItemChanged(2);
                        showLiveCourseEntrance(pubicClassBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        liveCourses.setT(null);
                        contentView.notifyItemChanged(2);
                        // Passing null returns early inside showLiveCourseEntrance, so on error
                        // the function area keeps its previous entrance while the course list is
                        // cleared.
                        showLiveCourseEntrance(null);
                    }
                }));
    }

    public void setSpecialEnabled(boolean specialEnabled) {
        this.specialEnabled = specialEnabled;
        // Enabling starts a fresh special-area load. Disabling only forces openedSpecial to false
        // and leaves openedSkuIds unchanged.
        if (specialEnabled) {
            loadSpecialArea();
        } else {
            funCenter.getT().setOpenedSpecial(false);
            contentView.notifyItemChanged(1);
        }
    }

    public void onChapterClick(ChapterTestEvent event) {
        // Chapter id -1 together with type 2 opens the chapter list; any other pair opens the
        // level-2 chapter with that id. For example, id 5 with type 2 calls goLv2Chapter with 5.
        if (event.getChapterId() == -1 && event.getChapterType() == 2) {
            QbankTransferHelper.goChapter(fragment);
        } else {
            QbankTransferHelper.goLv2Chapter(fragment, event.getChapterId());
        }
    }

    private void showLiveCourseEntrance(List<PubicClassBean> classBeans) {
        // Null or empty input leaves the current entrance and position 1 untouched.
        if (classBeans == null) return;
        if (classBeans.size() <= 0) return;

        PubicClassBean entranceClass = null;
        // Picks the first class whose states equals 1, otherwise the last class. For states [0, 1,
        // 1] index 1 is chosen; for [0, 2] no match is found, so the last element, index 1, is
        // used.
        for (int i = 0; i < classBeans.size(); i++) {
            if (classBeans.get(i).getStates() == 1) {
                entranceClass = classBeans.get(i);
                break;
            }
        }
        if (entranceClass == null) {
            entranceClass = classBeans.get(classBeans.size() - 1);
        }

        funCenter.getT().setLiveCourseEntrance(entranceClass);
        contentView.notifyItemChanged(1);
    }

    private void loadAdvertisings(int subjectId, int skuId) {
        // The request takes the app type, the sku and a fixed 1.
        homeViewModel.getAdvertisings(AppConfig.getInstance().getAppType(), skuId, 1)
                .subscribe(new ObserverWrapper<>(new Consumer<List<AdvertisingVo>>() {
                    @Override
                    public void accept(List<AdvertisingVo> advertisingVos) throws Exception {
                        handleSuccess(advertisingVos);
                    }

                    private void handleSuccess(List<AdvertisingVo> advertisingVos) {
                        // Non-empty results are copied into a new list owned by the holder. Null
                        // or empty results set the payload to null, so the banner module has
                        // nothing to show.
                        if (advertisingVos != null && advertisingVos.size() > 0) {
                            advertisingBanners.setT(new ArrayList<>());
                            advertisingBanners.getT().addAll(advertisingVos);
                            contentView.notifyItemChanged(0);
                        } else {
                            advertisingBanners.setT(null);
                            contentView.notifyItemChanged(0);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        advertisingBanners.setT(null);
                        contentView.notifyItemChanged(0);
                    }
                }));
    }

    private void loadForumTopics(int classId) {
        // Labels for the class id fill the forum module. A successful response is cached per class
        // id, and a failure falls back to that cache.
        HomeTopicRepository.getInstance().loadLabels(fragment, classId, new OnHttpResponseListenner<List<LabelLunTanHomeSearch>>() {
            @Override
            public void onSuccsess(List<LabelLunTanHomeSearch> labelLunTanHomeSearches) {
                handleSuccess(labelLunTanHomeSearches);
            }

            private void handleSuccess(List<LabelLunTanHomeSearch> labelLunTanHomeSearches) {
                // Only a non-empty list sets hasForum. The empty branch does not reset it to
                // false; only clearForumData does that.
                if (labelLunTanHomeSearches != null && labelLunTanHomeSearches.size() > 0) {
                    forumData.getT().setTopicBeans(labelLunTanHomeSearches);
                    contentView.notifyItemChanged(6);

                    funCenter.getT().setHasForum(true);
                    contentView.notifyItemChanged(1);
                } else {
                    forumData.getT().setTopicBeans(null);
                    contentView.notifyItemChanged(6);
                }
                // The response is cached even when null or empty, which replaces any earlier
                // cached labels for this class id.
                HomeCacheUtils.saveLabels(fragment.getContext(), classId, labelLunTanHomeSearches);
            }

            @Override
            public void onFailure(List<LabelLunTanHomeSearch> labelLunTanHomeSearches, Throwable e) {
                handleFailure(labelLunTanHomeSearches, e);
            }

            private void handleFailure(List<LabelLunTanHomeSearch> labelLunTanHomeSearches, Throwable e) {
                // The list passed to onFailure is not used; the cached labels for this class id
                // are shown instead.
                List<LabelLunTanHomeSearch> cacheLabels = HomeCacheUtils.loadLabels(fragment.getContext(), classId);

                if (cacheLabels != null && cacheLabels.size() > 0) {
                    forumData.getT().setTopicBeans(cacheLabels);
                    contentView.notifyItemChanged(6);

                    funCenter.getT().setHasForum(true);
                    contentView.notifyItemChanged(1);
                } else {
                    forumData.getT().setTopicBeans(null);
                    contentView.notifyItemChanged(6);
                }
            }
        });
    }

    private void loadHotTopics(int classId) {
        // Same flow as loadForumTopics for the hot top-3 topics: a success is cached per class id,
        // and a failure reads that cache.
        HomeTopicRepository.getInstance().loadTopTopics(classId, new OnHttpResponseListenner2<List<TopicGeneralTop3>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onSuccsess(List<TopicGeneralTop3> object) {
                handleSuccess(object);
            }

            private void handleSuccess(List<TopicGeneralTop3> object) {
                if (object != null && object.size() > 0) {
                    forumData.getT().setHot3Beans(object);
                    contentView.notifyItemChanged(6);

                    funCenter.getT().setHasForum(true);
                    contentView.notifyItemChanged(1);
                } else {
                    forumData.getT().setHot3Beans(null);
                    contentView.notifyItemChanged(6);
                }
                // Saved on every success, including an empty list, so a later failure falls back
                // to this latest result.
                HomeCacheUtils.saveHotTopics(fragment.getContext(), classId, object);
            }

            @Override
            public void onFailure(List<TopicGeneralTop3> object, Throwable e) {
                handleFailure(object, e);
            }

            private void handleFailure(List<TopicGeneralTop3> object, Throwable e) {
                List<TopicGeneralTop3> cacheHotTopic = HomeCacheUtils.loadHotTopics(fragment.getContext(), classId);

                if (cacheHotTopic != null && cacheHotTopic.size() > 0) {
                    forumData.getT().setHot3Beans(cacheHotTopic);
                    contentView.notifyItemChanged(6);

                    funCenter.getT().setHasForum(true);
                    contentView.notifyItemChanged(1);
                } else {
                    forumData.getT().setHot3Beans(null);
                    contentView.notifyItemChanged(6);
                }
            }
        });
    }

    private void loadQbankChapters() {
        // Chapters are requested with -1 as the chapter argument. Null, empty and onEmpty results
        // all leave the chapter list null at position 4.
        QbankTransferHelper.getTestChapter(fragment, -1, new QbankTransferCallback<List<TestChapterEntity>>() {
            @Override
            public void onResult(List<TestChapterEntity> testChapterEntities) {
                handleSuccess(testChapterEntities);
            }

            @Override
            public void onEmpty() {
                handleEmpty();
            }

            private void handleSuccess(List<TestChapterEntity> testChapterEntities) {
                if (testChapterEntities != null && testChapterEntities.size() > 0) {
                    qbankData.getT().setChapter(testChapterEntities);
                    contentView.notifyItemChanged(4);
                } else {
                    qbankData.getT().setChapter(null);
                    contentView.notifyItemChanged(4);
                }
            }

            private void handleEmpty() {
                qbankData.getT().setChapter(null);
                contentView.notifyItemChanged(4);
            }

        });
    }

    private void loadJmytPapers() {
        // The subject id comes from CourseUtils for the CourseUtils sku, and type is fixed to 16.
        // Both values go into the paper-list request.
        HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("subId", CourseUtils.getSubjectId(fragment.getContext(), CourseUtils.getSkuId(fragment.getContext())));
        paramMap.put("type", 16);
        QbankTransferHelper.getPapersList(fragment, paramMap, new QbankTransferCallback<PapersEntity>() {
            @Override
            public void onResult(PapersEntity papersEntity) {
                // A null entity, a null paper list and an empty paper list all lead to jmyt being
                // null.
                if (papersEntity != null && papersEntity.getPapers() != null) {
                    List<PapersEntity.Papers> papersBeans = papersEntity.getPapers();
                    if (papersBeans.size() > 0) {
                        qbankData.getT().setJmyt(papersEntity.getPapers());
                        contentView.notifyItemChanged(4);
                    } else {
                        qbankData.getT().setJmyt(null);
                        contentView.notifyItemChanged(4);
                    }
                } else {
                    qbankData.getT().setJmyt(null);
                    contentView.notifyItemChanged(4);
                }
            }

            @Override
            public void onEmpty() {
                // An empty response also refreshes position 1 as well as the question bank.
                qbankData.getT().setJmyt(null);
                contentView.notifyItemChanged(4);
                contentView.notifyItemChanged(1);
            }
        });
    }

    private void loadExamCountdown(final int skuId) {
        QbankTransferHelper.getExamInfos(fragment, new QbankTransferCallback<List<HomeExamInfosEntity>>() {
            @Override
            public void onResult(List<HomeExamInfosEntity> homeExamInfosEntities) {
                // Days to the exam are computed from the returned exam info and shown in the
                // function area even when no popup follows.
                int daysToExam = ExamCountdownUtils.calculateDaysToExam(fragment.getContext(), homeExamInfosEntities);
                funCenter.getT().setDate2Exam(daysToExam);
                contentView.notifyItemChanged(1);

                // The popup is skipped when the per-user flag stored under "exam_remind" plus the
                // user id is true.
                if (!UserUtils.getBoolean(fragment.getContext(), "exam_remind" + UserUtils.getUserId(fragment.getContext()))) {
                    // Shown only on 30, 10 or 7 days left, or from 0 to 3 days left. For example,
                    // 5 days shows nothing, while 2 or 10 days show the popup.
                    if (daysToExam == 30 || daysToExam == 10 || daysToExam == 7 || (daysToExam >= 0 && daysToExam <= 3)) {
                        // Any pending countdown popup with the same tag is removed first, so only
                        // one remains queued.
                        PopupManager.getInstance().removePopup(ExamCountdownDialog.class.getSimpleName(), false);
                        ExamCountdownDialog dialog = ExamCountdownDialog.newInstance(daysToExam);
                        PopupManager.getInstance().showPopup(fragment.getChildFragmentManager(), dialog,
                                ExamCountdownDialog.class.getSimpleName(), 3000, PopupFlags.Scope.HOME_FRAGMENT);
                    }
                }
            }

            @Override
            public void onEmpty() {
                // -1 marks a missing exam date for the function area.
                funCenter.getT().setDate2Exam(-1);
                contentView.notifyItemChanged(1);
            }
        });
    }

    private void loadVideoCourses(int subjectId) {
        // For subject id 8 the alternate sku id is sent instead of the regular sku id. The subject
        // id is also sent as a string.
        homeViewModel.getVideoCoursesBySubject(subjectId == 8 ? UserUtils.getAlternateSkuId(fragment.getContext()) : UserUtils.getSkuId(fragment.getContext()), AppConfig.getInstance().getAppType(), String.valueOf(subjectId))
                .subscribe(new ObserverWrapper<>(new Consumer<List<VideoCourses>>() {
                    @Override
                    public void accept(List<VideoCourses> videoCoursesList) throws Exception {
                        handleSuccess(videoCoursesList);
                    }

                    private void handleSuccess(List<VideoCourses> videoCoursesList) {
                        // A non-empty list fills position 3 and puts its first course into the
                        // function area. An empty list clears position 3 but leaves the function
                        // area's video course as it was.
                        if (!videoCoursesList.isEmpty()) {
                            videoCourses.setT(videoCoursesList);
                            contentView.notifyItemChanged(3);

                            if (videoCoursesList.size() > 0) {
                                funCenter.getT().setVideoCourses(videoCoursesList.get(0));
                                contentView.notifyItemChanged(1);
                            }
                        } else {
                            videoCourses.setT(null);
                            contentView.notifyItemChanged(3);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        videoCourses.setT(null);
                        contentView.notifyItemChanged(3);
                    }
                }));
    }

    /**
     * 数据加载
     */
    public void loadHomeData() {
        int subjectId = AppConfig.getInstance().getSubjectId();
        // The online config value under "percent" plus the sku is split on commas. For example,
        // "60,80" becomes the list ["60", "80"].
        qbankData.getT().setPercentage(Arrays.asList(OnlineConfigManager.getInstance().getConfigValue(fragment.getContext(),
                "percent" + UserUtils.getSkuId(fragment.getContext())).split(",")));

        // These four loads all write through getT() on existing payloads, so buildHomeItems must
        // already have run.
        loadExamCountdown(UserUtils.getSkuId(fragment.getContext()));
        loadVideoCourses(subjectId);
        loadJmytPapers();
        loadQbankChapters();
    }

    public void onLoginStateChanged(boolean isLogin) {
        // Login reloads sign days, and also the special area when it is enabled. Logout clears the
        // opened sku ids and the stored user data, and hides the special-area flag.
        if (isLogin) {
            loadSignDays();
            if (specialEnabled) {
                loadSpecialArea();
            }
        } else {
            openedSkuIds.clear();
            UserUtils.clearUserData(fragment.getActivity());
            funCenter.getT().setOpenedSpecial(false);
            contentView.notifyItemChanged(1);
        }
        // Ads are reloaded in both cases, using the sku from UserUtils.
        loadAdvertisings(AppConfig.getInstance().getSubjectId(), UserUtils.getSkuId(fragment.getActivity()));
    }

    public void clearVideoCourses() {
        // Clears the course list at position 3 and the first-course summary at position 1
        // together.
        videoCourses.setT(null);
        contentView.notifyItemChanged(3);
        funCenter.getT().setVideoCourses(null);
        contentView.notifyItemChanged(1);
    }

    public void clearForumData() {
        // Besides forum data, this also resets the live entrance and mock config in the function
        // area. A mock click after this reloads the config before doing anything.
        forumData.getT().setHot3Beans(null);
        forumData.getT().setTopicBeans(null);
        contentView.notifyItemChanged(6);

        funCenter.getT().setHasForum(false);
        funCenter.getT().setLiveCourseEntrance(null);
        funCenter.getT().setMockConfig(null);
        contentView.notifyItemChanged(1);
    }

    public void loadSpecialArea() {
        // The user id is cast to long for the request; the subject id comes from AppConfig.
        homeViewModel.getSpecialArea(fragment.getContext(),
                (long) LoginManager.getInstance().getUserId(),
                AppConfig.getInstance().getSubjectId()).subscribe(new ObserverWrapper<>(new Consumer<UserSpecialArea>() {
            @Override
            public void accept(UserSpecialArea userSpecialArea) throws Exception {
                handleSuccess(userSpecialArea);
            }

            private void handleSuccess(UserSpecialArea userSpecialArea) throws Exception {
                // The server list replaces the old set, so ids no longer returned are dropped. The
                // flag then shows whether the current sku is among them.
                openedSkuIds.clear();
                openedSkuIds.addAll(userSpecialArea.getSkuIds());

                funCenter.getT().setOpenedSpecial(openedSkuIds
                        .contains(UserUtils.getSkuId(fragment.getContext())));
                contentView.notifyItemChanged(1);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            private void handleError(Throwable throwable) throws Exception {
                // On error the flag is hidden, but openedSkuIds keeps its last successful
                // contents.
                funCenter.getT().setOpenedSpecial(false);
                contentView.notifyItemChanged(1);
            }
        }));
    }

    /**
     * 加载签到天数
     */
    private void loadSignDays() {
        // The sign count goes to the function area. Errors are ignored, so the last shown count
        // stays.
        homeViewModel.getSignReturns(LoginManager.getInstance().getUserId())
                .subscribe(new ObserverWrapper<>(new Consumer<SignReturns>() {
                    @Override
                    public void accept(SignReturns signReturns) throws Exception {
                        handleSuccess(signReturns);
                    }

                    private void handleSuccess(SignReturns signReturns) {
                        funCenter.getT().setSignDays(signReturns.getSignCount());
                        contentView.notifyItemChanged(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                    }
                }));
    }

    /**
     * 加载mock配置类
     */
    private void loadMockConfig(int skuId) {
        // The stored config is read later by onMockEntryClick when a tip popup is tapped. Errors
        // leave the previous config in place.
        homeViewModel.getMockConfig(skuId)
                .subscribe(new ObserverWrapper<>(new Consumer<MockConfig>() {
                    @Override
                    public void accept(MockConfig mockConfig) throws Exception {
                        handleSuccess(mockConfig);
                    }

                    private void handleSuccess(MockConfig mockConfig) throws Exception {
                        funCenter.getT().setMockConfig(mockConfig);
                        contentView.notifyItemChanged(1);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 加载mock提示
     */
    private void loadMockTips(int skuId) {
        // The mock detail is shown as type 0 and the estimate detail as type 1; both popups can
        // appear from one response.
        homeViewModel.getMockTip(skuId)
                .subscribe(new ObserverWrapper<>(new Consumer<MockTipBean>() {
                    @Override
                    public void accept(MockTipBean mockTipBean) throws Exception {
                        handleSuccess(mockTipBean);
                    }

                    private void handleSuccess(MockTipBean mockTipBean) throws Exception {
                        if (mockTipBean != null && mockTipBean.getMock() != null) {
                            showMockTipPopup(mockTipBean.getMock(), 0);
                        }

                        if (mockTipBean != null && mockTipBean.getEstimate() != null) {
                            showMockTipPopup(mockTipBean.getEstimate(), 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * 弹出模考提示框
     *
     * @param tipDetail 提示详情
     * @param type      0-模考 1-估分
     */
    private void showMockTipPopup(MockTipBean.MockTipDetail tipDetail, int type) {
        // Each tip id is shown once per type. Ids already saved in the matching list return at
        // once.
        if (type == 0 && UserUtils.getMockTipIds(fragment.getContext()).contains(tipDetail.getId())) {
            return;
        }
        if (type == 1 && UserUtils.getEstimateTipIds(fragment.getContext()).contains(tipDetail.getId())) {
            return;
        }
        // The id is saved before the image loads, so a tip whose image fails to load is still
        // treated as shown and will not be retried.
        if (type == 0) {
            UserUtils.saveMockTipId(fragment.getContext(), tipDetail.getId());
        } else if (type == 1) {
            UserUtils.saveEstimateTipId(fragment.getContext(), tipDetail.getId());
        }
        MockTipsDialog dialog = new MockTipsDialog();
        // preload fetches the bitmap without a view target. The popup is queued only in
        // onResourceReady, so a failed load shows nothing.
        Glide.with(fragment).asBitmap().load(ImageUrlUtils.getFullUrl(tipDetail.getPopUpsUrl()))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide finish its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady(resource, model, target, dataSource, isFirstResource);
                    }

                    private boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // The dialog was created before the request, and the loaded bitmap is set
                        // on it only here.
                        dialog.setPopupImage(resource);
                        dialog.setClickListener(new BaseDialogHelper.BaseClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (LoginSessionHelper.isLogin()) {
                                    // The mock config is read at click time, so a config that
                                    // arrived after the popup was queued is still used.
                                    onMockEntryClick(type, funCenter.getT().getMockConfig());
                                } else {
                                    LoginSessionHelper.toLogin(fragment.getContext(), UserUtils.getSkuId(fragment.getContext()),
                                            "home_page", "r_syzcwz_homeregister");
                                }
                            }
                        });
                        // The tag includes the tip id, so the mock and estimate popups do not
                        // replace each other.
                        PopupManager.getInstance().showPopup(fragment.getChildFragmentManager(), dialog,
                                mockTipTag + tipDetail.getId(), 1000, PopupFlags.Scope.HOME_FRAGMENT);
                        return false;
                    }
                }).preload();
    }

    /**
     * mock入口点击处理
     *
     * @param type       0-模考 1-估分
     * @param mockConfig mock配置
     */
    private void onMockEntryClick(int type, MockConfig mockConfig) {
        // A null config starts a reload and does nothing else, so the user must tap again after it
        // arrives. The type is passed through as the second argument.
        if (mockConfig != null) {
            if (type == 0) {
                // With mock equal to 1, a mockLimit of 1 selects the limited start and any other
                // value selects the normal start. For example, type 1 with mock 1 and mockLimit 0
                // calls startMock with 1. With mock not equal to 1, a logged-in user gets
                // startMockWithoutConfig and anyone else is sent to login.
                if (mockConfig.getMock() == 1) {
                    if (mockConfig.getMockLimit() == 1) {
                        MockHelper.getInstance().startMockWithLimit(fragment.getContext(), 0, UserUtils.getSkuId(fragment.getContext()));
                    } else {
                        MockHelper.getInstance().startMock(fragment.getContext(), 0, UserUtils.getSkuId(fragment.getContext()));
                    }
                } else {
                    if (LoginSessionHelper.isLogin()) {
                        MockHelper.getInstance().startMockWithoutConfig(fragment.getContext(), 0, UserUtils.getSkuId(fragment.getContext()));
                    } else {
                        LoginSessionHelper.toLogin(fragment.getContext(), UserUtils.getSkuId(fragment.getContext()),
                                "home_page", "r_syzcwz_homeregister");
                    }
                }
            } else if (type == 1) {
                if (mockConfig.getMock() == 1) {
                    if (mockConfig.getMockLimit() == 1) {
                        MockHelper.getInstance().startMockWithLimit(fragment.getContext(), 1, UserUtils.getSkuId(fragment.getContext()));
                    } else {
                        MockHelper.getInstance().startMock(fragment.getContext(), 1, UserUtils.getSkuId(fragment.getContext()));
                    }
                } else {
                    if (LoginSessionHelper.isLogin()) {
                        MockHelper.getInstance().startMockWithoutConfig(fragment.getContext(), 1, UserUtils.getSkuId(fragment.getContext()));
                    } else {
                        LoginSessionHelper.toLogin(fragment.getContext(), UserUtils.getSkuId(fragment.getContext()),
                                "home_page", "r_syzcwz_homeregister");
                    }
                }
            }
        } else {
            loadMockConfig(UserUtils.getSkuId(fragment.getContext()));
        }
    }
}
