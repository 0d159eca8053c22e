/*
 * Carries the user's id, name, phone, status, location and the jszhm, dabh and modJsz strings,
 * plus vehicle and card lists. Only userName, jszhm, dabh and modJsz have setters, so those are
 * the fields code can change after the object is built. Both getters return the live lists, so
 * callers add to them directly.
 */
package com.dortelio.mobile.cxy.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user as LOGINSERVICE sends it under "userInfo". Both lists start empty, so screens
 * can add a vehicle or card without a null check.
 */
public class UUser {

    /**
     * Integer rather than int, so a missing value stays null; compare it with equals, not ==.
     */
    private Integer userId;
    private String userName;
    private String phoneNo;
    /**
     * -1 未激活, 0 已激活, 1 冻结, 2 销户, 3 实名, 4 后台销户.
     */
    private Integer status;
    private String jszhm;
    private String dabh;
    private String modJsz;
    private String location;
    private List<UUserVehicleInfo> userVehicleinfos = new ArrayList<>();
    private List<UCardInfo> cardInfos = new ArrayList<>();

    public Integer getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public Integer getStatus() {
        return status;
    }

    public String getJszhm() {
        return jszhm;
    }

    public void setJszhm(String jszhm) {
        this.jszhm = jszhm;
    }

    public String getDabh() {
        return dabh;
    }

    public void setDabh(String dabh) {
        this.dabh = dabh;
    }

    public String getModJsz() {
        return modJsz;
    }

    public void setModJsz(String modJsz) {
        this.modJsz = modJsz;
    }

    public String getLocation() {
        return location;
    }

    public List<UUserVehicleInfo> getUserVehicleinfos() {
        return userVehicleinfos;
    }

    public List<UCardInfo> getCardInfos() {
        return cardInfos;
    }

    public void addUCardInfo(UCardInfo cardInfo) {
        // Recreates the list if the field was set to null, so adding a card still works.
        if (cardInfos == null) cardInfos = new ArrayList<>();
        cardInfos.add(cardInfo);
    }
}
