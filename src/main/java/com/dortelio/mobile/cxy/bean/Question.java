/*
 * Question text with options and answer, all single strings; options is one string, not a list.
 */
package com.dortelio.mobile.cxy.bean;

public class Question {

    private String question;
    private String options;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getOptions() {
        return options;
    }

    public String getAnswer() {
        return answer;
    }
}
