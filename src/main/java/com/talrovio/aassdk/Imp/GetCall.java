package com.talrovio.aassdk.Imp;

import com.talrovio.aassdk.http.response.AsSyncRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.Callable;

/**
 * Blocking GET, run on the caller's executor thread.
 */
public class GetCall implements Callable<AsSyncRespDTO> {

    private final RequestParams params;

    public GetCall(RequestParams params) {
        this.params = params;
    }

    @Override
    public AsSyncRespDTO call() throws Exception {
        try {
            return os.http().getSync(params, AsSyncRespDTO.class);
        } catch (Exception e) {
            throw e;
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }
}
