/*
 * Carries thirteen string fields, filled either all at once through the full constructor or one by
 * one through setters after the no-argument constructor. Only the getters for Hpzl, Hphm, UserId
 * and Cx return "" in place of null; every other getter passes null through. Only the no-argument
 * constructor fills ClientVersion, from CXYApplication.getVerName(); the full constructor takes it
 * as an argument like any other value.
 */
package com.dortelio.mobile.cxy.bean;

import com.dortelio.mobile.cxy.CXYApplication;

public class BussinessData {

    private String Hpzl;
    private String UserNo;
    private String Hphm;
    private String Clsbdh;
    private String Obu;
    private String Zffs;
    private String Czxm;
    private String Cardno;
    private String UserId;
    private String ClientVersion;
    private String Cx;
    private String Jflx;
    private String Jkzl;

    /**
     * Stores each argument in the order given, with no null checks. Every parameter is a String,
     * so swapping two adjacent arguments still compiles and puts values in the wrong fields;
     * callers must match this exact order.
     */
    public BussinessData(String hpzl, String userNo, String hphm, String clsbdh, String obu, String zffs
            , String czxm, String cardno, String userId, String clientVersion, String cx, String jflx, String jkzl) {
        Hpzl = hpzl;
        UserNo = userNo;
        Hphm = hphm;
        Clsbdh = clsbdh;
        Obu = obu;
        Zffs = zffs;
        Czxm = czxm;
        Cardno = cardno;
        UserId = userId;
        ClientVersion = clientVersion;
        Cx = cx;
        Jflx = jflx;
        Jkzl =jkzl;
    }

    /**
     * Every field except ClientVersion starts null here. A later setClientVersion call replaces
     * the version name taken from CXYApplication.
     */
    public BussinessData(){
        setClientVersion(CXYApplication.getVerName());
    }

    /**
     * A null reads back as "", so callers can use the result without a null check. getUserNo and
     * the other getters without this test can still return null.
     */
    public String getHpzl() {
        return Hpzl ==null?"":Hpzl;
    }

    public void setHpzl(String hpzl) {
        Hpzl = hpzl;
    }

    public String getUserNo() {
        return UserNo;
    }

    public void setUserNo(String userNo) {
        UserNo = userNo;
    }

    public String getHphm() {
        return Hphm ==null?"":Hphm;
    }

    public void setHphm(String hphm) {
        Hphm = hphm;
    }

    public String getClsbdh() {
        return Clsbdh;
    }

    public void setClsbdh(String clsbdh) {
        Clsbdh = clsbdh;
    }

    public String getObu() {
        return Obu;
    }

    public void setObu(String obu) {
        Obu = obu;
    }

    public String getZffs() {
        return Zffs;
    }

    public void setZffs(String zffs) {
        Zffs = zffs;
    }

    public String getCzxm() {
        return Czxm;
    }

    public void setCzxm(String czxm) {
        Czxm = czxm;
    }

    public String getCardno() {
        return Cardno;
    }

    public void setCardno(String cardno) {
        Cardno = cardno;
    }

    public String getUserId() {
        return UserId ==null?"":UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getClientVersion() {
        return ClientVersion;
    }

    public void setClientVersion(String clientVersion) {
        ClientVersion = clientVersion;
    }

    public String getCx() {
        return Cx==null?"":Cx;
    }

    public void setCx(String cx) {
        Cx = cx;
    }

    public String getJflx() {
        return Jflx;
    }

    public void setJflx(String jflx) {
        Jflx = jflx;
    }

    public String getJkzl() {
        return Jkzl;
    }

    public void setJkzl(String jkzl) {
        Jkzl = jkzl;
    }
}
