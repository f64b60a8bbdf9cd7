/*
 * Supplies the splash screen's data as Rx streams. checkUserLogin reports whether a sku is stored.
 * loadBigMainData fetches the big-main list for the app type and filters it, reordering it for app
 * type 8. It caches and saves the list, then matches the stored selection against it and marks one
 * entry as selected. When nothing matches, it posts a SubjectSelectedEvent and falls back to the
 * first entry, so the caller gets a list with at most one selected entry.
 */
package com.evdanix.ssx.app_main.viewmodel;

import android.content.Context;

import com.evdanix.design.repository.KeTangRepository;
import com.evdanix.ssx.app_main.holder.EmptyAppMainHolder;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.event.SubjectSelectedEvent;
import com.evdanix.ssx.lib_common.ssx.bean.BigMainBean;
import com.evdanix.ssx.lib_common.ssx.bean.SubjectVo;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.ssx.lib_common.utils.AppointmentStore;
import com.evdanix.ssx.lib_common.utils.LogUtils2;
import com.evdanix.ssx.lib_common.utils.CacheUtils;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashViewModel extends BaseViewModel {

    EmptyAppMainHolder splashRemoteSource;
    KeTangRepository mainDataRepository;

    public SplashViewModel() {
        splashRemoteSource = new EmptyAppMainHolder();
        mainDataRepository = new KeTangRepository();
    }

    /**
     * -1 means no sku is stored. The value is read when the method is called, not when the Single
     * is subscribed.
     */
    public Single<Boolean> checkUserLogin(Context context){
        return Single.just(UserUtils.getSkuId(context) != -1);
    }

    /**
     * The first map caches and saves the filtered list before the second map changes the stored
     * selection and the selected flags.
     */
    public Observable<List<BigMainBean>> loadBigMainData(Context context) {
        return mainDataRepository.getBigMainList(AppConfig.getInstance().getAppType())
                .map(new Function<List<BigMainBean>, List<BigMainBean>>() {
                    @Override
                    public List<BigMainBean> apply(List<BigMainBean> bigMainBeans) throws Exception {
                        GsonBuilder builder = new GsonBuilder();
                        Gson gson = builder.create();
                        LogUtils2.log(gson.toJson(bigMainBeans));
                        ArrayList<BigMainBean> filteredBeans = LoginSessionHelper.filterBigMainList(context, bigMainBeans);
                        if (AppConfig.getInstance().getAppType() == 8) {
                            LoginSessionHelper.reorderBigMainList(filteredBeans);
                        }
                        CacheUtils.cacheBigMainList(context, filteredBeans);
                        UserUtils.saveBigMainList(context, filteredBeans);
                        return filteredBeans;
                    }
                }).map(new Function<List<BigMainBean>, List<BigMainBean>>() {
                    @Override
                    public List<BigMainBean> apply(List<BigMainBean> bigMainBeans) throws Exception {
                        // true when the stored selection no longer matches any entry
                        boolean isChanged = false;
                        // A user with no sku and subject "-1" gets the first entry. With an empty
                        // list, nothing is stored or selected.
                        if (UserUtils.getSkuId(context) == -1 && UserUtils.getSubjectId(context).equals("-1")) {
                            if (bigMainBeans.size() > 0) {
                                UserUtils.setSkuId(context, bigMainBeans.get(0).getSku());
                                UserUtils.setBigMainId(context, bigMainBeans.get(0).getId());
                                bigMainBeans.get(0).setSelected(true);
                            }
                        } else {
                            // Counts as changed until a matching entry clears the flag.
                            isChanged = true;
                            for (int i = 0; i < bigMainBeans.size(); i++) {
                                // Matches on bigMainId. If the subject is "-1", the id alone is
                                // enough. Otherwise the stored subject must appear in that entry's
                                // subjectRelation. For example, with bigMainId 5 and subject "12",
                                // entry 5 with subjects "3" and "12" is selected, but if entry 5
                                // lacks "12", it still counts as changed.
                                if (UserUtils.getBigMainId(context) == bigMainBeans.get(i).getId()) {
                                    if (UserUtils.getSubjectId(context).equals("-1")) {
                                        bigMainBeans.get(i).setSelected(true);
                                        isChanged = false;
                                    } else {
                                        for (SubjectVo subjectVo : bigMainBeans.get(i).getSubjectRelation()) {
                                            if (subjectVo.getSubjectId().equals(UserUtils.getSubjectId(context) + "")) {
                                                bigMainBeans.get(i).setSelected(true);
                                                isChanged = false;
                                                break;
                                            }
                                        }
                                    }
                                    // The loop stops at the first id match whether or not the
                                    // subject was found.
                                    break;
                                }
                            }
                        }


                        // Posts the event built from the AppointmentStore selection and the
                        // selected subject. With a non-empty list, it then resets the sku and
                        // big-main id to entry 0 and selects that entry.
                        if (isChanged) {
                            EventBus.getDefault().post(new SubjectSelectedEvent(AppointmentStore.getInstance().getSelection(context), UserUtils.getSelectedSubject(context)));
                            if (bigMainBeans.size() > 0) {
                                UserUtils.setSkuId(context, bigMainBeans.get(0).getSku());
                                UserUtils.setBigMainId(context, bigMainBeans.get(0).getId());
                                bigMainBeans.get(0).setSelected(true);
                            }
                        }

                        return bigMainBeans;
                    }
                });
    }

}
