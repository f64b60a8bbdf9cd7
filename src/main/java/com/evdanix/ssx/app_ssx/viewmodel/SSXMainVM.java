/*
 * Loads the main screen's category list and keeps the saved selection consistent with it.
 * getBigMainList fetches categories for the configured app type; a first map step filters and
 * caches them, and a second marks one category selected, reusing the saved category and subject
 * when they still exist and otherwise falling back to the first category and posting
 * SubjectSelectedEvent. The other methods pass repository requests through, with
 * updateBooleanSetting storing the fetched value per user and refreshCount reloading
 * AppointmentStore before its request is built.
 */
package com.evdanix.ssx.app_ssx.viewmodel;

import android.content.Context;

import com.evdanix.ssx.app_ssx.repository.AdvertRepository;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.event.SubjectSelectedEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.CacheUtils;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;
import com.google.gson.GsonBuilder;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;

public class SSXMainVM extends BaseViewModel {
        private static final String TAG = SSXMainVM.class.getSimpleName();
        /**
         * Package-private; created once in the constructor and used by every request method here.
         */
        AdvertRepository repository;

        public SSXMainVM() {
            repository = new AdvertRepository();
        }

    public Observable<List<BigMainBean>> getBigMainList(final Context context) {
        return repository.getBigMainList(AppConfig.getInstance().getAppType())
                .map(new Function<List<BigMainBean>, List<BigMainBean>>() {
                    @Override
                    public List<BigMainBean> apply(List<BigMainBean> bigMainBeans) throws Exception {
                        return cacheList(bigMainBeans);
                    }

                    /**
                     * 将服务端返回的大主页类别列表缓存到本地
                     */
                    public List<BigMainBean> cacheList(List<BigMainBean> bigMainBeans) throws Exception {
                        // Logs the raw server list as JSON before any filtering.
                        LogUtils2.log(new GsonBuilder().create().toJson(bigMainBeans));
                        // The filtered list replaces the parameter, so caching and selection below
                        // see only categories that passed the filter.
                        bigMainBeans = LoginSessionHelper.filterBigMainList(context, bigMainBeans);
                        // Only for app type 8 is filterSkus also applied to this same list.
                        if (AppConfig.getInstance().getAppType() == 8) {
                            LoginSessionHelper.filterSkus(bigMainBeans);
                        }
                        // The same list goes to both CacheUtils and UserUtils, and this happens
                        // before any bean is marked selected.
                        CacheUtils.cacheBigMainList(context, bigMainBeans);
                        UserUtils.saveBigMainList(context, bigMainBeans);
                        return bigMainBeans;
                    }

                })
                .map(new Function<List<BigMainBean>, List<BigMainBean>>() {
                    @Override
                    public List<BigMainBean> apply(List<BigMainBean> bigMainBeans) throws Exception {
                        return selectDefault(bigMainBeans);
                    }

                    /**
                     * 设置大主页默认选中的类别（记录中的类别 or 默认给第一个类别）
                     */
                    public List<BigMainBean> selectDefault(List<BigMainBean> bigMainBeans) throws Exception {
                        boolean hasAssigned = false;
                        // A saved sku other than -1 or a saved subject id other than "-1" means a
                        // choice was made before.
                        if (UserUtils.getSelectedSku(context) != -1 || !UserUtils.getSelectedSubjectId(context).equals("-1")) {
                            //曾经选中过则设置上次选择
                            for (int j = 0; j < bigMainBeans.size(); j++) {
                                // The saved category must still be in the list; with a saved
                                // subject, that subject must also be in the category's subject
                                // relation, otherwise nothing is selected although the outer loop
                                // still stops here.
                                if (UserUtils.getSelectedCategoryId(context) == bigMainBeans.get(j).getId()) {//判断上次选择的分类ID是否在当前的分类ID列表中
                                    if (!UserUtils.getSelectedSubjectId(context).equals("-1")) {
                                        for (SubjectVo subject : bigMainBeans.get(j).getSubjectRelation()) {//判断上次选择的科目ID是否在当前分类的科目列表中
                                            String subjectId = subject.getSubjectId();
                                            if (subjectId.equals("" + UserUtils.getSelectedSubjectId(context))) {
                                                bigMainBeans.get(j).setSelected(true);
                                                hasAssigned = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        bigMainBeans.get(j).setSelected(true);
                                        hasAssigned = true;
                                    }
                                    break;
                                }
                            }
                        } else {
                            //从未选中过则直接选中第一个
                            if (bigMainBeans.size() > 0) {
                                // First run: the first category's sku and id are saved and it is
                                // selected; hasAssigned is set even for an empty list, so no event
                                // is posted in that case.
                                UserUtils.saveSelectedSku(context, bigMainBeans.get(0).getSku());
                                UserUtils.saveSelectedCategoryId(context, bigMainBeans.get(0).getId());
                                bigMainBeans.get(0).setSelected(true);
                            }
                            hasAssigned = true;
                        }

                        if (!hasAssigned) {//上次选择已失效，则发送事件并选中第一个
                            // The event carries the store's current sku and the saved subject,
                            // read before the first category overwrites the saved sku and
                            // category; it is posted even when the list is empty.
                            EventBus.getDefault().post(new SubjectSelectedEvent(AppointmentStore.getInstance().getCurrentSku(context), UserUtils.getSelectedSubject(context)));
                            if (bigMainBeans.size() > 0) {
                                UserUtils.saveSelectedSku(context, bigMainBeans.get(0).getSku());
                                UserUtils.saveSelectedCategoryId(context, bigMainBeans.get(0).getId());
                                bigMainBeans.get(0).setSelected(true);
                            }
                        }
                        return bigMainBeans;
                    }

                });
    }


    public Observable<String> queryString(int sku, int userId) {
        return repository.queryString(sku, userId);
    }

    public Observable<Boolean> updateBooleanSetting(final Context context) {
        return repository.queryBooleanSetting(LoginSessionHelper.getUserId(), AppConfig.getInstance().getAppType())
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean booleanSetting) throws Exception {
                        return saveValue(booleanSetting);
                    }

                    /**
                     * 保存开关状态
                     */
                    public Boolean saveValue(Boolean booleanSetting) throws Exception {
                        // The fetched value is stored under the current user id and passed on
                        // unchanged.
                        UserUtils.saveBooleanSetting(context, LoginSessionHelper.getUserId(), booleanSetting);
                        return booleanSetting;
                    }

                });
    }

    public Observable<Integer> refreshCount(int courseId, int type) {
        // The appointment store reloads the current sku right away, before the returned request is
        // subscribed.
        AppointmentStore.getInstance().switchSku(AppConfig.getInstance().getContext(), String.valueOf(LoginSessionHelper.getUserId()), UserUtils.getSku(AppConfig.getInstance().getContext()));
        // The reload above uses the sku saved in UserUtils; courseId and type only go to this
        // request.
        return repository.getNetConfig(courseId, type);
    }

}
