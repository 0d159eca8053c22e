/*
 * Serializable record of one item with twenty-four string fields, each with a getter and setter
 * and no other logic. Many getters substitute a default for null, but not the same one. Some
 * return "", others return "0", and getDabh, getWfdd, getJkfs, getFxjgmc and getXxly return null
 * unchanged. Nothing is parsed or validated, so a "0" default is a string, not a number.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class CarRecode implements Serializable {

    private String xh;

    private String hpzl;
    /**
     *号牌号码
     */
    private String hphm;

    private String jdsbh;

    /**
     *驾驶证号
     */
    private String jszh;

    /**
     *档案编号
     */
    private String dabh;

    /**
     *当事人
     */
    private String dsr;

    /**
     *违法时间
     */
    private String wfsj;

    /**
     *违法地点
     */
    private String wfdd;

    /**
     *违法地址
     */
    private String wfdz;

    /**
     * 违法行为
     */
    private String wfxw;

    /**
     *违法行为名称
     */
    private String wfxwmc;

    /**
     * 违法减分数
     */
    private String wfjfs;

    /**
     *罚款金额
     */
    private String fkje;

    private String znj;

    private String zqmj;

    private String jkfs;

    /**
     * 发现机关
     */
    private String fxjg;
    /**
     * 发现机关名称
     */
    private String fxjgmc;

    /**
     * 处理机关
     */
    private String cljg;
    /**
     * 处理机关名称
     */
    private String cljgmc;
    /**
     * 处理时间
     */
    private String clsj;
    /**
     * 信息来源
     */
    private String xxly;
    /**
     * 违法类型
     */
    private String wflx;
    public String getHpzl() {
        return hpzl == null ?"":hpzl;
    }

    public void setHpzl(String hpzl) {
        this.hpzl = hpzl;
    }

    public String getHphm() {
        return hphm == null?"":hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getJdsbh() {
        return jdsbh==null?"":jdsbh;
    }

    public void setJdsbh(String jdsbh) {
        this.jdsbh = jdsbh;
    }

    public String getJszh() {
        return jszh==null?"":jszh;
    }

    public void setJszh(String jszh) {
        this.jszh = jszh;
    }

    /**
     * Unlike most getters here, this returns null when the field is unset, so callers must check
     * for it.
     */
    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
    }

    public String getDsr() {
        return dsr==null?"":dsr;
    }

    public void setDsr(String dsr) {
        this.dsr = dsr;
    }

    /**
     * A null falls back to "0" rather than "". Display code therefore sees "0" for a record whose
     * value was never set.
     */
    public String getWfsj() {
        return wfsj == null ? "0" : wfsj;
    }

    public void setWfsj(String wfsj) {
        this.wfsj = wfsj;
    }

    /**
     * Returns null as-is, while the neighbouring getWfdz returns "0" for null; the two need
     * different null handling.
     */
    public String getWfdd() {
        return wfdd;
    }

    public void setWfdd(String wfdd) {
        this.wfdd = wfdd;
    }

    /**
     * Defaults to "0", not "", when unset.
     */
    public String getWfdz() {
        return wfdz == null?"0":wfdz;
    }

    public void setWfdz(String wfdz) {
        this.wfdz = wfdz;
    }

    public String getWfxw() {
        return wfxw==null?"":wfxw;
    }

    public void setWfxw(String wfxw) {
        this.wfxw = wfxw;
    }

    /**
     * Also defaults to "0", so an unset value reads back as "0" rather than as an empty text.
     */
    public String getWfxwmc() {
        return wfxwmc==null?"0":wfxwmc;
    }

    public void setWfxwmc(String wfxwmc) {
        this.wfxwmc = wfxwmc;
    }

    /**
     * The "0" default lets a caller parse the value without a null check. For example,
     * Integer.parseInt on an unset field gets "0" and returns 0. A non-numeric stored string still
     * makes parseInt throw NumberFormatException.
     */
    public String getWfjfs() {
        return wfjfs == null?"0":wfjfs;
    }

    public void setWfjfs(String wfjfs) {
        this.wfjfs = wfjfs;
    }

    /**
     * The same "0" default applies, so an unset amount parses as zero instead of failing on null.
     */
    public String getFkje() {
        return fkje==null?"0":fkje;
    }

    public void setFkje(String fkje) {
        this.fkje = fkje;
    }

    public String getZnj() {
        return znj==null?"":znj;
    }

    public void setZnj(String znj) {
        this.znj = znj;
    }

    public String getZqmj() {
        return zqmj==null?"":zqmj;
    }

    public void setZqmj(String zqmj) {
        this.zqmj = zqmj;
    }

    /**
     * Returns null when unset, like getDabh and getWfdd.
     */
    public String getJkfs() {
        return jkfs;
    }

    public void setJkfs(String jkfs) {
        this.jkfs = jkfs;
    }

    public String getFxjg() {
        return fxjg==null?"":fxjg;
    }

    public void setFxjg(String fxjg) {
        this.fxjg = fxjg;
    }

    public String getFxjgmc() {
        return fxjgmc;
    }

    public void setFxjgmc(String fxjgmc) {
        this.fxjgmc = fxjgmc;
    }

    public String getCljg() {
        return cljg ==null?"":cljg;
    }

    public void setCljg(String cljg) {
        this.cljg = cljg;
    }

    public String getCljgmc() {
        return cljgmc ==null?"":cljgmc;
    }

    public void setCljgmc(String cljgmc) {
        this.cljgmc = cljgmc;
    }

    public String getClsj() {
        return clsj ==null?"":clsj;
    }

    public void setClsj(String clsj) {
        this.clsj = clsj;
    }

    public String getXh() {
        return xh==null?"":xh;
    }

    public void setXh(String xh) {
        this.xh = xh;
    }

    /**
     * Passes null through unchanged.
     */
    public String getXxly() {
        return xxly;
    }

    public void setXxly(String xxly) {
        this.xxly = xxly;
    }

    /**
     * Defaults to "0", matching getWfsj and getFkje rather than the "" used by most getters.
     */
    public String getWflx() {
        return wflx ==null?"0":wflx;
    }

    public void setWflx(String wflx) {
        this.wflx = wflx;
    }
}
