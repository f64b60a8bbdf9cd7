/*
 * Pairs two optional tips of the same nested type. Either reference may be null, so check it
 * before reading id or popUpsUrl.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 最近一场模考/估分的弹窗提示，各自可为空。
 */
public class MockTipBean {
    /**
     * Null when there is no mock tip. An absent estimate tip is null in the same way.
     */
    private MockTipDetail mock;
    private MockTipDetail estimate;

    public MockTipDetail getMock() { return mock; }
    public void setMock(MockTipDetail mock) { this.mock = mock; }
    public MockTipDetail getEstimate() { return estimate; }
    public void setEstimate(MockTipDetail estimate) { this.estimate = estimate; }

    /** 一条提示：id（每条只弹一次）和弹窗图片地址 */
    public static class MockTipDetail {
        /**
         * Reads 0 when missing, so a stored "already shown" id of 0 could match an empty tip.
         */
        private int id;
        private String popUpsUrl;

        public int getId() { return id; }
        public void setId(int id) { this.id = id; }
        public String getPopUpsUrl() { return popUpsUrl; }
        public void setPopUpsUrl(String popUpsUrl) { this.popUpsUrl = popUpsUrl; }
    }
}
