/*
 * Wired after construction: the owner sets the DownloadManager to notify and the Cancelable
 * obtained when the request starts. Every state change goes through update, which writes to the
 * shared DownloadInfo before it tells the manager, so the manager always reads the new state.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;

import java.io.File;

/**
 * Tracks one download: it moves the DownloadInfo state and progress on each framework event and
 * reports it to the DownloadManager. Cancelling it cancels the request.
 */
public class DownloadCallback implements Callback.ProgressCallback<File>, Callback.Cancelable {

    private final DownloadInfo downloadInfo;
    /**
     * Optional: when it is null, the state still changes on DownloadInfo, but no one is notified.
     */
    private DownloadManager downloadManager;
    /**
     * Until this is set, cancel does nothing and isCancelled returns false.
     */
    private Callback.Cancelable cancelable;

    public DownloadCallback(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public void setDownloadManager(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    public void setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
    }

    private void update(DownloadState state) {
        downloadInfo.setState(state);
        if (downloadManager != null) {
            downloadManager.updateDownloadInfo(downloadInfo);
        }
    }

    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
        update(DownloadState.STARTED);
    }

    /**
     * Progress in percent; an unknown total (-1) leaves it unchanged.
     */
    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Integer math: 512 of 2048 bytes gives 51200 / 2048 = 25; the guard also avoids dividing
        // by zero.
        if (total > 0) {
            downloadInfo.setProgress((int) (current * 100 / total));
        }
        // STARTED is sent again with each chunk, so the manager is told the new progress.
        update(DownloadState.STARTED);
    }

    @Override
    public void onSuccess(File result) {
        // Forces 100 in case the last onLoading calls came with an unknown total.
        downloadInfo.setProgress(100);
        update(DownloadState.FINISHED);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // Progress keeps its last value on error and on cancel.
        update(DownloadState.ERROR);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
        update(DownloadState.STOPPED);
    }

    @Override
    public void onFinished() {
    }

    @Override
    public void cancel() {
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelable != null && cancelable.isCancelled();
    }
}
