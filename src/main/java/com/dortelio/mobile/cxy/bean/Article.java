/*
 * Article with title, content, digest and picture URL, all read-only; it is Serializable, and
 * NewsCard holds a list of them.
 */
package com.dortelio.mobile.cxy.bean;

import java.io.Serializable;

public class Article implements Serializable {

    private String title;
    private String content;
    private String digest;
    private String pictureurl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDigest() {
        return digest;
    }

    public String getPictureurl() {
        return pictureurl;
    }
}
