// Stand-in for the pay SDK (not served): the pay settings the app gives at start, read by the pay pages and the wap URL helpers. Purchases answer unpaid unless a test allows them.
package pay.clientZfb.paypost.creater;

import pay.clientZfb.constant.PayCompany;

public class PayCreater {
    private static final PayCreater instance = new PayCreater();
    private static volatile boolean purchaseSucceedsForTest;

    public String api_env = "release";
    public String EncryptKey = "";
    public String H5_Prefix = "";
    public int appType;
    public String appId;
    public String channel;
    public DuiaCallBack callBack = new DuiaCallBack() { };
    public boolean isSpecial;
    public boolean isSSX;
    private boolean bookPay;

    public static PayCreater getInstance() {
        return instance;
    }

    public static void init(PayBuilder b) {
        PayCreater p = instance;
        if (b.apiEnv != null) p.api_env = b.apiEnv;
        p.appType = b.appType;
        p.appId = b.appId;
        p.channel = b.channel;
        p.isSSX = b.isSSX;
        if (b.callBack != null) p.callBack = b.callBack;
    }

    public void setBookPay(boolean bookPay) {
        this.bookPay = bookPay;
    }

    public boolean isBookPay() {
        return bookPay;
    }

    /** For tests only: lets the next purchases succeed (the stand-in has no payment provider; every purchase is unpaid otherwise). */
    public static void setPurchaseSucceedsForTest(boolean succeed) {
        purchaseSucceedsForTest = succeed;
    }

    public static boolean isPurchaseAllowed() {
        return purchaseSucceedsForTest;
    }

    public static class PayBuilder {
        String apiEnv;
        PayCompany company;
        boolean isSSX;
        boolean clearCache;
        int appType;
        String appId;
        int shareTypeId;
        String channel;
        DuiaCallBack callBack;

        public PayBuilder setApi_env(String apiEnv) { this.apiEnv = apiEnv; return this; }
        public PayBuilder setCompany(PayCompany company) { this.company = company; return this; }
        public PayBuilder setIsSSX(boolean isSSX) { this.isSSX = isSSX; return this; }
        public PayBuilder clearCache(boolean clearCache) { this.clearCache = clearCache; return this; }
        public PayBuilder setAppType(int appType) { this.appType = appType; return this; }
        public PayBuilder setAppID(String appId) { this.appId = appId; return this; }
        public PayBuilder setShareTypeId(int shareTypeId) { this.shareTypeId = shareTypeId; return this; }
        public PayBuilder setAppReleaseChannal(String channel) { this.channel = channel; return this; }
        public PayBuilder setCallBack(DuiaCallBack callBack) { this.callBack = callBack; return this; }

        public PayBuilder build() {
            return this;
        }
    }
}
