package com.evdanix.mock.entity;

/**
 * A mock exam statistic as sent to the server (JSON): which exam, where it was tapped, who.
 */
public class AIMockStatisticRequestEntity {
    public int skuCode;
    public String activityUid;
    public String buryPosition;
    public String userId;
}
