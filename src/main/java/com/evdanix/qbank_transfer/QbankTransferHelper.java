/*
 * Data calls share one lazily built service, and all but getUserInfoOnLine go through deliver.
 * deliver unwraps the server result and drops it if the fragment is no longer added, reporting
 * null, an empty List or an error as onEmpty. Page calls build a URL on the question-bank host,
 * append the logged-in user id and hand it to the web view screen through ARouter. Query
 * parameters come from query(map).
 */
package com.evdanix.qbank_transfer;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evdanix.qbank_transfer.bean.HomeExamInfosEntity;
import com.evdanix.qbank_transfer.bean.TestChapterEntity;
import com.evdanix.qbank_transfer.bean.list.PapersEntity;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.http.RetrofitManager;
import com.evdanix.ssx.lib_common.rx.ObserverWrapper;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.KeTangHttpResult;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's door to the question bank: its data (chapters, papers, exam dates, answer counts)
 * comes from the question-bank server; its pages (home, chapters, answer sheet, records, wrong and
 * collected questions) open in the app's web view screen.
 */
public class QbankTransferHelper {
    /**
     * The web view screen receives the page URL in the "extra_url" extra.
     */
    private static final String WEB_ROUTE = "/ssx/web/WebViewActivity";
    /**
     * Built once with the host of that moment; later environment changes do not affect it.
     */
    private static QbankApi api;

    interface QbankApi {
        @FormUrlEncoded
        @POST("qbank/chapter/list")
        Observable<KeTangHttpResult<List<TestChapterEntity>>> getTestChapter(@Field("skuId") int skuId, @Field("userId") int userId,
                                                                              @Field("parentId") int parentId);

        @FormUrlEncoded
        @POST("qbank/paper/list")
        Observable<KeTangHttpResult<PapersEntity>> getPapersList(@Field("skuId") int skuId, @Field("userId") int userId,
                                                                 @FieldMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("qbank/exam/infos")
        Observable<KeTangHttpResult<List<HomeExamInfosEntity>>> getExamInfos(@Field("skuId") int skuId, @Field("userId") int userId);

        @FormUrlEncoded
        @POST("qbank/user/info")
        Observable<KeTangHttpResult<Object>> getUserInfo(@Field("userId") long userId, @Field("vipToken") String vipToken);
    }

    /**
     * Example: "RdTest" gives the rd host, and null or an unknown value gives the test host.
     */
    static String host() {
        String env = AppConfig.getInstance().getEnvironment();
        if ("release".equalsIgnoreCase(env)) {
            return "https://tk.api.edu-app.example/";
        } else if ("rdtest".equalsIgnoreCase(env)) {
            return "http://tk.api.rd.edu-app.example/";
        }
        return "http://tk.api.test.edu-app.example/";
    }

    /**
     * synchronized so that two first calls on different threads build only one service.
     */
    private static synchronized QbankApi api() {
        if (api == null) {
            api = RetrofitManager.getInstance().create(QbankApi.class, host());
        }
        return api;
    }

    /** Sets up the question-bank client at app start. */
    public static void initQBank() {
        // Builds the service now, so the first data request doesn't have to.
        api();
    }

    private static void openPage(String path) {
        ARouter.getInstance().build(WEB_ROUTE)
                .withString("extra_url", host() + path + (path.contains("?") ? "&" : "?") + "userId=" + LoginSessionHelper.getUserId())
                .navigation();
    }

    /**
     * Joins the non-null entries as key=value with "&" between them, in the map's iteration order,
     * using each value's toString. Example: {type=16, page=null, size=20} gives "type=16&size=20".
     */
    private static String query(Map map) {
        StringBuilder sb = new StringBuilder();
        for (Object key : map.keySet()) {
            Object value = map.get(key);
            if (value != null) {
                sb.append(sb.length() == 0 ? "" : "&").append(key).append('=').append(value);
            }
        }
        return sb.toString();
    }

    private static int skuId(Context context) {
        // A null context, for example from a fragment that is detached, sends skuId 0.
        return context == null ? 0 : UserUtils.getSkuId(context);
    }

    public static void toHomePage() {
        openPage("qbank/page/home");
    }

    public static void toRecord() {
        openPage("qbank/page/record");
    }

    public static void toWrongSet(Map map) {
        openPage("qbank/page/wrong?" + query(map));
    }

    public static void toCollectSet(Map map) {
        openPage("qbank/page/collect?" + query(map));
    }

    public static void toAnswerPage(Map map) {
        openPage("qbank/page/answer?" + query(map));
    }

    /** The whole chapter list. */
    public static void goChapter(Fragment fragment) {
        openPage("qbank/page/chapter?skuId=" + skuId(fragment.getContext()));
    }

    /** The sections of one chapter. */
    public static void goLv2Chapter(Fragment fragment, long chapterId) {
        openPage("qbank/page/chapter?skuId=" + skuId(fragment.getContext()) + "&chapterId=" + chapterId);
    }

    /** Chapters under parentId (-1: the top level); results after the fragment is gone are dropped. */
    public static void getTestChapter(final Fragment fragment, int parentId, final QbankTransferCallback<List<TestChapterEntity>> callback) {
        // parentId is passed through as given; -1 asks for the top level.
        deliver(fragment, api().getTestChapter(skuId(fragment.getContext()), LoginSessionHelper.getUserId(), parentId), callback);
    }

    public static void getPapersList(final Fragment fragment, Map<String, Object> params, final QbankTransferCallback<PapersEntity> callback) {
        deliver(fragment, api().getPapersList(skuId(fragment.getContext()), LoginSessionHelper.getUserId(), params), callback);
    }

    public static void getExamInfos(final Fragment fragment, final QbankTransferCallback<List<HomeExamInfosEntity>> callback) {
        deliver(fragment, api().getExamInfos(skuId(fragment.getContext()), LoginSessionHelper.getUserId()), callback);
    }

    /** The user's question-bank record as JSON (answer counts). */
    public static void getUserInfoOnLine(long userId, String vipToken, final QbankCallback<String> callback) {
        // The result is not typed; whatever the server returns is turned back into JSON text for
        // the caller.
        api().getUserInfo(userId, vipToken)
                .flatMap(new ResponseFunction<Object>())
                .compose(new SchedulerTransformer<Object>())
                .subscribe(new ObserverWrapper<>(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        callback.onSuccess(new Gson().toJson(o));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        callback.onFailure();
                    }
                }));
    }

    /**
     * Example: [] or null calls onEmpty. A PapersEntity with an empty papers list still calls
     * onResult, because only a List itself is checked for emptiness.
     */
    private static <T> void deliver(final Fragment fragment, Observable<KeTangHttpResult<T>> request, final QbankTransferCallback<T> callback) {
        request.flatMap(new ResponseFunction<T>())
                .compose(new SchedulerTransformer<T>())
                .subscribe(new ObserverWrapper<>(new Consumer<T>() {
                    @Override
                    public void accept(T t) {
                        // When the fragment is no longer added, neither callback method runs, so
                        // the caller hears nothing.
                        if (fragment.isAdded()) {
                            if (t == null || (t instanceof List && ((List) t).isEmpty())) {
                                callback.onEmpty();
                            } else {
                                callback.onResult(t);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (fragment.isAdded()) {
                            callback.onEmpty();
                        }
                    }
                }));
    }
}
