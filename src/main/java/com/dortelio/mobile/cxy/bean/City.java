/*
 * Name and value pair; CXYApplication holds the city list and the current city.
 */
package com.dortelio.mobile.cxy.bean;

public class City {

    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
