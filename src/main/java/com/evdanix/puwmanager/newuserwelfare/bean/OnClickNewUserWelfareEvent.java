package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * Posted when the user taps the new-user welfare popup: open the consultation of this consultant id.
 */
public class OnClickNewUserWelfareEvent {
    private final String xiaoNengId;

    public OnClickNewUserWelfareEvent(String xiaoNengId) {
        this.xiaoNengId = xiaoNengId;
    }

    public String getXiaoNengId() {
        return xiaoNengId;
    }
}
