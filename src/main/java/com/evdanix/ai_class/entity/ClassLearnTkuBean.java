/*
 * A plain holder for one question-bank row: paper type and name, mock name, completion code,
 * correct rate and score. Each field has a getter and a setter, and nothing is validated.
 */
package com.evdanix.ai_class.entity;

/**
 * A question-bank row of the learning report (doStatus 100 = done).
 */
public class ClassLearnTkuBean {
    private int paperType;
    private String paperName;
    /**
     * paperName and mockName are separate fields, and nothing here chooses between them.
     */
    private String mockName;
    private int doStatus;
    /**
     * correct is a double, while userScore is kept as a String exactly as received.
     */
    private double correct;
    private String userScore;

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getMockName() {
        return mockName;
    }

    public void setMockName(String mockName) {
        this.mockName = mockName;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    public double getCorrect() {
        return correct;
    }

    public void setCorrect(double correct) {
        this.correct = correct;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }
}
