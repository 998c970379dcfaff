/*
 * Singleton front for GET and POST calls through the framework's http service. The async variants
 * hand the listener to os.http() and return at once. The sync variants run a GetCall or PostCall
 * on a fresh single-thread executor and block the caller until the task's result arrives. That
 * result is returned cast to ToolsRespDTO, or null if the task throws or the wait is interrupted.
 */
package com.talrovio.module.tool.http;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;
import com.talrovio.module.tool.Imp.GetCall;
import com.talrovio.module.tool.Imp.PostCall;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ToolsHttpManager {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static ToolsHttpManager ASHttpManager;

    public static ToolsHttpManager getInstance(){
        if(ASHttpManager == null){
            synchronized (ToolsHttpManager.class){
                if(ASHttpManager==null)
                    ASHttpManager = new ToolsHttpManager();
            }
        }
        return ASHttpManager;
    }


    //异步
    public void sendGet(RequestParams requestParams, HttpBackListener callBack){
        os.http().get(requestParams,callBack);
    }

    //同步
    public ToolsRespDTO sendGetSync(RequestParams requestParams){
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future ft = executor.submit(new GetCall(requestParams));
        // shutdown only refuses new tasks; the submitted call still runs, and the thread ends
        // after it, so each sync call creates and disposes of its own executor.
        executor.shutdown();
        try {
            // Blocks until the call completes; a result of another type would throw
            // ClassCastException here, and that exception is not caught.
            return (ToolsRespDTO) ft.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            // The interrupt is only printed, and the caller gets null just as for a failed call.
            e.printStackTrace();
        }
        return null;
    }

    //异步
    public void sendPost(RequestParams requestParams,HttpBackListener callBack) {
        os.http().post(requestParams,callBack);
    }

    //同步
    public ToolsRespDTO sendPostSync(RequestParams requestParams) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future ft = executor.submit(new PostCall(requestParams));
        // Same pattern as sendGetSync, with PostCall as the task.
        executor.shutdown();
        try {
            return (ToolsRespDTO) ft.get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return null;
    }
}
