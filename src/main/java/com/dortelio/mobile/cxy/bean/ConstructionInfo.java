/*
 * Construction notice with a title and separate start and end date and time strings, kept apart
 * rather than joined into one timestamp; Serializable for Java serialization.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class ConstructionInfo implements Serializable {

    private String title;
    private String startdate;
    private String starttime;
    private String enddate;
    private String endtime;

    public String getTitle() {
        return title;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getEndtime() {
        return endtime;
    }
}
