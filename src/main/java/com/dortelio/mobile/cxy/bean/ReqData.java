/*
 * Serializable holder of eight string fields with plain getters and setters. Unlike CarRecode, no
 * getter substitutes a default, so any field never set reads back as null.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class ReqData implements Serializable {

    /**
     *号牌种类
     */
    private String Hpzl;
    /**
     *金额
     */
    private String Amount;

    /**
     *违法时间
     */
    private String Wfsj;

    /**
     *违法行为名称
     */
    private String Wfxwmc;

    /**
     *号牌号码
     */
    private String Hphm;

    /**
     * 违法减分数
     */
    private String Wfjfs;

    /**
     * 违法行为
     */
    private String Wfxw;

    /**
     *违法地址
     */
    private String Wfdz;

    public  String getHpzl() {
        return Hpzl;
    }

    public  void setHpzl(String hpzl) {
        Hpzl = hpzl;
    }

    /**
     * Returned as stored. Being a String, a value such as "50.00" must be parsed by the caller,
     * for example with new BigDecimal("50.00"); null means it was never set.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    /**
     * No default applies here, so an unset value is null rather than the "0" CarRecode.getWfsj
     * would give.
     */
    public String getWfsj() {
        return Wfsj;
    }

    public void setWfsj(String wfsj) {
        Wfsj = wfsj;
    }

    public String getWfxwmc() {
        return Wfxwmc;
    }

    public void setWfxwmc(String wfxwmc) {
        Wfxwmc = wfxwmc;
    }

    public String getHphm() {
        return Hphm;
    }

    public void setHphm(String hphm) {
        Hphm = hphm;
    }

    /**
     * Kept as a string. Parsing it, for example Integer.parseInt("3") giving 3, is left to the
     * caller, and a null makes parseInt throw NumberFormatException.
     */
    public String getWfjfs() {
        return Wfjfs;
    }

    public void setWfjfs(String wfjfs) {
        Wfjfs = wfjfs;
    }

    public String getWfxw() {
        return Wfxw;
    }

    public void setWfxw(String wfxw) {
        Wfxw = wfxw;
    }

    public String getWfdz() {
        return Wfdz;
    }

    public void setWfdz(String wfdz) {
        Wfdz = wfdz;
    }

}
