/*
 * Three int flags with plain accessors. A flag that is never set stays 0, so it reads as closed
 * under the rule that 1 means open.
 */
package com.evdanix.ssx.lib_common.ssx.bean;

/**
 * 模考开关：mock/estimate 为 1 时模考/估分入口开放，mockLimit 为 1 时走限时模考。
 */
public class MockConfig {
    private int mock;
    private int estimate;
    private int mockLimit;

    public int getMock() { return mock; }
    public void setMock(int mock) { this.mock = mock; }
    public int getEstimate() { return estimate; }
    public void setEstimate(int estimate) { this.estimate = estimate; }
    public int getMockLimit() { return mockLimit; }
    public void setMockLimit(int mockLimit) { this.mockLimit = mockLimit; }
}
