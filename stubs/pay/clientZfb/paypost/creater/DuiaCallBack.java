// Stand-in for the pay SDK (not served): what the pay pages ask of the app; the app overrides these (defaults do nothing).
package pay.clientZfb.paypost.creater;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import pay.freelogin.WapLoginFreeUser;
import pay.webview.BookInfo;

public abstract class DuiaCallBack {
    public boolean openCookie() { return false; }
    /** Asked when the user leaves a book pay page; false keeps the page open. */
    public boolean bookCanBack(BookInfo bookInfo, Activity context) { return true; }
    public void jumpToLogin(Context context, String feedbackJson) { }
    public void jumpToGoodsDetail(Bundle bundle) { }
    public void jumpToClass(Bundle bundle) { }
    public WapLoginFreeUser getWapLoginUser() { return null; }
    public void payBookSuccess(String orderNum) { }
    public void operateBookSuccess(Bundle bundle) { }
    public void jsToDayPractice(Context context) { }
    public void showDialog(Context context, int packageId) { }
    public void js_jumpToGoodsList(String skuId) { }
    public void js_jumpToGoodsDetail(String comId) { }
    public void SJJ_showDialog(Activity activity, String skuId, int entryClass) { }
    public void jsToBookOrderList(Context context) { }
    public void login(Bundle bundle) { }
    public String getToken() { return "-1"; }
    public void goMain() { }
    public Context getContext() { return null; }
    public void notifyClassCourseType(String courseType, String classId) { }

    /** The app's user (getWapLoginUser) with this install's device id: ANDROID_ID, else an id made once and kept. */
    public WapLoginFreeUser getWapUserInfo() {
        WapLoginFreeUser user = getWapLoginUser();
        if (user == null) user = new WapLoginFreeUser(0, "", "", "");
        Context c = getContext();
        if (c != null) {
            String id = Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences p = c.getSharedPreferences("pay_device", Context.MODE_PRIVATE);
                id = p.getString("deviceId", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    p.edit().putString("deviceId", id).apply();
                }
            }
            user.setDeviceId(id);
        }
        return user;
    }
}
