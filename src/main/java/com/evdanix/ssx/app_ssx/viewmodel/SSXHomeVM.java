/*
 * Serves the home screen's data by wrapping AdvertRepository requests in RxJava Observables, most
 * of them with a map step that filters, sorts or marks the result once it arrives. Public-class
 * lists share one pattern: the logged-in user's appointment ids are read from AppointmentStore and
 * copied onto each bean, and when a wider schedule is needed two repository lists are zipped into
 * one. Map steps run only when the caller subscribes and the request emits. switchSubject and
 * scheduleStartReminders also act at call time: one switches the appointment store and posts an
 * event, the other cancels earlier timers. Class-start reminders are timers held in one
 * CompositeDisposable, which each scheduling call clears first.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import com.evdanix.ssx.app_ssx.repository.AdvertRepository;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.event.AppointmentEvent;
import com.evdanix.ssx.lib_common.ssx.event.ClassStartedEvent;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.CommodityBuyRecordBean;
import com.evdanix.ssx.lib_common.ssx.bean.GoodsBean;
import com.evdanix.ssx.lib_common.ssx.bean.MockConfig;
import com.evdanix.ssx.lib_common.ssx.bean.MockTipBean;
import com.evdanix.ssx.lib_common.ssx.bean.OrderBaseModel;
import com.evdanix.ssx.lib_common.ssx.bean.PubicClassBean;
import com.evdanix.ssx.lib_common.ssx.bean.SignReturns;
import com.evdanix.ssx.lib_common.ssx.bean.UserSpecialArea;
import com.evdanix.ssx.lib_common.ssx.bean.VideoCourses;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.DateUtils;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import duia.duiaapp.login.core.helper.LoginManager;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SSXHomeVM extends BaseViewModel {
    /**
     * Source of the network requests made here; created once in the constructor.
     */
    private AdvertRepository repository;
    /**
     * Holds the pending class-start timers made by scheduleStartReminders; it is package-private
     * and emptied by clearDisposables.
     */
    CompositeDisposable disposables;

    public SSXHomeVM() {
        disposables = new CompositeDisposable();
        repository = new AdvertRepository();
    }

    /**
     * 拉取公开课数据
     */
    public Observable<List<PubicClassBean>> getPublicClasses(int sku) {
        // The emitted list is the repository's own list, flagged and reordered in place rather
        // than copied.
        return repository.getPublicClasses(sku)
                .map(new Function<List<PubicClassBean>, List<PubicClassBean>>() {
                    @Override
                    public List<PubicClassBean> apply(List<PubicClassBean> pubicClassBeans) throws Exception {
                        return sortWithAppointments(pubicClassBeans);
                    }

                    /**
                     * 处理预约状态以及对课程进行排序
                     */
                    public List<PubicClassBean> sortWithAppointments(List<PubicClassBean> pubicClassBeans) throws Exception {
                        // Appointment ids are looked up for the logged-in user, whose id is turned
                        // into a string by concatenation, so a different login gets a different
                        // set.
                        HashSet<Integer> appointments = AppointmentStore.getInstance()
                                .getAppointments(AppConfig.getInstance().getContext()
                                        , "" + LoginManager.getInstance().getUserId());
                        for (PubicClassBean classBean : pubicClassBeans) {
                            // Every bean gets an explicit true or false, so a flag left from an
                            // earlier pass is overwritten.
                            classBean.setAppointment(appointments.contains(classBean.getId()));
                        }
                        Collections.sort(pubicClassBeans, new Comparator<PubicClassBean>() {
                            @Override
                            public int compare(PubicClassBean classBean, PubicClassBean t1) {
                                // Ascending sortIndex comes first; e.g. indexes 2 and 1 give 1, so
                                // the index-1 class is placed ahead.
                                int index = classBean.getSortIndex() - t1.getSortIndex();
                                if (index == 0) {
                                    // Ties fall back to a plain string compare of the start times,
                                    // so "09:00" sorts before "10:00"; this order holds only while
                                    // all times share one zero-padded format.
                                    return classBean.getStartTime().compareTo(t1.getStartTime());
                                }
                                return index;
                            }
                        });
                        return pubicClassBeans;
                    }

                });
    }

    public Observable<List<PubicClassBean>> scheduleStartReminders(int sku) {
        // Runs at call time, not on subscription: timers from the previous call are disposed so
        // repeated refreshes don't post duplicate start events, and the CompositeDisposable stays
        // usable after clear.
        clearDisposables();
        return repository.getPublicClasses(sku)
                .map(new Function<List<PubicClassBean>, List<PubicClassBean>>() {
                    @Override
                    public List<PubicClassBean> apply(List<PubicClassBean> pubicClassBeans) throws Exception {
                        return scheduleReminders(pubicClassBeans);
                    }

                    /**
                     * 为今日待上课程安排提醒
                     */
                    public List<PubicClassBean> scheduleReminders(List<PubicClassBean> pubicClassBeans) throws Exception {
                        // Builds today's local midnight in milliseconds; startDate values are
                        // matched against it by exact equality, so they must be midnights in the
                        // same time zone.
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        for (PubicClassBean bean : pubicClassBeans) {
                            // Only beans with states 0 that start today get a timer; all other
                            // beans pass through untouched.
                            if (bean.getStates() == 0
                                    && bean.getStartDate() == calendar.getTimeInMillis()) {
                                // The value from timeToMillis is added to midnight and then the
                                // current time is subtracted; e.g. a value of 3,600,000 with now
                                // at 600,000 ms past midnight gives a 3,000,000 ms delay.
                                long classStartTime = DateUtils.timeToMillis(bean.getStartTime()) + calendar.getTimeInMillis();
                                long classOffsetTime = classStartTime - System.currentTimeMillis();
                                //延迟器
                                disposables.add(
                                        Observable.timer(classOffsetTime, TimeUnit.MILLISECONDS)
                                                .subscribe(new Consumer<Long>() {
                                                    @Override
                                                    public void accept(Long aLong) throws Exception {
                                                        postClassStarted(aLong);
                                                    }

                                                    /**
                                                     * 发送课程开始事件
                                                     */
                                                    public void postClassStarted(Long aLong) throws Exception {
                                                        // The event carries no class data, and each
                                                        // qualifying class posts its own separate event when
                                                        // its timer fires.
                                                        EventBus.getDefault().post(new ClassStartedEvent());
                                                    }
                                                })
                                );
                            }
                        }
                        // The list comes back unchanged; the timers are a side effect of this map
                        // step, so they are set up only when the result is subscribed to and
                        // arrives.
                        return pubicClassBeans;
                    }
                });
    }

    /**
     * Disposes every timer added so far, so no start events are posted for them.
     */
    public void clearDisposables() {
        disposables.clear();
    }


    public Observable<List<PubicClassBean>> getTodayClasses(int sku) {
        // The schedule for the next 7 days, zipped below with the home-page list after that list
        // is cut down to today.
        Observable<List<PubicClassBean>> listOb1 = repository.getPublicClassesInDays(sku, 7);
        Observable<List<PubicClassBean>> listOb2 = repository.getPublicClasses(sku)
                .map(new Function<List<PubicClassBean>, List<PubicClassBean>>() {
                    @Override
                    public List<PubicClassBean> apply(List<PubicClassBean> pubicClassBeans) throws Exception {
                        return filterToday(pubicClassBeans);
                    }

                    /**
                     * 将课程表过滤为今日有效课程
                     */
                    public List<PubicClassBean> filterToday(List<PubicClassBean> pubicClassBeans) throws Exception {
                        List<PubicClassBean> filtedList = new ArrayList<>();
                        long currentDate = System.currentTimeMillis();
                        for (PubicClassBean bean : pubicClassBeans) {
                            // Keeps classes whose startDate lies in the 24 hours up to now; e.g. a
                            // midnight start date with now at 10:00 gives 36,000,000 ms, under
                            // 86,400,000, so it stays, while a future start date fails the first
                            // test.
                            if (currentDate >= bean.getStartDate()
                                    && currentDate - bean.getStartDate() < 24 * 60 * 60 * 1000) {
                                filtedList.add(bean);
                            }
                        }
                        return filtedList;
                    }
                });
        /*
         * 将两者请求合并，同时处理预约状态
         */
        Observable<List<PubicClassBean>> listObservable = Observable.zip(listOb1, listOb2, new BiFunction<List<PubicClassBean>, List<PubicClassBean>, List<PubicClassBean>>() {
            @Override
            public List<PubicClassBean> apply(List<PubicClassBean> listBigOne, List<PubicClassBean> listHomePageOne) throws Exception {
                return mergeWithAppointments(listBigOne, listHomePageOne);
            }

            /**
             * 将两个结果合并 同时处理预约状态
             */
            public List<PubicClassBean> mergeWithAppointments(List<PubicClassBean> listBigOne, List<PubicClassBean> listHomePageOne) throws Exception {
                // The 7-day list is extended in place with today's classes; no de-duplication is
                // done before the appointment flags are set.
                listBigOne.addAll(listHomePageOne);
                HashSet<Integer> appointments = AppointmentStore.getInstance()
                        .getAppointments(AppConfig.getInstance().getContext()
                                , "" + LoginManager.getInstance().getUserId());
                for (PubicClassBean classBean : listBigOne) {
                    classBean.setAppointment(appointments.contains(classBean.getId()));
                }
                return listBigOne;
            }
        });

        /*
         * 过滤出最近一天的课程表
         */
        return listObservable
                .map(new Function<List<PubicClassBean>, List<PubicClassBean>>() {
                    @Override
                    public List<PubicClassBean> apply(List<PubicClassBean> pubicClassBeans) throws Exception {
                        return firstDayOnly(pubicClassBeans);
                    }

                    /**
                     * 过滤出最近一天的课程表
                     */
                    public List<PubicClassBean> firstDayOnly(List<PubicClassBean> pubicClassBeans) throws Exception {
                        List<PubicClassBean> filtedList = new ArrayList<>();
                        // Sorted by startDate, then by sortIndex within a date, so the earliest
                        // date's classes come first.
                        Collections.sort(pubicClassBeans, new Comparator<PubicClassBean>() {
                            @Override
                            public int compare(PubicClassBean classBean, PubicClassBean t1) {
                                final long dateOffset = classBean.getStartDate() - t1.getStartDate();
                                if (dateOffset == 0) {
                                    return classBean.getSortIndex() - t1.getSortIndex();
                                }
                                return (int) dateOffset;
                            }
                        });
                        // Zero marks that no date has been taken yet: the first bean is always
                        // kept and fixes the date, and the loop stops at the first bean with
                        // another date; e.g. dates D, D, D+1 keep the first two, and an empty
                        // input gives an empty list.
                        long currentDate = 0;
                        for (PubicClassBean bean : pubicClassBeans) {
                            if (currentDate == 0 || bean.getStartDate() == currentDate) {
                                filtedList.add(bean);
                                currentDate = bean.getStartDate();
                            } else {
                                break;
                            }
                        }
                        return filtedList;
                    }
                });
    }

    public Observable<List<PubicClassBean>> getClassesInRange(int sku, int days) {
        // Schedule for the requested number of days, zipped with the full home-page list with no
        // today filter.
        Observable<List<PubicClassBean>> listObservable1 = repository.getPublicClassesInDays(sku, days);
        Observable<List<PubicClassBean>> listObservable2 = repository.getPublicClasses(sku);
        return Observable.zip(listObservable1, listObservable2, new BiFunction<List<PubicClassBean>, List<PubicClassBean>, List<PubicClassBean>>() {
            @Override
            public List<PubicClassBean> apply(List<PubicClassBean> listBigOne, List<PubicClassBean> listHomePageOne) throws Exception {
                return mergeWithDateGroups(listBigOne, listHomePageOne);
            }

            /**
             * 合并两个课程表同时处理预约状态，并为每个日期添加一个分组项
             */
            public List<PubicClassBean> mergeWithDateGroups(List<PubicClassBean> listBigOne, List<PubicClassBean> listHomePageOne) throws Exception {
                // Distinct start dates in first-seen order; each one becomes a header item below.
                List<Long> groupDates = new ArrayList<>();
                listBigOne.addAll(listHomePageOne);
                HashSet<Integer> appointments = AppointmentStore.getInstance()
                        .getAppointments(AppConfig.getInstance().getContext()
                                , "" + LoginManager.getInstance().getUserId());
                for (PubicClassBean classBean : listBigOne) {
                    classBean.setAppointment(appointments.contains(classBean.getId()));
                    // contains on a List<Long> boxes the long and compares with equals, so dates
                    // are matched by value, not by identity.
                    if (!groupDates.contains(classBean.getStartDate())) {
                        groupDates.add(classBean.getStartDate());
                    }
                }
                PubicClassBean groupBean;
                for (Long date : groupDates) {
                    // Each header is a synthetic bean with isGroup set; its other fields are set
                    // so the sorter places it next to that date's classes.
                    groupBean = new PubicClassBean();
                    groupBean.isGroup = true;
                    groupBean.setOperatorCompany(-10);
                    groupBean.setStartDate(date);
                    // When sortIndex values tie, "000:00" compares lower than a time such as
                    // "09:30" in the string compare, so the header goes ahead of that date's
                    // classes.
                    groupBean.setStartTime("000:00");
                    groupBean.setStates(1);
                    listBigOne.add(groupBean);
                }
                return listBigOne;
            }
        }).map(new Function<List<PubicClassBean>, List<PubicClassBean>>() {
            @Override
            public List<PubicClassBean> apply(List<PubicClassBean> pubicClassBeans) throws Exception {
                return sortByDateThenTime(pubicClassBeans);
            }

            /**
             * 对课程表进行排序 若不同日期则按照日期先后排序 否则按照排序序号排 最终按照时间排
             */
            public List<PubicClassBean> sortByDateThenTime(List<PubicClassBean> pubicClassBeans) throws Exception {
                Collections.sort(pubicClassBeans, new Comparator<PubicClassBean>() {
                    @Override
                    public int compare(PubicClassBean classBean, PubicClassBean t1) {
                        if (classBean.getStartDate() != t1.getStartDate()) {//不同日期：比对日期
                            // Explicit 1 and -1 avoid narrowing the long date difference to an
                            // int.
                            return (classBean.getStartDate() > t1.getStartDate() ? 1 : -1);
                        } else {
                            int index = classBean.getSortIndex() - t1.getSortIndex();//相同日期：比对排序序号
                            if (index == 0) {
                                return classBean.getStartTime().compareTo(t1.getStartTime());
                            }
                            return index;
                        }
                    }
                });
                return pubicClassBeans;
            }
        });
    }

    public Observable<List<VideoCourses>> getVideoCoursesBySubject(int sku, int appType, String appSubjectId) {
        return repository.getVideoCourses(sku, appType)
                .map(new Function<List<VideoCourses>, List<VideoCourses>>() {
                    @Override
                    public List<VideoCourses> apply(List<VideoCourses> videos) throws Exception {
                        return filterBySubject(videos);
                    }

                    //按科目过滤视频课程，排除权限码为2的课程
                    public List<VideoCourses> filterBySubject(List<VideoCourses> videos) throws Exception {
                        List<VideoCourses> filterdVideos = new ArrayList<>();
                        for (VideoCourses course : videos) {
                            // A course with a null subject id is skipped before equals is called,
                            // and a null appSubjectId argument matches no course because
                            // equals(null) is false.
                            if (course.getAppSubjectId() != null) {
                                if (course.getUserPermissionCode() != 2
                                        && course.getAppSubjectId().equals(appSubjectId)) {
                                    filterdVideos.add(course);
                                }
                            }
                        }
                        return filterdVideos;
                    }
                });
    }

    public Observable<List<GoodsBean>> getSortedGoods(int sku) {
        return repository.getGoods(sku)
                .map(new Function<List<GoodsBean>, List<GoodsBean>>() {
                    @Override
                    public List<GoodsBean> apply(List<GoodsBean> itemBeans) throws Exception {
                        return splitAndSortGoods(itemBeans);
                    }

                    /**
                     * 将商品按课程类型分为两组，每组分别按照活动类型降序排序，再将两组合并
                     */
                    public List<GoodsBean> splitAndSortGoods(List<GoodsBean> itemBeans) throws Exception {
                        // Course type 1 goes to aBeans and every other type to bBeans; the groups
                        // are sorted separately and joined, so all type-1 goods come first.
                        List<GoodsBean> aBeans = new ArrayList<>();
                        List<GoodsBean> bBeans = new ArrayList<>();
                        for (GoodsBean bean : itemBeans) {
                            if (bean.getCourseType() == 1) {
                                aBeans.add(bean);
                            } else {
                                bBeans.add(bean);
                            }
                        }
                        Collections.sort(aBeans, new Comparator<GoodsBean>() {
                            @Override
                            public int compare(GoodsBean classBean, GoodsBean t1) {
                                // The reversed subtraction gives descending activityType; e.g.
                                // types 0, 2, 1 come out as 2, 1, 0, and Collections.sort is
                                // stable, so equal types keep their repository order.
                                return t1.getActivityType() - classBean.getActivityType();
                            }
                        });
                        Collections.sort(bBeans, new Comparator<GoodsBean>() {
                            @Override
                            public int compare(GoodsBean classBean, GoodsBean t1) {
                                return t1.getActivityType() - classBean.getActivityType();
                            }
                        });
                        List<GoodsBean> goodsBeans = new ArrayList<>();
                        goodsBeans.addAll(aBeans);
                        goodsBeans.addAll(bBeans);
                        return goodsBeans;
                    }
                });
    }

    /**
     * logined is final so the anonymous mapper can read it; the same value is also sent with the
     * repository request.
     */
    public Observable<List<AdvertisingVo>> getAdvertisings(int sku, int plant, final int logined) {
        return repository.getAdvertisings(sku, plant, logined)
                .map(new Function<List<AdvertisingVo>, List<AdvertisingVo>>() {
                    @Override
                    public List<AdvertisingVo> apply(List<AdvertisingVo> advertisingVos) throws Exception {
                        return filterAdvertisings(advertisingVos);
                    }

                    /**
                     * 过滤引导位：logined 为 1 时按 hasPurchased() 去掉或只保留 SSXNewWelfare 引导位，否则全部保留
                     */
                    public List<AdvertisingVo> filterAdvertisings(List<AdvertisingVo> advertisingVos) throws Exception {
                        List<AdvertisingVo> list = new ArrayList<>();
                        for (AdvertisingVo advert : advertisingVos) {
                            // Only logined == 1 filters anything, and the purchase state is read
                            // again for each advert at mapping time.
                            if (logined == 1) {
                                if (LoginSessionHelper.hasPurchased()) {
                                    // The || short-circuits, so getTypeContent is read only for
                                    // type-5 adverts, and every advert except the type-5
                                    // SSXNewWelfare one is kept.
                                    if (advert.getType() != 5 || !advert.getTypeContent().equals("SSXNewWelfare")) {
                                        list.add(advert);
                                    }
                                } else {
                                    // The && likewise reads getTypeContent only for type 5, so at
                                    // most the type-5 SSXNewWelfare adverts are kept.
                                    if (advert.getType() == 5 && advert.getTypeContent().equals("SSXNewWelfare")) {
                                        list.add(advert);
                                    }
                                }
                            } else {
                                list.add(advert);
                            }
                        }
                        return list;
                    }

                });
    }

    public Observable<Integer> switchSubject(Context context, int sku, int types) {
        // The appointment store switches sku and AppointmentEvent is posted synchronously at call
        // time, before the config request is subscribed, so listeners are notified whether or not
        // the request later succeeds.
        AppointmentStore.getInstance().switchSku(context, "" + LoginManager.getInstance().getUserId(), sku);
        EventBus.getDefault().post(new AppointmentEvent());
        return repository.getNetConfig(sku, types);
    }

    public Observable<SignReturns> getSignReturns(int userId) {
        return repository.getSignReturns(userId);
    }

    public Observable<List<CommodityBuyRecordBean>> getRecentBuyRecords(int sku) {
        return repository.getBuyRecords(sku)
                .map(new Function<OrderBaseModel<List<CommodityBuyRecordBean>>, List<CommodityBuyRecordBean>>() {
                    @Override
                    public List<CommodityBuyRecordBean> apply(OrderBaseModel<List<CommodityBuyRecordBean>> orderBaseModel) throws Exception {
                        return filterRecent(orderBaseModel);
                    }

                    /**
                     * 过滤购买记录中的近期记录
                     */
                    public List<CommodityBuyRecordBean> filterRecent(OrderBaseModel<List<CommodityBuyRecordBean>> orderBaseModel) throws Exception {
                        List<CommodityBuyRecordBean> list = new ArrayList<>();
                        long currentTime = System.currentTimeMillis();
                        List<CommodityBuyRecordBean> r = orderBaseModel.getData();
                        for (CommodityBuyRecordBean record : r) {
                            // Keeps purchases from the last 7 days (604,800,000 ms) and drops any
                            // buyTime at or after now; e.g. a record one day old gives 86,400,000
                            // and is kept.
                            if (currentTime - record.getBuyTime() < 7L * 24 * 60 * 60 * 1000
                                    && currentTime - record.getBuyTime() > 0) {
                                list.add(record);
                            }
                        }
                        return list;
                    }

                });
    }

    public Observable<UserSpecialArea> getSpecialArea(final Context context, long userId, int branchId) {
        return repository.getUserSpecialArea(userId, branchId)
                .map(new Function<UserSpecialArea, UserSpecialArea>() {
                    @Override
                    public UserSpecialArea apply(UserSpecialArea userSpecialArea) throws Exception {
                        return applySpecialArea(userSpecialArea);
                    }

                    /**
                     * 同步专区的开通状态
                     */
                    public UserSpecialArea applySpecialArea(UserSpecialArea userSpecialArea) throws Exception {
                        // The area is saved under the logged-in user, then each cached category is
                        // marked opened exactly when its sku is in skuIds, and the list is written
                        // back; the save uses the app context while the list read and write use
                        // the caller's context.
                        UserUtils.saveSpecialArea(AppConfig.getInstance().getContext(), LoginManager.getInstance().getUserId(), userSpecialArea);
                        List<BigMainBean> cacheList = UserUtils.getBigMainList(context);
                        for (BigMainBean bigMainBean : cacheList) {
                            if (userSpecialArea.getSkuIds().contains(bigMainBean.getSku())){
                                bigMainBean.setOpenedSpecialArea(true);
                            }else {
                                bigMainBean.setOpenedSpecialArea(false);
                            }
                        }
                        UserUtils.saveBigMainList(context,cacheList);
                        return userSpecialArea;
                    }

                });
    }

    public Observable<List<GoodsBean>> getCourseGoods(int sku, int courseType) {
        return repository.getCourseGoods(sku, courseType)
                .map(new Function<List<GoodsBean>, List<GoodsBean>>() {
                    @Override
                    public List<GoodsBean> apply(List<GoodsBean> goodsBeans) throws Exception {
                        return splitCourseGoods(goodsBeans);
                    }

                    // Splits and orders goods the same way as getSortedGoods, by course type and
                    // then descending activityType.
                    public List<GoodsBean> splitCourseGoods(List<GoodsBean> goodsBeans) throws Exception {
                        List<GoodsBean> aBeans = new ArrayList<>();
                        List<GoodsBean> bBeans = new ArrayList<>();
                        for (GoodsBean bean : goodsBeans) {
                            if (bean.getCourseType() == 1) {
                                aBeans.add(bean);
                            } else {
                                bBeans.add(bean);
                            }
                        }
                        Collections.sort(aBeans, new Comparator<GoodsBean>() {
                            @Override
                            public int compare(GoodsBean classBean, GoodsBean t1) {
                                return t1.getActivityType() - classBean.getActivityType();
                            }
                        });
                        Collections.sort(bBeans, new Comparator<GoodsBean>() {
                            @Override
                            public int compare(GoodsBean classBean, GoodsBean t1) {
                                return t1.getActivityType() - classBean.getActivityType();
                            }
                        });
                        // 只返回课程类型为 1 的商品
                        List<GoodsBean> goodsBeanArrayList = new ArrayList<>();
                        goodsBeanArrayList.addAll(aBeans);
                        return goodsBeanArrayList;
                    }
                });
    }

    public Observable<Boolean> queryFlag(int activityId) {
        // The user id comes from LoginManager at call time, not from the caller.
        return repository.queryFlag(LoginManager.getInstance().getUserId(), activityId);
    }

    public Observable<MockConfig> getMockConfig(int sku) {
        return repository.getMockConfig(sku);
    }

    public Observable<MockTipBean> getMockTip(int sku) {
        return repository.getMockTip(sku);
    }

}
