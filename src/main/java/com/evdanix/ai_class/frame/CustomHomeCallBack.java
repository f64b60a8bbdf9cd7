/*
 * Lists what the host app supplies to the class module. AiClassFrameHelper wraps only a few of
 * these with defaults for a missing callback; the rest are reached through getCallBack, which
 * returns null before init.
 */
package com.evdanix.ai_class.frame;

import android.content.Context;

import com.evdanix.tool_core.entity.BannerEntity;

import java.util.List;

/**
 * What the host app tells the class module (set once through AiClassFrameHelper.init).
 */
public interface CustomHomeCallBack {
    long getMenuIdBySkuId(long skuId);

    String getWxOpenID();

    boolean isSkuHasZx(long skuId);

    void jumpWxRemindAction();

    void jumpWxGZHBindAction();

    boolean isSkuHasJF(long skuId);

    void jumpIntegralHomeAction();

    boolean isSkuHasSPTK(long skuId);

    void jumpToVideoList(long skuId);

    boolean isSkuHasBDC(long skuId);

    boolean isSkuHasBJGG(long skuId);

    void jumpToQbankHome(long skuId);

    void syncSkuInfo(long skuId);

    String getSkuNameById(long skuId);

    boolean isShowClassVideo();

    boolean isShowClassCheck();

    boolean isShowClassQBank();

    String getClassListFragment();

    /**
     * Receives the decoded class list, which is empty rather than null when nothing is stored;
     * returning null makes getClassList keep the unadjusted list.
     */
    List<ClassListBean> handleCustomClassList(List<ClassListBean> classListBeanList);

    List<Integer> getValidClassId();

    void setClassReportRankNotice(String rankNotice);

    /**
     * Takes an int skuId, where most sku methods here take a long.
     */
    void resetTkSkuInfo(int skuId);

    void resetTkSubjectData(int skuId, String skuName, int hasCert);

    int getCourseHomeAdPosition();

    boolean isShowAgreement();

    void handleClassAdJump(Context context, int adPosition, BannerEntity banner, String userMobile, String brandName, boolean allowSwitchSku);
}
