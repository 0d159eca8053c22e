/*
 * Holds a gpslng and gpslat pair as read-only strings.
 */
package com.dortelio.mobile.cxy.bean;

public class HsjLastPointInfo {

    private String gpslng;
    private String gpslat;

    public String getGpslng() {
        return gpslng;
    }

    public String getGpslat() {
        return gpslat;
    }
}
