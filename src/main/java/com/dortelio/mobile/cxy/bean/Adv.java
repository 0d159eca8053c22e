/*
 * Advertisement settings read through getters: whether to show it and whether to update it, its
 * duration, its picture URL and its target URL.
 */
package com.dortelio.mobile.cxy.bean;

public class Adv {

    private boolean show;
    private boolean update;
    private int duration;
    private String pictureUrl;
    private String url;

    public boolean isShow() {
        return show;
    }

    public boolean isUpdate() {
        return update;
    }

    public int getDuration() {
        return duration;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getUrl() {
        return url;
    }
}
