/*
 * Sends GET and POST requests through the framework's http client, either asynchronously with a
 * callback or synchronously by blocking the caller. Each synchronous call runs a GetCall or
 * PostCall on its own one-thread executor and waits for that task's result.
 */
package com.talrovio.aassdk.http;

import com.talrovio.aassdk.Imp.GetCall;
import com.talrovio.aassdk.Imp.PostCall;
import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ASHttpManager {
    /**
     * Lazily built single instance. volatile lets other threads see the fully constructed object
     * under double-checked locking.
     */
    private static volatile ASHttpManager ASHttpManager = null;

    public static ASHttpManager getInstance() {
        if (ASHttpManager == null) {
            synchronized (com.talrovio.aassdk.http.ASHttpManager.class) {
                if (ASHttpManager == null) {
                    ASHttpManager = new ASHttpManager();
                }
            }
        }
        return ASHttpManager;
    }

    public void sendGet(RequestParams params, HttpBackListener httpBackListener) {
        os.http().get(params, httpBackListener);
    }

    /**
     * Blocks until GetCall returns. It yields null if the task throws or the waiting thread is
     * interrupted.
     */
    public AsSyncRespDTO sendGetSync(RequestParams params) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        Future<AsSyncRespDTO> get_future = executorService.submit(new GetCall(params));
        // shutdown lets the already submitted task finish and then ends the thread, so each call
        // leaves no idle executor behind.
        executorService.shutdown();
        AsSyncRespDTO asRespDTO = null;
        try {
            asRespDTO = get_future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return asRespDTO;
    }

    public void sendPost(RequestParams params, HttpBackListener httpBackListener) {
        os.http().post(params, httpBackListener);
    }

    /**
     * Same pattern as sendGetSync but runs PostCall. It returns null on failure or interruption.
     */
    public AsRespDTO sendPostSync(RequestParams params) {
        ExecutorService executorService = Executors.newSingleThreadExecutor();

        Future<AsRespDTO> get_future = executorService.submit(new PostCall(params));
        executorService.shutdown();
        AsRespDTO asRespDTO = null;
        try {
            asRespDTO = get_future.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return asRespDTO;
    }
}
