/*
 * One video entry with id, sourceType, upload time and picture path as strings; VideoRecode holds
 * a list of them.
 */
package com.dortelio.mobile.cxy.bean;

public class VideoInfo {

    private String id;
    private String sourceType;
    private String uploadTime;
    private String picturePath;

    public String getId() {
        return id;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public String getPicturePath() {
        return picturePath;
    }
}
