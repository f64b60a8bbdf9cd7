package com.evdanix.qbank_transfer.bean;

/**
 * One coming exam of the user's subject: name and date (epoch millis).
 */
public class HomeExamInfosEntity {
    private String examName;
    private long examDate;

    public String getExamName() {
        return examName;
    }

    public long getExamDate() {
        return examDate;
    }
}
