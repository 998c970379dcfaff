/*
 * Holds a notice with a title and content, read by loadFromJson from the "title" and "content"
 * keys; toString renders both in a compact brace form.
 */
package com.zalterix.game.sdk.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息内容
 */
public class NoticeMessage {

    /**
     * 消息标题
     */
    public String title;

    /**
     * 消息内容
     */
    public String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * getString throws JSONException on a missing key, and title is already set before content is
     * read.
     */
    public void loadFromJson(JSONObject json) throws JSONException{
        setTitle(json.getString("title"));
        setContent(json.getString("content"));
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // For title "A" and content "B" this gives message:{title:A,content:B}; a null field
        // prints as null.
        return "message:{title:" + title + ",content:" + content + "}";
    }
}
