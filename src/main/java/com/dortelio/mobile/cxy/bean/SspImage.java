/*
 * An image path with its creation time as a preformatted string.
 */
package com.dortelio.mobile.cxy.bean;

public class SspImage {

    private String createTimeStr;
    private String imagePath;

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getImagePath() {
        return imagePath;
    }
}
