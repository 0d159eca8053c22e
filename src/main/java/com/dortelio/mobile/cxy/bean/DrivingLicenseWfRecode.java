/*
 * Read-only, Serializable record of eighteen string fields, each with a plain getter and no
 * setter, so the code here never changes a record after it is filled.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

/**
 * Every field is a String, so any arithmetic or date handling on these values needs parsing and a
 * null check first.
 */
public class DrivingLicenseWfRecode implements Serializable {

    private String hphm;
    private String hpzl;
    private String jdsbh;
    private String jszh;
    private String dsr;
    private String wfsj;
    private String wfdz;
    private String wfxw;
    private String wfxwmc;
    private String wfjfs;
    private String fkje;
    private String znj;
    private String zqmj;
    private String fxjg;
    private String cljg;
    private String cljgmc;
    private String clsj;
    private String wflx;

    public String getHphm() {
        return hphm;
    }

    public String getHpzl() {
        return hpzl;
    }

    public String getJdsbh() {
        return jdsbh;
    }

    public String getJszh() {
        return jszh;
    }

    public String getDsr() {
        return dsr;
    }

    public String getWfsj() {
        return wfsj;
    }

    public String getWfdz() {
        return wfdz;
    }

    public String getWfxw() {
        return wfxw;
    }

    public String getWfxwmc() {
        return wfxwmc;
    }

    public String getWfjfs() {
        return wfjfs;
    }

    public String getFkje() {
        return fkje;
    }

    public String getZnj() {
        return znj;
    }

    public String getZqmj() {
        return zqmj;
    }

    public String getFxjg() {
        return fxjg;
    }

    public String getCljg() {
        return cljg;
    }

    public String getCljgmc() {
        return cljgmc;
    }

    public String getClsj() {
        return clsj;
    }

    public String getWflx() {
        return wflx;
    }
}
