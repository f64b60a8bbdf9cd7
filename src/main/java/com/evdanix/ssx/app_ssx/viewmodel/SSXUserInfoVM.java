package com.evdanix.ssx.app_ssx.viewmodel;

import com.evdanix.ssx.app_ssx.api.KeTangApiClient;
import com.evdanix.ssx.lib_common.http.ResponseFunction;
import com.evdanix.ssx.lib_common.rx.SchedulerTransformer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.InvitationBean;
import com.evdanix.ssx.lib_common.ssx.bean.MaxBookCouponBean;
import com.evdanix.ssx.lib_common.ssx.bean.UserTrackVo;
import com.evdanix.ssx.lib_common.viewmodel.BaseViewModel;

import duia.duiaapp.login.core.model.UserInfoEntity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

/**
 * The signed-in user's data on the self tab and the main screen: profile, invitation counts,
 * book coupons and recent footprints.
 */
public class SSXUserInfoVM extends BaseViewModel {

    /** The signed-in user (nothing is emitted while signed out). */
    public Observable<UserInfoEntity> getUserInfo() {
        return Observable.create(new ObservableOnSubscribe<UserInfoEntity>() {
            @Override
            public void subscribe(ObservableEmitter<UserInfoEntity> emitter) {
                UserInfoEntity user = LoginSessionHelper.getCurrentUser();
                if (user != null) {
                    emitter.onNext(user);
                }
                emitter.onComplete();
            }
        });
    }

    public Observable<InvitationBean> getInvitation(int userId) {
        return KeTangApiClient.getInstance().getKetangService().getInvitation("/users/invitation", userId)
                .flatMap(new ResponseFunction<InvitationBean>())
                .compose(new SchedulerTransformer<InvitationBean>());
    }

    /** The best book coupon the user holds for the sku. */
    public Observable<MaxBookCouponBean> getMaxBookCoupon(int userId, int sku, int appType) {
        return KeTangApiClient.getInstance().getKetangService().getMaxDiscount(userId, sku, appType)
                .flatMap(new ResponseFunction<MaxBookCouponBean>())
                .compose(new SchedulerTransformer<MaxBookCouponBean>());
    }

    /** Gives the user the sku's book coupon (after leaving the book shop) and answers it. */
    public Observable<MaxBookCouponBean> fetchMaxBookCoupon(int userId, int appType, int sku) {
        return KeTangApiClient.getInstance().getKetangService().sendDiscount(userId, appType, sku)
                .flatMap(new ResponseFunction<MaxBookCouponBean>())
                .compose(new SchedulerTransformer<MaxBookCouponBean>());
    }

    public Observable<List<UserTrackVo>> getFootprints(int userId, int appType) {
        return KeTangApiClient.getInstance().getKetangService().getNewUserTracks(userId, appType)
                .flatMap(new ResponseFunction<List<UserTrackVo>>())
                .compose(new SchedulerTransformer<List<UserTrackVo>>());
    }
}
