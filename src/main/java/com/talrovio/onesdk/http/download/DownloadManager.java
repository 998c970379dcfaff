/*
 * Runs file downloads as framework http GETs on a shared priority executor of 7 threads. It tracks
 * them in a task list plus a map from each task to its callback, and that callback also serves as
 * the cancel handle. startDownload builds the task, cancels any running match, starts the request
 * and records it in both structures. Stopping calls cancel through the map, and removing cancels
 * before dropping both entries. updateDownloadInfo logs a task's state and, on error, clears a
 * stored preference key.
 */
package com.talrovio.onesdk.http.download;

import com.talrovio.android.framework.common.Callback;
import com.talrovio.android.framework.common.task.PriorityExecutor;
import com.talrovio.android.framework.common.util.LogUtils;
import com.talrovio.android.framework.common.util.SPUtils;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

public final class DownloadManager {

    private static volatile DownloadManager instance;
    private static final int MAX_DOWNLOAD_THREAD = 7;

    private final Executor executor = new PriorityExecutor(MAX_DOWNLOAD_THREAD, true); // 线程池
    /**
     * Only startDownload holds the instance lock while changing this list; the index-based and
     * remove methods touch it without locking.
     */
    private final List<DownloadInfo> downloadInfoList = new ArrayList<>();//下载任务列表
    /**
     * Values are the DownloadCallback objects, read back as Callback.Cancelable, so a map lookup
     * doubles as the way to cancel a task.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap
            = new ConcurrentHashMap<>(5);

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws IndexOutOfBoundsException for any index outside 0 to count minus one.
     */
    public DownloadInfo getDownloadInfo(int index) {
        return this.downloadInfoList.get(index);
    }

    public int getDownloadListCount() {
        return this.downloadInfoList.size();
    }

    /**
     * Cancels before both removals, because once the map entry is gone stopDownload can no longer
     * reach the running request.
     */
    public void removeDownload(int index) {
        DownloadInfo downloadInfo = this.downloadInfoList.get(index);
        stopDownload(downloadInfo);
        callbackMap.remove(downloadInfo);
        this.downloadInfoList.remove(index);
    }

    public void removeDownload(DownloadInfo downloadInfo) {
        stopDownload(downloadInfo);
        callbackMap.remove(downloadInfo);
        this.downloadInfoList.remove(downloadInfo);
    }

    public synchronized void startDownload(
            String url,
            String label,
            String saveFilePath,
            boolean autoResume,
            boolean autoRename) {
        File file = new File(saveFilePath);
        // Normalising to an absolute path makes the stored path independent of the working
        // directory.
        saveFilePath = file.getAbsolutePath();

        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setUrl(url);
        downloadInfo.setAutoRename(autoRename);
        downloadInfo.setAutoResume(autoResume);
        downloadInfo.setLabel(label);
        downloadInfo.setFileSavePath(saveFilePath);

        // The new object finds an earlier callback only if DownloadInfo equality matches an
        // existing key. When it does, that earlier request is cancelled before the new one starts.
        stopDownload(downloadInfo);
        DownloadCallback downloadCallback = new DownloadCallback(downloadInfo);
        downloadCallback.setDownloadManager(this);

        RequestParams params = new RequestParams(url);
        params.setAutoResume(downloadInfo.isAutoResume());
        params.setAutoRename(downloadInfo.isAutoRename());
        params.setSaveFilePath(downloadInfo.getFileSavePath());
        params.setExecutor(this.executor);
        params.setCancelFast(true);
        Callback.Cancelable cancelable = os.http().get(params, downloadCallback);
        // The handle is attached before the callback goes into the map, so stopDownload can cancel
        // the request as soon as it is findable.
        downloadCallback.setCancelable(cancelable);

        callbackMap.put(downloadInfo, downloadCallback);

        // An equal task already in the list is replaced at its old index, which keeps positions
        // stable for index-based callers.
        if (!downloadInfoList.contains(downloadInfo)) {
            downloadInfoList.add(downloadInfo);
        } else {
            int index = downloadInfoList.indexOf(downloadInfo);
            downloadInfoList.remove(downloadInfo);
            downloadInfoList.add(index, downloadInfo);
        }
    }

    /**
     * Cancels but keeps every task and callback, so stopped entries stay listed and can be removed
     * later.
     */
    public void stopAllDownload() {
        for (DownloadInfo downloadInfo : downloadInfoList) {
            Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }

    public void stopDownload(int index) {
        DownloadInfo downloadInfo = downloadInfoList.get(index);
        stopDownload(downloadInfo);
    }

    public void stopDownload(DownloadInfo downloadInfo) {
        Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    /**
     * On ERROR the "splash_name_key" entry is removed from the "splash_name_file" preferences;
     * every other state only logs.
     */
    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        switch (downloadInfo.getState()) {
            case STARTED:
                LogUtils.v("下载进度：" + downloadInfo.getProgress());
                break;
            case ERROR:
                LogUtils.v("下载出错");
                SPUtils.getInstance("splash_name_file").remove("splash_name_key");
                break;
            case STOPPED:
                LogUtils.v("下载暂停");
                break;
            case FINISHED:
                LogUtils.v("下载完成");
                break;
            default:
                break;
        }
    }

}
