/*
 * Full-screen launch view holding a background ImageView and a FullScreenVideoView, both found by
 * resource name in the onesdk_splashview layout. SplashManager gives it images, chooses which
 * child is shown, prepares the video source and listeners through setVideoView, and later starts,
 * pauses, resumes or stops playback. Video outcomes go back through VideoViewCallBack, with 0 for
 * an error and 1 for normal completion.
 */
package com.talrovio.onesdk.view.splash;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrovio.android.framework.common.util.ResourceIdUtil;
import com.talrovio.onesdk.http.response.bean.OSSplash;

public class SplashView extends RelativeLayout {

    private Context mContext;
    private ImageView viewBg;
    private FullScreenVideoView videoView;
    private OSSplash osSplash;

    /**
     * Playback position in milliseconds saved by onPause and restored by onResume.
     */
    private int mVideoCurrantPosition = 0;

    public interface VideoViewCallBack {
        void complete(int state);
    }

    public SplashView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(ResourceIdUtil.getLayout(mContext, "onesdk_splashview"), this);
        viewBg = (ImageView) view.findViewById(ResourceIdUtil.getId(mContext, "iv_loading"));
        videoView = (FullScreenVideoView) view.findViewById(ResourceIdUtil.getId(mContext, "vv_loading"));
    }

    protected void onPause() {
        // Saves the position before pausing so that onResume can continue from the same point.
        mVideoCurrantPosition = videoView.getCurrentPosition();
        videoView.pause();
    }

    protected void onResume() {
        // Seeks to the saved position and then starts playback.
        videoView.seekTo(mVideoCurrantPosition);
        videoView.start();
    }

    public void setImageViewBg(Bitmap bgLogo) {
        viewBg.setImageBitmap(bgLogo);
    }

    public void setLoadingVisible(int type) {
        // Type 1 hides only the video; type 2 shows the video and hides the image; other values
        // change nothing.
        if (type == 1) {
            videoView.setVisibility(INVISIBLE);
        } else if (type == 2) {
            videoView.setVisibility(VISIBLE);
            viewBg.setVisibility(INVISIBLE);
        }

    }

    public void setVideoInfoCache(OSSplash osSplash) {

        this.osSplash = osSplash;
    }

    public void setVideoView(final VideoViewCallBack callBack, boolean isCache) {
        String videoPath = null;
        // A cached source needs setVideoInfoCache to have been given a non-null entry first.
        if (isCache) {
            videoPath = osSplash.getFilePath();
        } else {
            videoPath = String.format("android.resource://%s/%d", mContext.getPackageName(), getResources().getIdentifier("lovegame_logo", "raw", mContext.getPackageName()));
        }
        videoView.setVideoURI(Uri.parse(videoPath));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                videoView.stopPlayback();
                callBack.complete(0);
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callBack.complete(1);
            }
        });
    }

    public void setVideoViewStop() {
        // Stops playback only while a video is playing.
        if (videoView.isPlaying()) {
            videoView.stopPlayback();
        }
    }

    public void startVideoView() {
        videoView.start();
    }

}
