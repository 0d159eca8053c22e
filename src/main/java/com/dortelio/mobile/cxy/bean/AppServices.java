/*
 * Holds a single service string, exposed only through a getter.
 */
package com.dortelio.mobile.cxy.bean;

public class AppServices {

    private String service;

    public String getService() {
        return service;
    }
}
