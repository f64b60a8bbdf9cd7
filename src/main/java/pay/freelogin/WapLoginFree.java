/*
 * Holds the parameters for a login-free web page jump: user and token identifiers, course, SKU,
 * order and exam identifiers, routing flags and options for the customer-service widget. It is a
 * plain serializable bean with no logic apart from its getters and setters. Many String getters
 * turn null into "" (halfScreen into "0"), so callers can join them into text without a null
 * check. The other String getters, such as getCi, getUid or getUt, can still return null. Setters
 * from setOrderNum onward return this so calls can be chained, while the earlier setters return
 * void.
 */
package pay.freelogin;

import java.io.Serializable;

/**
 * 免登陆实体
 */

public class WapLoginFree implements Serializable {


    private String ci;

    /**
     * rpid
     */
    private String rpid;

    /**
     * uid
     */
    private String uid;

    /**
     * tid
     */
    private String tid;


    /**
     * userId
     */
    private String userId;

    /**
     * classTypeId
     */
    private String classTypeId;


    /**
     * skuId
     */
    private String skuId;

    /**
     * groupId
     */
    private String groupId;

    /**
     * 课程id courseId
     */
    public String courseId;
    /**
     * scheduleId
     */
    public String scheduleId;

    /**
     * promotionId
     */
    private String promotionId;


    /**
     * 选择小能客服版本
     * 1:红色小能客服
     * 2:蓝色小能客服
     */
    private int consultType = 1;
    /**
     * xn_key 展示小能客服key
     */
    private String xn_key;
    /**
     * 小能Switch 小能开关
     * 1:开，展示小能客服 0:关
     */
    private int xnSwitch = 1;

    /**
     * 客户使用平台，0=iOS，1=Android
     */
    private int os;

    /**
     * channel
     */
    private String channel;

    /**
     * version
     */
    private String version;

    /**
     * 跳转获取点 tabType 1,条件课件 2，随机购买 3，精品课件 4，名师课程
     */
    private int tabType;

    /**
     * 0=新营销中心，1=试听课老落地页，2=NSE老营销中心
     */
    private int appType;


    /**
     * 半屏H5
     */
    private String halfScreen;


    /**
     * classId
     */
    private String classId;

    /**
     * orderId
     */
    private String orderId;


    /**
     * sku sku
     */
    private String sku;

    /**
     * comId
     */
    private String comId;

    /**
     * 试题类型
     */
    private String urlType;

    private String class_studentId;

    /**
     * chapterId
     */
    private String chapterId;


    /**
     * 成功课程详情
     * 1 ：返回课程详情
     * 2：成为直接跳转老的订单页
     */
    private int share = 1;

    /**
     * closePay 0:s关闭支付页，1，不关闭支付页
     */
    private int closePay;
    /**
     * 1,系列课程  0,单课程
     */
    private int series;

    /**
     * bookShop 1,书店购买 0单买
     */
    private int bookShop;

    /**
     * flashSaleId 限时抢购活动ID
     */
    private String flashSaleId;



    /**
     * 跳转，1 分享 0 非分享
     */
    private int shareType;


    /**
     * page :
     * -1：自主跳转到营销页
     * 4：课程详情 今日课表
     */
    private String page;


    /**
     * 练习id
     */
    private String nid;

    /**
     * 话题id
     */
    private String topicId;

    /**
     * 用户token
     */
    private String ut;

    /**
     * 判断成功失败跳出页
     */
    private String status;
    /**
     * payNum 支付价格
     */
    private String payNum;

    /**
     * orderNum 订单编号
     */
    private String orderNum;

    /**
     * userPaperId 附赠 userPaperId
     */
    private String userPaperId;

    /**
     * paperId 模考paperId
     */
    private String paperId;

    /**
     * contestId 模考contestId
     */
    private String contestId;

    /**
     * mockName 模考报告 名字
     */
    private String mockName;

    /**
     * type  2 跳首页  1 跳转模考大赛  0跳转话题
     */
    private String type;

    /**
     * actId  参加活动占位ID  一般后台给
     */
    private String actId;

    /**
     * getType  1 奖品中心 2 新人178活动
     */
    private String getType;


    /**
     * getTypeValue  参加活动占位ID  一般后台给
     */
    private String getTypeValue;


    /**
     * xnNum  小能展示几次
     */
    private int xnNum;


    /**
     * Unset int fields such as series, bookShop, shareType and closePay read as 0, which by their
     * field comments means the single-course, single-purchase, non-share or close-pay case.
     */
    public int getSeries() {
        return series;
    }

    public void setSeries(int series) {
        this.series = series;
    }

    public int getBookShop() {
        return bookShop;
    }

    public void setBookShop(int bookShop) {
        this.bookShop = bookShop;
    }

    public String getFlashSaleId() {
        return flashSaleId;
    }

    public void setFlashSaleId(String flashSaleId) {
        this.flashSaleId = flashSaleId;
    }


    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    /**
     * Returns 0 when never set, which the field comment maps to iOS, so an unset object looks like
     * an iOS request.
     */
    public int getOs() {
        return os;
    }

    public void setOs(int os) {
        this.os = os;
    }


    /**
     * courseId and scheduleId are public fields, so callers can also read or write them directly
     * without these accessors.
     */
    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Unlike the defaulting getters further down, this returns the raw field and may be null.
     */
    public String getCi() {
        return ci;
    }

    public void setCi(String ci) {
        this.ci = ci;
    }

    public String getRpid() {
        return rpid;
    }

    public void setRpid(String rpid) {
        this.rpid = rpid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getClassTypeId() {
        return classTypeId;
    }

    public void setClassTypeId(String classTypeId) {
        this.classTypeId = classTypeId;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getClass_studentId() {
        return class_studentId;
    }

    public void setClass_studentId(String class_studentId) {
        this.class_studentId = class_studentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUt() {
        return ut;
    }

    public void setUt(String ut) {
        this.ut = ut;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    /**
     * Returns 0 when never set, the first case in the appType field comment.
     */
    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    /**
     * A null field reads as "0", so callers never see null here. An empty string set by a caller
     * is still returned as it is, not replaced.
     */
    public String getHalfScreen() {
        return null == halfScreen ? "0" : halfScreen;
    }

    public void setHalfScreen(String halfScreen) {
        this.halfScreen = halfScreen;
    }


    public String getXn_key() {
        return xn_key;
    }

    public void setXn_key(String xn_key) {
        this.xn_key = xn_key;
    }

    /**
     * Starts at 1 from the field initialiser, so the first widget version applies unless a caller
     * sets another value.
     */
    public int getConsultType() {
        return consultType;
    }

    public void setConsultType(int consultType) {
        this.consultType = consultType;
    }

    /**
     * Defaults to 1 (widget shown), so the widget stays on unless a caller sets 0.
     */
    public int getXnSwitch() {
        return xnSwitch;
    }

    public void setXnSwitch(int xnSwitch) {
        this.xnSwitch = xnSwitch;
    }

    /**
     * A null skuId reads as "", so string joining gives an empty value rather than the text
     * "null". The same rule holds for groupId, promotionId, channel, version and the later String
     * getters.
     */
    public String getSkuId() {
        return null == skuId ? "" : skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getGroupId() {
        return null == groupId ? "" : groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPromotionId() {
        return null == promotionId ? "" : promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }

    /**
     * Defaults to 1 from the field initialiser, the first of the two share outcomes in the field
     * comment.
     */
    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public String getChannel() {
        return null == channel ? "" : channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getVersion() {
        return null == version ? "" : version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns 0 when unset, which matches none of the 1 to 4 tab types in the field comment, so
     * readers must handle it as its own case.
     */
    public int getTabType() {
        return tabType;
    }

    public void setTabType(int tabType) {
        this.tabType = tabType;
    }

    /**
     * The price is kept as a String, so no numeric parsing or rounding happens in this class.
     */
    public String getPayNum() {
        return null == payNum ? "" : payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public String getOrderNum() {
        return null == orderNum ? "" : orderNum;
    }

    /**
     * Returns this, so chains such as setOrderNum(n).setClosePay(1).setXnNum(2) work. A chain
     * cannot start from the void setters above, because they return nothing.
     */
    public WapLoginFree setOrderNum(String orderNum) {
        this.orderNum = orderNum;
        return this;
    }

    public int getClosePay() {
        return closePay;
    }

    public WapLoginFree setClosePay(int closePay) {
        this.closePay = closePay;
        return this;
    }

    public String getUserPaperId() {
        return null == userPaperId ? "" : userPaperId;
    }

    public WapLoginFree setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
        return this;
    }

    public String getContestId() {
        return null == contestId ? "" : contestId;
    }

    public WapLoginFree setContestId(String contestId) {
        this.contestId = contestId;
        return this;
    }

    public String getPaperId() {
        return null == paperId ? "" : paperId;
    }

    public WapLoginFree setPaperId(String paperId) {
        this.paperId = paperId;
        return this;
    }

    public String getMockName() {
        return null == mockName ? "" : mockName;
    }

    public WapLoginFree setMockName(String mockName) {
        this.mockName = mockName;
        return this;
    }

    public String getType() {
        return null == type ? "" : type;
    }

    public WapLoginFree setType(String type) {
        this.type = type;
        return this;
    }

    public String getActId() {
        return null == actId ? "" : actId;
    }

    public WapLoginFree setActId(String actId) {
        this.actId = actId;
        return this;
    }

    public String getGetType() {
        return null == getType ? "" : getType;
    }

    public WapLoginFree setGetType(String getType) {
        this.getType = getType;
        return this;
    }

    /**
     * Same null-to-"" rule as the other getters here, only with the comparison written the other
     * way round.
     */
    public String getGetTypeValue() {
        return getTypeValue == null ? "" : getTypeValue;
    }

    public WapLoginFree setGetTypeValue(String getTypeValue) {
        this.getTypeValue = getTypeValue;
        return this;
    }

    /**
     * An int field, so unset reads as 0 rather than "".
     */
    public int getXnNum() {
        return xnNum;
    }

    /**
     * Returns this like the other setters from setOrderNum onward.
     */
    public WapLoginFree setXnNum(int xnNum) {
        this.xnNum = xnNum;
        return this;
    }
}
