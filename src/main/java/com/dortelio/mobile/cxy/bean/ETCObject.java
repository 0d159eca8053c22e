/*
 * Plain holder of twenty string fields, each with a getter and setter and no other logic. No
 * getter substitutes a default, so any field never set reads back as null. Amounts and flags are
 * all kept as strings. Nothing here parses, checks or converts them, so that work falls to the
 * code that fills or reads the object.
 */
package com.dortelio.mobile.cxy.bean;

public class ETCObject {
    /** 号牌号码 */
    private String hphm;
    /** 持卡人姓名 */
    private String czxm;
    /** 客户卡编号 */
    private String khbh;
    /** OBU编号 */
    private String obu;
    /** 车辆类型 */
    private String cx;
    /** 证件类型 */
    private String zjlx;
    /** 证件号码 */
    private String zjhm;
    /** 是否办理储蓄卡自动缴费 */
    private String sfzcycjf;
    /** 是否办理DEP缴费功能 */
    private String sfzcdep;
    /** 是否支持新能源车辆储蓄缴费方式 */
    private String sfzcnyhp;
    /** 购买新能源汽车减征车船税优惠金额 */
    private String gmnyhpyjzdje;
    /** 签约银行 */
    private String qyyh;
    /** 签约账号(人工协议书号) */
    private String qyzh;
    /** 签约状态 */
    private String qyzt;
    /**卡余额(单位分)*/
    private String ye;
    /**签发金额(单位分)*/
    private String qfje;
    /**征收金额(单位分)*/
    private String znj;
    /** 新能源购买年度 */
    private String nyhpbz;
    /** DEP卡购买年度数量 */
    private String depkjndnfsl;
    /**拟缴费金额(单位分)*/
    private String jfje;

    public String getHphm() {
        return hphm;
    }

    public void setHphm(String hphm) {
        this.hphm = hphm;
    }

    public String getCzxm() {
        return czxm;
    }

    public void setCzxm(String czxm) {
        this.czxm = czxm;
    }

    public String getKhbh() {
        return khbh;
    }

    public void setKhbh(String khbh) {
        this.khbh = khbh;
    }

    public String getObu() {
        return obu;
    }

    public void setObu(String obu) {
        this.obu = obu;
    }

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getZjlx() {
        return zjlx;
    }

    public void setZjlx(String zjlx) {
        this.zjlx = zjlx;
    }

    public String getZjhm() {
        return zjhm;
    }

    public void setZjhm(String zjhm) {
        this.zjhm = zjhm;
    }

    /**
     * Returns the flag exactly as stored. Nothing here limits it to particular values, and an
     * unset flag is null, not a false-like default.
     */
    public String getSfzcycjf() {
        return sfzcycjf;
    }

    /**
     * Accepts any string, including null or an empty one; no validation happens on assignment.
     */
    public void setSfzcycjf(String sfzcycjf) {
        this.sfzcycjf = sfzcycjf;
    }

    public String getSfzcdep() {
        return sfzcdep;
    }

    public void setSfzcdep(String sfzcdep) {
        this.sfzcdep = sfzcdep;
    }

    public String getSfzcnyhp() {
        return sfzcnyhp;
    }

    public void setSfzcnyhp(String sfzcnyhp) {
        this.sfzcnyhp = sfzcnyhp;
    }

    public String getGmnyhpyjzdje() {
        return gmnyhpyjzdje;
    }

    public void setGmnyhpyjzdje(String gmnyhpyjzdje) {
        this.gmnyhpyjzdje = gmnyhpyjzdje;
    }

    public String getQyyh() {
        return qyyh;
    }

    public void setQyyh(String qyyh) {
        this.qyyh = qyyh;
    }

    public String getQyzh() {
        return qyzh;
    }

    public void setQyzh(String qyzh) {
        this.qyzh = qyzh;
    }

    public String getQyzt() {
        return qyzt;
    }

    public void setQyzt(String qyzt) {
        this.qyzt = qyzt;
    }

    /**
     * Returns the raw string. A caller needing a number must parse it: Long.parseLong("1500")
     * gives 1500, while an unset field gives null, which parseLong rejects with
     * NumberFormatException.
     */
    public String getYe() {
        return ye;
    }

    public void setYe(String ye) {
        this.ye = ye;
    }

    /**
     * Same raw-string rule as getYe: nothing converts or checks the stored text.
     */
    public String getQfje() {
        return qfje;
    }

    public void setQfje(String qfje) {
        this.qfje = qfje;
    }

    public String getZnj() {
        return znj;
    }

    public void setZnj(String znj) {
        this.znj = znj;
    }

    public String getNyhpbz() {
        return nyhpbz;
    }

    public void setNyhpbz(String nyhpbz) {
        this.nyhpbz = nyhpbz;
    }

    public String getDepkjndnfsl() {
        return depkjndnfsl;
    }

    public void setDepkjndnfsl(String depkjndnfsl) {
        this.depkjndnfsl = depkjndnfsl;
    }

    /**
     * No link to getYe or getQfje is kept here. Comparing this amount with the balance, or
     * subtracting them, is left to callers after they parse both strings.
     */
    public String getJfje() {
        return jfje;
    }

    public void setJfje(String jfje) {
        this.jfje = jfje;
    }
}
