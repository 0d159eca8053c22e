/*
 * A video URL and preview picture URL plus a list of VideoInfo entries; the list is null until
 * set.
 */
package com.dortelio.mobile.cxy.bean;

import java.util.List;

public class VideoRecode {

    private String videoUrl;
    private String videoPicUrl;
    private List<VideoInfo> videoInfos;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }
}
