/*
 * Read-only record of four strings, sfzmhm, xm, ljjf and cclzrq; it is Serializable, and
 * CXYApplication keeps a list of these records.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class DrivingLicense implements Serializable {

    private String sfzmhm;
    private String xm;
    private String ljjf;
    private String cclzrq;

    public String getSfzmhm() {
        return sfzmhm;
    }

    public String getXm() {
        return xm;
    }

    public String getLjjf() {
        return ljjf;
    }

    public String getCclzrq() {
        return cclzrq;
    }
}
