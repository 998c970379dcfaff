/*
 * Wraps a blocking framework GET as a Callable, so it can run off the calling thread and return
 * the parsed ToolsRespDTO.
 */
package com.talrovio.module.tool.Imp;

import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;
import com.talrovio.module.tool.http.response.ToolsRespDTO;

import java.util.concurrent.Callable;

/**
 * Blocking GET run on an executor thread; the reply is parsed into ToolsRespDTO.
 */
public class GetCall implements Callable<ToolsRespDTO> {
    private final RequestParams params;

    public GetCall(RequestParams params) {
        this.params = params;
    }

    @Override
    public ToolsRespDTO call() throws Exception {
        try {
            return os.http().getSync(params, ToolsRespDTO.class);
        } catch (Exception e) {
            // Exceptions pass through unchanged; any other Throwable, which call() cannot declare,
            // is wrapped in an Exception with the original as its cause.
            throw e;
        } catch (Throwable t) {
            throw new Exception(t);
        }
    }
}
