/*
 * Holds one account summary as plain private fields, each read and written only through its own
 * getter and setter, with no validation, defaults or conversion between them. Amounts, counts and
 * status codes are all kept as strings, so any arithmetic or comparison is left to callers, while
 * the three capability flags are primitive booleans. Implementing Serializable lets an instance go
 * through standard Java object serialization, since every field is a String or a primitive.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class Summary implements Serializable {
    private String hphm;  	 // 车牌号码
    private String hays;
    private String czxm;     // 用户名称
    private String khbh;     // 客户编号
    private String obu;      // 用户卡号
    private String cx;       // 车型
    private String zjlx;     // 证件类型
    private String zjhm;     // 证件号码
    /**
     * Primitive flags start as false, so a summary whose setters were never called reports all
     * three features as unsupported rather than unknown.
     */
    private boolean sfzcycjf;	//是否支持预存缴费
    private boolean sfzcdep;	//是否支持DEP
    private boolean sfzcnyhp;	//是否支持年缴车牌
    private String gmnyhpyjzdje;	//购买年缴车牌预缴足额金额
    private String qyyh;		//签约银行
    private String qyzh;		//签约账户
    /**
     * Held as text, so the state codes must be compared as strings, e.g. "2".equals(getQyzt()),
     * not as numbers; an unset value is null.
     */
    private String qyzt;		//签约状态（0:未签约；1:未认证；2:已认证）
    /**
     * The balance and the amount fields below are raw strings: no parsing or rounding happens
     * here, so a value like "12.50" comes back exactly as it was set.
     */
    private String ye;			//ETC账户余额
	private String qfje;		//欠费金额
	private String znj;			//滞纳金
	private String nyhpbz;		//当前是否处于年缴车牌（0:否;1:是）
	private String depkjndnfsl;	//DEP当前可缴年费数量
	private String jfje;			//计费金额
	private String acsf;			//ETC服务费
    public String getHphm() {
        return hphm;
    }
    public void setHphm(String hphm) {
        this.hphm = hphm;
    }
    public String getHays() {
        return hays;
    }
    public void setHays(String hays) {
        this.hays = hays;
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
	 * Boolean getters use the is prefix, so JavaBeans-style reflection maps this to a property
	 * named sfzcycjf.
	 */
	public boolean isSfzcycjf() {
		return sfzcycjf;
	}
	public void setSfzcycjf(boolean sfzcycjf) {
		this.sfzcycjf = sfzcycjf;
	}
    public boolean isSfzcdep() {
		return sfzcdep;
	}
	public void setSfzcdep(boolean sfzcdep) {
		this.sfzcdep = sfzcdep;
	}
	public boolean isSfzcnyhp() {
		return sfzcnyhp;
	}
	public void setSfzcnyhp(boolean sfzcnyhp) {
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
	public String getYe() {
		return ye;
	}
	public void setYe(String ye) {
		this.ye = ye;
	}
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
	public String getJfje() {
		return jfje;
	}
	public void setJfje(String jfje) {
		this.jfje = jfje;
	}
	public String getAcsf() {
		return acsf;
	}
	public void setAcsf(String acsf) {
		this.acsf = acsf;
	}
}
