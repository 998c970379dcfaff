package com.talrovio.aassdk.http.response.bean;

/**
 * Heartbeat reply: the sequence to echo on the next beat and a notice of the given type
 * (0 none, 1-8 anti-addiction notices).
 */
public class HeatBeatBean {

    private long seq;
    private int type;
    private String title;
    private String content;

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
