/*
 * Resizes an activity's content child when the soft keyboard opens and restores it when the
 * keyboard closes. init takes the first child of the android.R.id.content frame and listens for
 * global layouts on it, recording that child's height on the first layout as the height to
 * restore. Each later layout compares the visible window height with the previous one, and on a
 * change it sets the child's layout height and requests a new layout.
 */
package com.talrovio.onesdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/****
 * 软件盘监听事件
 *
 */
public class KeyBoardUtils {

    private static KeyBoardUtils keyBoardListener;
    private View mChildOfContent;
    private boolean isfirst = true;
    private Activity activity;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int contentHeight;
    FrameLayout content;

    public KeyBoardUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates a new instance on every call and stores it in the static field, so an earlier
     * instance is never returned again.
     */
    public static KeyBoardUtils getInstance(Activity activity) {
        keyBoardListener = new KeyBoardUtils(activity);
        return keyBoardListener;
    }

    /**
     * The content view must already be set, since this reads child 0 of the content frame.
     */
    public void init() {
        content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent
                .getViewTreeObserver()
                .addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (isfirst) {
                                    contentHeight = mChildOfContent.getHeight();
                                    isfirst = false;
                                }
                                possiblyResizeChildOfContent();
                            }
                        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // usableHeightPrevious starts at 0, so the first layout always takes this branch. A shrink
        // of more than a quarter of the frame height is treated as the keyboard; e.g. a frame of
        // 2000 with 1200 visible gives 800 > 500, so the child is set to 1200, while smaller
        // differences restore the recorded height.
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = content.getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                frameLayoutParams.height = contentHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the window's visible display frame, which shrinks while the keyboard covers
        // part of the window.
        return (r.bottom - r.top);
    }


    public void setDestroy () {
        if (activity != null) {
            activity = null;
        }
    }

}
