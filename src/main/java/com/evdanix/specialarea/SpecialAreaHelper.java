package com.evdanix.specialarea;

import com.evdanix.specialarea.model.bean.UserBean;

/**
 * State of the special area module: current sku, signed-in user (null when signed out) and vip.
 */
public class SpecialAreaHelper {
    private static int skuId;
    private static UserBean user;
    private static boolean vip;

    public static void setSkuId(int skuId) {
        SpecialAreaHelper.skuId = skuId;
    }

    public static int getSkuId() {
        return skuId;
    }

    public static void setUser(UserBean user) {
        SpecialAreaHelper.user = user;
    }

    public static UserBean getUser() {
        return user;
    }

    public static void setVip(boolean vip) {
        SpecialAreaHelper.vip = vip;
    }

    public static boolean isVip() {
        return vip;
    }
}
