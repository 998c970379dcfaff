/*
 * Creates each toast on the main looper thread, with the text captured by the Runnable and the
 * application from os.app() as context; other threads post it through a new Handler.
 */
package com.talrovio.android.framework.view.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talrovio.android.framework.os;

public class ToastUtils {

    /**
     * 短时提示；可在任意线程调用，在主线程显示
     */
    public static void show(final CharSequence text) {
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(os.app(), text, Toast.LENGTH_SHORT).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
