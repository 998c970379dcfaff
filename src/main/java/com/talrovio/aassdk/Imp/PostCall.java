package com.talrovio.aassdk.Imp;

import com.talrovio.aassdk.http.response.AsRespDTO;
import com.talrovio.android.framework.http.RequestParams;
import com.talrovio.android.framework.os;

import java.util.concurrent.Callable;

/**
 * Blocking POST, run on the caller's executor thread.
 */
public class PostCall implements Callable<AsRespDTO> {

    private final RequestParams params;

    public PostCall(RequestParams params) {
        this.params = params;
    }

    @Override
    public AsRespDTO call() throws Exception {
        try {
            return os.http().postSync(params, AsRespDTO.class);
        } catch (Exception e) {
            throw e;
        } catch (Throwable e) {
            throw new Exception(e);
        }
    }
}
