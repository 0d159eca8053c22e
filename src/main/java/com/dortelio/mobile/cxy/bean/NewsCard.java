/*
 * Groups Article items under an id, an integer newsType and a time string; getArticles returns
 * null when the list was never set.
 */
package com.dortelio.mobile.cxy.bean;

import java.util.List;

public class NewsCard {

    private int id;
    private int newsType;
    private String time;
    private List<Article> articles;

    public int getId() {
        return id;
    }

    public int getNewsType() {
        return newsType;
    }

    public String getTime() {
        return time;
    }

    public List<Article> getArticles() {
        return articles;
    }
}
