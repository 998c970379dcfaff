/*
 * Drives a two-stage launch screen over an Activity: a bundled logo image first, then, when
 * configured, a second stage that is either an image or a video, after which the listener is told
 * the splash has finished and the view is removed. The constructor does everything: it reads the
 * local splash list and any cached splash from ConfigHandler, adds a full-screen SplashView,
 * prepares a video if the second stage needs one, and has dismiss schedule the second stage after
 * the first entry's splash_time. A cached entry, when present, takes priority over the second
 * local entry. Each caught exception leads to splashFinishCallBack, either directly or through
 * closeSplash(0), and that method clears the listener after calling it.
 */
package com.talrovio.onesdk.view.splash;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.ViewGroup;

import com.talrovio.onesdk.config.ConfigHandler;
import com.talrovio.onesdk.http.response.bean.OSSplash;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 启动view控制器
 *
 */
public class SplashManager {

    private Activity mActivity;
    private Handler handler;
    /**
     * Local splash entries: index 0 is the first stage and index 1, if present, is the second
     * stage.
     */
    private List<OSSplash> splashLocal;
    /**
     * Cached splash entry; when non-null it supplies the second stage instead of the local list.
     */
    private OSSplash osSplashCache;
    /**
     * Set to null once the view has been removed or destory is called, which sends later
     * closeSplash calls straight to the finish callback.
     */
    private volatile SplashView mSplashView;
    private String fileName;
    /**
     * When true, an image second stage closes by itself and a finished video closes the splash;
     * when false, those cases wait for an outside closeSplash call.
     */
    private boolean isNeedTiming;
    /**
     * Type of the second stage: 1 is an image and 2 is a video. It stays 0 when no second stage
     * was chosen.
     */
    private int splashType;
    private OnSplashFinishListener mOnSplashFinishListener;

    public SplashManager(Builder builder) {
        try {
            mActivity = builder.mActivity;
            fileName = builder.fileName;
            isNeedTiming = builder.isNeedTiming;
            mOnSplashFinishListener = builder.onSplashFinishListener;

            // An empty list skips the splash entirely and reports finish at once.
            splashLocal = ConfigHandler.getInstance().getConfigSplashInfo("splash");

            if (splashLocal.size() > 0) {
                osSplashCache = ConfigHandler.getInstance().getCacheSplashInfo();
                // A no-argument Handler binds to the constructing thread's looper and throws if
                // that thread has none; the catch below then reports finish.
                handler = new Handler();
                initSpashView();
            } else {
                splashFinishCallBack();
            }
        } catch (Exception e) {
            e.printStackTrace();
            splashFinishCallBack();
        }
    }

    /**
     * 启动页隐藏处理
     */
    private void dismiss() {
        // splash_time is in seconds, so a value of 3 schedules the next step after 3000 ms.
        int time = splashLocal.get(0).getSplash_time() * 1000;
        // With timing on and no second stage, the splash closes right after the first stage.
        if (isNeedTiming) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (osSplashCache != null) {
                        setSplashSecond();
                    } else if (splashLocal.size() > 1) {
                        setSplashSecond();
                    } else {
                        closeSplash(0);
                    }
                }
            }, time);

        } else if (osSplashCache != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSplashSecond();
                }
            }, time);
        } else if (splashLocal.size() > 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setSplashSecond();
                }
            }, time);
        }

    }

    private void initSpashView() {
        try {
            Bitmap logoBg = decodeAsset("talrovio_logo.png");
            mSplashView = new SplashView(mActivity);
            mSplashView.setVideoInfoCache(osSplashCache);
            mSplashView.setImageViewBg(logoBg);
            // Covers the whole content area of the activity on top of its existing views.
            mActivity.addContentView(mSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // The video is prepared now so that it is ready when setSplashSecond calls
            // startVideoView.
            if (osSplashCache != null && osSplashCache.getSplash_type() == 2) {
                splashType = osSplashCache.getSplash_type();
                preLoadVideo(true);
            } else {
                // The local second stage is only considered when the list has exactly two entries.
                if (splashLocal.size() == 2) {
                    splashType = splashLocal.get(1).getSplash_type();
                    if (splashType == 2) {
                        preLoadVideo(false);
                    }
                }
            }

            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
            splashFinishCallBack();
        }
    }

    private void preLoadVideo(final boolean isCache) {
        mSplashView.setVideoView(new SplashView.VideoViewCallBack() {
            @Override
            public void complete(int state) {

                // State 0 comes from a playback error and always closes; state 1 is normal
                // completion and closes only when timing is on.
                if (state == 0) {
                    closeSplash(0);
                } else if (isNeedTiming) {
                    closeSplash(0);
                }
            }
        }, isCache);
    }

    /**
     * 二次启动页隐藏处理
     */
    private void setSplashSecond() {
        try {
            int time = 0;
            Bitmap logoBg1 = null;
            // Reads time and type from the cached entry when there is one, otherwise from the
            // second local entry.
            if (osSplashCache != null) {
                time = osSplashCache.getSplash_time() * 1000;
                splashType = osSplashCache.getSplash_type();
                if (splashType == 1) {
                    // BitmapFactory.decodeFile returns null when the file cannot be decoded, which
                    // leaves the image view empty.
                    logoBg1 = BitmapFactory.decodeFile(osSplashCache.getFilePath());
                }
            } else {
                time = splashLocal.get(1).getSplash_time() * 1000;
                splashType = splashLocal.get(1).getSplash_type();
                if (splashType == 1) {
                    logoBg1 = decodeAsset("talrovio_logo1.png");
                }
            }

            if (mSplashView != null) {
                // Type 1 hides the video view, and type 2 shows the video and hides the image.
                mSplashView.setLoadingVisible(splashType);
                if (splashType == 1) {
                    mSplashView.setImageViewBg(logoBg1);

                    // Without timing, the second image stays until closeSplash is called from
                    // outside.
                    if (isNeedTiming) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeSplash(0);
                            }
                        }, time);
                    }
                } else {
                    // Closing after the video ends is handled by the callback passed to
                    // preLoadVideo.
                    mSplashView.startVideoView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeSplash(0);
        }
    }

    /**
     * splash 结束回调
     */
    private void splashFinishCallBack() {
        // Calls the listener once and then clears it, so repeated close paths do not notify it
        // twice unless setOnSplashListener sets a new one.
        if (mOnSplashFinishListener != null) {
            mOnSplashFinishListener.finish();
            mOnSplashFinishListener = null;
        }
    }

    /**
     * Closes the asset stream even if decoding throws; decodeStream returns null for data it
     * cannot decode.
     */
    private Bitmap decodeAsset(String name) throws IOException {
        InputStream in = mActivity.getAssets().open(name);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * 关闭启动页
     *
     * @param delayed 是否播放动画 0 不播放
     */
    public synchronized void closeSplash(int delayed) {
        try {
            if (mSplashView != null) {
                // A delay value of 0, or a video second stage, takes the immediate path below.
                if (delayed != 0 && splashType != 2) {
                    // Only a value of 1 starts the fade; any other non-zero value with a non-video
                    // type does nothing.
                    if (delayed == 1) {
                        Bitmap backgroundBitmap = null;
                        // Shows the second-stage image under the fade, taken from the cache file
                        // or the bundled asset.
                        if (osSplashCache != null) {
                            if (osSplashCache.getSplash_type() == 1) {
                                backgroundBitmap = BitmapFactory.decodeFile(osSplashCache.getFilePath());
                                mSplashView.setImageViewBg(backgroundBitmap);
                            }
                        } else if (splashLocal.size() > 1 && splashType == 1) {
                            backgroundBitmap = decodeAsset("talrovio_logo1.png");
                            mSplashView.setImageViewBg(backgroundBitmap);
                        }
                        // 渐隐效果
                        mSplashView.animate().scaleX(1.1f).scaleY(1.1f).alpha(0f).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mSplashView != null) {
                                            splashFinishCallBack();
                                            // The listener is notified first, and the view is
                                            // stopped and detached from its parent 700 ms later.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mSplashView != null) {
                                                        mSplashView.setVideoViewStop();
                                                        ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                                                        // Clearing the field makes isNullSplashView true and
                                                        // sends later closes straight to the callback.
                                                        mSplashView = null;
                                                    }
                                                }
                                            }, 700);
                                        }
                                    }
                                });
                            }
                        });
                    }
                } else {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            splashFinishCallBack();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mSplashView != null) {
                                        mSplashView.setVideoViewStop();
                                        ((ViewGroup) mSplashView.getParent()).removeView(mSplashView);
                                        mSplashView = null;
                                    }
                                }
                            }, 700);
                        }
                    });
                }

            } else {
                // With no view to close, only the listener is notified.
                splashFinishCallBack();
            }
        } catch (Exception e) {
            // A failure while closing still reports finish so the caller is not left waiting.
            splashFinishCallBack();
        }
    }

    // destory this
    public void destory() {
        // Only drops the reference; it neither detaches the view nor notifies the listener.
        if (mSplashView != null) {
            mSplashView = null;
        }
    }

    public int getSplashType() {
        // Returns the type of the last second stage chosen, or 0 when none was chosen.
        return splashType;
    }

    public boolean isNullSplashView() {
        return mSplashView == null;
    }

    // 视屏播放页面暂停
    public void onPause() {
        if (mSplashView != null) {
            mSplashView.onPause();
        }
    }

    // 视屏播放页面继续
    public void onResume() {
        if (mSplashView != null) {
            mSplashView.onResume();
        }
    }

    /**
     * 设置启动回调
     *
     * @param onSplashFinishListener 回调listener
     */
    public void setOnSplashListener(OnSplashFinishListener onSplashFinishListener) {
        // Replaces the listener, which also makes a later splashFinishCallBack fire again.
        this.mOnSplashFinishListener = onSplashFinishListener;
    }

    public interface OnSplashFinishListener {
        void finish();
    }

    public static final class Builder {

        private Activity mActivity;
        private String fileName;
        private boolean isNeedTiming;
        private OnSplashFinishListener onSplashFinishListener;

        /**
         * Constructing the manager shows the splash at once; no separate start call exists.
         */
        public SplashManager build() {
            return new SplashManager(this);
        }

        /**
         * 设置启动图文件名
         *
         * @param filename 文件名
         * @return Builder
         */
        public Builder setFileName(String filename) {
            this.fileName = filename;
            return this;
        }

        /**
         * 设置启动页是否定时关闭
         *
         * @param isNeedTiming 视屏播放是否定时
         */
        public Builder setNeedTiming(boolean isNeedTiming) {
            this.isNeedTiming = isNeedTiming;
            return this;
        }

        /**
         * 设置启动回掉函数监听
         *
         * @param onSplashFinishListener 回调listener
         */
        public SplashManager setSplashFinishListener(OnSplashFinishListener onSplashFinishListener) {
            this.onSplashFinishListener = onSplashFinishListener;
            // Stores the listener and then builds the manager, so this call ends the chain just as
            // build() does.
            return new SplashManager(this);
        }

        /**
         * 设置当前activity
         *
         * @param activity 显示启动页的页面
         */
        public Builder withActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

    }
}
