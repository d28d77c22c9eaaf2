package com.obbetia.angel.voice.chatgpt.bean;

import java.util.List;

/**
 * One group of example questions of the chat screen, read from the "guideGPT" JSON array of the
 * directive's resourcePackage: a title and its questions.
 */
public class GptGuideTipsData {
    private String title;
    private List<String> queryList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getQueryList() {
        return queryList;
    }

    public void setQueryList(List<String> queryList) {
        this.queryList = queryList;
    }
}
