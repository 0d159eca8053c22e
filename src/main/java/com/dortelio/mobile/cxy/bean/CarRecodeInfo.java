/*
 * Groups one query result: header string fields, a DrivingLicense object and a list of CarRecode
 * items. The jsz and records fields start as fresh objects, so a new instance returns neither as
 * null. If null is later stored, getRecords rebuilds an empty list but getJsz returns the null.
 */
package com.dortelio.mobile.cxy.bean;

import java.util.ArrayList;
import java.util.List;

public class CarRecodeInfo {

    /**
     * 号牌号码
     */
    private String hphm;
    /**
     * 号牌种类
     */
    private String hpzl;
    /**
     * 车辆类型
     */
    private String cllx;
    /**
     * 有效期止
     */
    private String yxqz;

    /**
     * 驾驶证信息
     */
    private DrivingLicense jsz = new DrivingLicense();

    private String cxrq;

    private List<CarRecode> records = new ArrayList<>();

    public String getHphm() {
        return hphm==null?"":hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getHpzl() {
        return hpzl ==null?"":hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getCllx() {
        return cllx;
    }

    public void setCllx(String cllx) {
        this.cllx = cllx;
    }

    public String getYxqz() {
        return yxqz;
    }

    public void setYxqz(String yxqz) {
        this.yxqz = yxqz;
    }

    /**
     * Returns null if setJsz(null) was called; unlike getRecords, nothing replaces it.
     */
    public DrivingLicense getJsz() {
        return jsz;
    }

    public void setJsz(DrivingLicense jsz) {
        this.jsz = jsz;
    }

    public String getCxrq() {
        return cxrq;
    }

    public void setCxrq(String cxrq) {
        this.cxrq = cxrq;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it. A caller can therefore add
     * items to the returned list even after setRecords(null).
     */
    public List<CarRecode> getRecords() {
        if (records == null) records = new ArrayList<>();
        return records;
    }

    /**
     * Stores the given list itself, not a copy, so the caller's later changes to it show through
     * getRecords.
     */
    public void setRecords(List<CarRecode> records) {
        this.records = records;
    }
}
