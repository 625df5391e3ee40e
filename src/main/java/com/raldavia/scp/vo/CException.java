/*
 * Holds one exception record: a position string, an exception ID and a grade that starts at 1
 * unless set. It has plain getters and setters with no validation.
 */
package com.raldavia.scp.vo;

/**
 * 功能: 异常
 */

public class CException {

    /**
     * 异常位置
     */
    private String postion;
    /**
     * 异常ID
     */
    private String exceId;

    /**
     * 异常级别
     */
    private int abnormalGrade = 1;

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public String getExceId() {
        return exceId;
    }

    public void setExceId(String exceId) {
        this.exceId = exceId;
    }

    public int getAbnormalGrade() {
        return abnormalGrade;
    }

    public void setAbnormalGrade(int abnormalGrade) {
        this.abnormalGrade = abnormalGrade;
    }
}
