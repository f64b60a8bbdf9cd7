/*
 * A plain holder for one homework row: course name, status code and accuracy, with no checks on
 * any value.
 */
package com.evdanix.ai_class.entity;

/**
 * A homework row of the learning report (status 100 = done).
 */
public class ClassLearnHWorkBean {
    private String courseName;
    private int status;
    /**
     * Accuracy is stored as given, with no range limit or rounding applied here.
     */
    private double accuracy;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }
}
