package com.talrovio.onesdk.utils;

import android.app.Activity;

import com.talrovio.onesdk.view.dialog.ProgressBarDialog;

/**
 * Shows one ProgressBarDialog at a time for the web views' loading state.
 */
public class ProgressBarUtil {

    private static ProgressBarDialog mProgressBarDialog;

    /**
     * A second call while one is shown replaces it.
     */
    public static void showProgressBar(Activity activity) {
        hideProgressBar();
        mProgressBarDialog = new ProgressBarDialog();
        mProgressBarDialog.show(activity, mProgressBarDialog, "ProgressBarDialog");
    }

    public static void hideProgressBar() {
        if (mProgressBarDialog != null) {
            mProgressBarDialog.dismissLoading();
            mProgressBarDialog = null;
        }
    }
}
