/*
 * Plain holder of four values with getters and setters. permits is a String array, while prohibits
 * is a single String, so callers read the two differently.
 */
package com.dortelio.mobile.cxy.bean;

public class LimitInfo {

    /**
     * 限行尾号
     */
    private String tailNumber;
    /**
     * 允许行驶车辆尾号
     */
    private String[] permits;
    /**
     * 禁止行驶车辆尾号
     */
    private String prohibits;
    /**
     * 绕行建议
     */
    private String detouradvice;

    public String getTailNumber() {
        return tailNumber;
    }

    public void setTailNumber(String tailNumber) {
        this.tailNumber = tailNumber;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this object. The result is
     * null until setPermits is called.
     */
    public String[] getPermits() {
        return permits;
    }

    /**
     * Keeps the caller's array rather than a copy; later edits to it by the caller show here.
     */
    public void setPermits(String[] permits) {
        this.permits = permits;
    }

    public String getProhibits() {
        return prohibits;
    }

    public void setProhibits(String prohibits) {
        this.prohibits = prohibits;
    }

    public String getDetouradvice() {
        return detouradvice;
    }

    public void setDetouradvice(String detouradvice) {
        this.detouradvice = detouradvice;
    }
}
