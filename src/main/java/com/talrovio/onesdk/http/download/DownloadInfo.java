/*
 * Mutable record of one download's settings and live status. Its state and progress setters are
 * package-private, so only classes in this package, such as DownloadCallback, can move them.
 */
package com.talrovio.onesdk.http.download;

/**
 * One download task. Two tasks are equal when they save to the same file.
 */
public class DownloadInfo {

    private String url;
    private String label;
    private String fileSavePath;
    /**
     * A task that has never run reads as STOPPED.
     */
    private DownloadState state = DownloadState.STOPPED;
    private int progress;// 0-100
    private boolean autoResume;
    private boolean autoRename;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getFileSavePath() {
        return fileSavePath;
    }

    public void setFileSavePath(String fileSavePath) {
        this.fileSavePath = fileSavePath;
    }

    public DownloadState getState() {
        return state;
    }

    void setState(DownloadState state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    void setProgress(int progress) {
        this.progress = progress;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public void setAutoResume(boolean autoResume) {
        this.autoResume = autoResume;
    }

    public boolean isAutoRename() {
        return autoRename;
    }

    public void setAutoRename(boolean autoRename) {
        this.autoRename = autoRename;
    }

    @Override
    public boolean equals(Object o) {
        // Null-safe: two tasks with no save path are equal. The url, label and flags are ignored,
        // so a repeated path counts as the same task in sets and maps.
        if (this == o) return true;
        if (!(o instanceof DownloadInfo)) return false;
        String other = ((DownloadInfo) o).fileSavePath;
        return fileSavePath != null ? fileSavePath.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: it hashes only the path, and gives 0 for a null path.
        return fileSavePath != null ? fileSavePath.hashCode() : 0;
    }
}
