package com.evdanix.qbank.bean.home;

/**
 * A question-bank subject of the user's sku.
 */
public class HomeSubjectEntity {
    private long id;
    private String subName;

    public long getId() {
        return id;
    }

    public String getSubName() {
        return subName;
    }
}
