/*
 * States a download moves through, set by DownloadCallback.
 */
package com.talrovio.onesdk.http.download;

public enum DownloadState {
    STARTED, ERROR, STOPPED, FINISHED
}
