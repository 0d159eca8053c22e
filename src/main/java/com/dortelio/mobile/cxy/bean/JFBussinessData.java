/*
 * Holds twenty-two string fields for one item, all set through a single constructor that takes
 * every field by position. There is no no-argument constructor, so each instance must be built
 * with all twenty-two values. Each getter returns its stored value unchanged, with no null
 * defaults. A null passed to the constructor therefore reads back as null, not as "" or "0" as in
 * CarRecode. Setters let any field be changed after construction.
 */
package com.dortelio.mobile.cxy.bean;

public class JFBussinessData {

	    private String Cllx;
	    /**
	    * 号牌种类
	     */
	    private String Hpzl;
	    /**
	     * 金额
	     */
	    private String Amount;
	    private String Znj;
	    private String Wfjfs;
	    private String Wfxw;
	    private String Wfdz;
	    private String UserId;
	    private String Cardno;
	    private String Fxjg;
	    private String ClientVersion;
	    private String Cljgmc;
	    private String Wfsj;
	    private String Wfxwmc;
	    private String Dsr;
	    private String Jdsbh;
	    private String Hphm;
	    private String Cljg;
	    private String Clsj;
	    private String Zqmj;
	    private String Zjhm;
	    private String Fkje;
	    
	    /**
	     * Twenty-two String parameters in a fixed order. Swapping any two compiles silently and
	     * stores values under the wrong fields, so callers must follow this order exactly.
	     * ClientVersion gets no default here, unlike BussinessData's no-argument constructor; the
	     * caller must pass it.
	     */
	    public JFBussinessData(String cllx, String hpzl, String amount, String znj, String wfjfs, String wfxw,
				String wfdz, String userId, String cardno, String fxjg, String clientVersion, String cljgmc, String wfsj,
				String wfxwmc, String dsr, String jdsbh, String hphm, String cljg, String clsj, String zqmj, String zjhm,
				String fkje) {
			// The explicit super() is the same as the implicit call to Object's constructor and
			// adds nothing.
			super();
			Cllx = cllx;
			Hpzl = hpzl;
			Amount = amount;
			Znj = znj;
			Wfjfs = wfjfs;
			Wfxw = wfxw;
			Wfdz = wfdz;
			UserId = userId;
			Cardno = cardno;
			Fxjg = fxjg;
			ClientVersion = clientVersion;
			Cljgmc = cljgmc;
			Wfsj = wfsj;
			Wfxwmc = wfxwmc;
			Dsr = dsr;
			Jdsbh = jdsbh;
			Hphm = hphm;
			Cljg = cljg;
			Clsj = clsj;
			Zqmj = zqmj;
			Zjhm = zjhm;
			Fkje = fkje;
		}
	    
		public String getCllx() {
			return Cllx;
		}
		public void setCllx(String cllx) {
			Cllx = cllx;
		}
		public String getHpzl() {
			return Hpzl;
		}
		public void setHpzl(String hpzl) {
			Hpzl = hpzl;
		}
		/**
		 * Returns Amount as stored. It is kept apart from Fkje and Znj, and nothing here checks
		 * that Amount equals their sum or any other combination.
		 */
		public String getAmount() {
			return Amount;
		}
		/**
		 * Changing Amount leaves Fkje and Znj untouched; a caller that changes one must update the
		 * others itself.
		 */
		public void setAmount(String amount) {
			Amount = amount;
		}
		public String getZnj() {
			return Znj;
		}
		public void setZnj(String znj) {
			Znj = znj;
		}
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
		public String getUserId() {
			return UserId;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public String getCardno() {
			return Cardno;
		}
		public void setCardno(String cardno) {
			Cardno = cardno;
		}
		public String getFxjg() {
			return Fxjg;
		}
		public void setFxjg(String fxjg) {
			Fxjg = fxjg;
		}
		/**
		 * Returns whatever version string the constructor or setter stored, possibly null.
		 */
		public String getClientVersion() {
			return ClientVersion;
		}
		public void setClientVersion(String clientVersion) {
			ClientVersion = clientVersion;
		}
		public String getCljgmc() {
			return Cljgmc;
		}
		public void setCljgmc(String cljgmc) {
			Cljgmc = cljgmc;
		}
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
		public String getDsr() {
			return Dsr;
		}
		public void setDsr(String dsr) {
			Dsr = dsr;
		}
		public String getJdsbh() {
			return Jdsbh;
		}
		public void setJdsbh(String jdsbh) {
			Jdsbh = jdsbh;
		}
		public String getHphm() {
			return Hphm;
		}
		public void setHphm(String hphm) {
			Hphm = hphm;
		}
		public String getCljg() {
			return Cljg;
		}
		public void setCljg(String cljg) {
			Cljg = cljg;
		}
		public String getClsj() {
			return Clsj;
		}
		public void setClsj(String clsj) {
			Clsj = clsj;
		}
		public String getZqmj() {
			return Zqmj;
		}
		public void setZqmj(String zqmj) {
			Zqmj = zqmj;
		}
		public String getZjhm() {
			return Zjhm;
		}
		public void setZjhm(String zjhm) {
			Zjhm = zjhm;
		}
		public String getFkje() {
			return Fkje;
		}
		public void setFkje(String fkje) {
			Fkje = fkje;
		}
	    
}
