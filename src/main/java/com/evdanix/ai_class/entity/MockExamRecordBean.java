/*
 * Holds a user's result for one mock exam as fields with plain accessors; it is nested in
 * MockExamBean and checks none of its values.
 */
package com.evdanix.ai_class.entity;

/**
 * The user's record of a mock exam: paper status 3 and write status 100 mean handed in and marked.
 */
public class MockExamRecordBean {
    private int mockId;
    private String userPaperId;
    private int paperStatus;
    private int writeStatus;
    /**
     * score is a double, so a mark with a fraction is kept; it reads 0.0 until set, which looks
     * the same as a real score of zero.
     */
    private double score;

    public int getMockId() {
        return mockId;
    }

    public void setMockId(int mockId) {
        this.mockId = mockId;
    }

    public String getUserPaperId() {
        return userPaperId;
    }

    public void setUserPaperId(String userPaperId) {
        this.userPaperId = userPaperId;
    }

    public int getPaperStatus() {
        return paperStatus;
    }

    public void setPaperStatus(int paperStatus) {
        this.paperStatus = paperStatus;
    }

    public int getWriteStatus() {
        return writeStatus;
    }

    public void setWriteStatus(int writeStatus) {
        this.writeStatus = writeStatus;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
