/*
 * Holds one vehicle record as string fields with plain accessors, plus a nested enum that maps
 * integer codes to the IsResigter constants; no field in this class has the enum's type, so
 * callers convert between them.
 */
package com.dortelio.mobile.cxy.bean;

public class UUserVehicleInfo {
	private String InfoId;
	private String UserId;
	private String Hphm;
	private String Hpzl;
	private String Ccdjrq;
	private String Sfzmhm;
	private String status;
	private String Clpp;
	private String Clsbdh;
	private String Registerdate;

	public String getInfoId() {
		return InfoId;
	}

	/**
	 * Fields start with capitals and parameters with lowercase letters, so the bare assignment
	 * writes the field without needing this.
	 */
	public void setInfoId(String infoId) {
		InfoId = infoId;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getHphm() {
		return Hphm;
	}

	public void setHphm(String hphm) {
		Hphm = hphm;
	}

	public String getHpzl() {
		return Hpzl;
	}

	public void setHpzl(String hpzl) {
		Hpzl = hpzl;
	}

	public String getCcdjrq() {
		return Ccdjrq;
	}

	public void setCcdjrq(String ccdjrq) {
		Ccdjrq = ccdjrq;
	}

	public String getSfzmhm() {
		return Sfzmhm;
	}

	public void setSfzmhm(String sfzmhm) {
		Sfzmhm = sfzmhm;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getClpp() {
		return Clpp;
	}

	public void setClpp(String clpp) {
		Clpp = clpp;
	}

	public String getClsbdh() {
		return Clsbdh;
	}

	public void setClsbdh(String clsbdh) {
		Clsbdh = clsbdh;
	}

	public String getRegisterdate() {
		return Registerdate;
	}

	public void setRegisterdate(String registerdate) {
		Registerdate = registerdate;
	}

	public enum IsResigter {
		/**
		 * The codes are fixed here: 否 carries 1 and 是 carries 0.
		 */
		否(1), 是(0);
		private int value;

		private IsResigter(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		/**
		 * Scans values() in declaration order and returns the first constant whose code equals
		 * value; any other code, e.g. 2, yields null, so callers must check before use.
		 */
		public static IsResigter getIsResigter(int value) {
			for (IsResigter resigter : IsResigter.values()) {
				if (resigter.getValue() == value) {
					return resigter;
				}
			}

			return null;
		}

	}

}
