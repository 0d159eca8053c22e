/*
 * Holds start, activation and valid time strings, plus an address and its lng and lat as strings;
 * CXYApplication keeps the current one in hsjInfo, and exitLogin sets it to null.
 */
package com.dortelio.mobile.cxy.bean;

public class HSJInfo {

    private String startTime;
    private String address;
    private String lng;
    private String lat;
    private String activationTime;
    private String validTime;

    public String getStartTime() {
        return startTime;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public String getValidTime() {
        return validTime;
    }
}
