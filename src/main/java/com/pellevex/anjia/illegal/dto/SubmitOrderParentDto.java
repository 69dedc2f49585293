/*
 * Plain value holder for one order group's penalty points, fine and service charge. The
 * constructor sets all three at once, and the setters change them one at a time.
 */
package com.pellevex.anjia.illegal.dto;

public class SubmitOrderParentDto  {
    private int score;//罚分
    private double fine;//罚款
    private double serviceCharge;//服务费

    public SubmitOrderParentDto(int score, double fine, double serviceCharge) {
        this.score = score;
        this.fine = fine;
        this.serviceCharge = serviceCharge;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public double getFine() {
        return fine;
    }

    public void setFine(double fine) {
        this.fine = fine;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }
}
