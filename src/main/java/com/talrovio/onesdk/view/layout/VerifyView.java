/*
 * Shows a short-lived login tip that drops in from above the screen, waits, then slides back up
 * and hides itself. The constructors do all the work: initConfig derives a scale factor from the
 * screen, getSafeTop reads the status bar height, and createTextView builds the single centered
 * label. An animator chain then starts at once: slide down, wait on a main-looper Handler, then
 * startEndAni slides the label up and sets it GONE. setText only changes the wording, trimming
 * long input by a weighted width in which characters from space to 'z' count one and all others
 * count two.
 */
package com.talrovio.onesdk.view.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovio.android.framework.common.util.ConvertUtils;
import com.talrovio.onesdk.R;
import com.talrovio.onesdk.utils.EffectiveDisplayMetrics;

/**
 * Description: function login verify view
 */
public class VerifyView extends RelativeLayout {

    /**
     * Pause in milliseconds between the end of the drop-in and the start of the exit slide.
     */
    private static final int DEFAULT_ANIMATION_DELAY = 1500;

    private static final int DEFAULT_ANIMATION_DURATION_BASE = 300;

    /**
     * Offset, scaled by mRate, that the label starts above its resting place; it is also the step
     * size that calculateAnimationDuration divides the status bar height by.
     */
    private static final int DEFAULT_ANIMATION_TRANSLATION_Y_BASE = 65;

    /**
     * Serves both as the label's text size and as the weighted length limit that setText trims
     * against.
     */
    private static final int DEFAULT_TEXT_SIZE = 16;

    private static final int DEFAULT_TOP_MARGIN = 10;

    /**
     * Reference widths in dp; mRate is the smaller screen side in dp divided by one of these.
     */
    private static final int DEFAULT_WIDTH_RATIO_PAD = 576;

    private static final int DEFAULT_WIDTH_RATIO_PHONE = 375;

    private Context mContext;

    /**
     * Scale factor for sizes and offsets; a phone whose shorter side is 375 dp gets 1.0, and one
     * at 411 dp gets about 1.096.
     */
    private float mRate;

    /**
     * Status bar height in pixels, or 0 when the system dimension cannot be found.
     */
    private int mSafeTop;

    private TextView mTvVerify;

    public VerifyView(Context context) {
        super(context);
        init(context);
    }

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VerifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The higher ,the slower
     *
     * @return animation duration in milliseconds
     */
    private long calculateAnimationDuration() {
        // Uses integer division, so the duration grows in 300 ms steps: a status bar of 72 px
        // gives (72 / 65 + 1) * 300 = 600 ms, and 0 px gives 300 ms.
        return (long) ((mSafeTop / DEFAULT_ANIMATION_TRANSLATION_Y_BASE + 1) * DEFAULT_ANIMATION_DURATION_BASE);
    }

    private TextView createTextView() {
        TextView tv = new TextView(mContext);
        // Height is 58 dp scaled by mRate and converted to pixels; the width wraps the text.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ConvertUtils.dip2px(mContext, mRate * 58.0f));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The margin is mRate times 10 and is applied directly as pixels.
        params.topMargin = (int) (mRate * DEFAULT_TOP_MARGIN);

        tv.setLayoutParams(params);
        tv.setTextSize(DEFAULT_TEXT_SIZE);
        tv.setTextColor(getResources().getColor(android.R.color.black));
        tv.setBackgroundResource(R.drawable.tip_loginning);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    /**
     * The maxLength must be double than usual,inc the count of chinese
     *
     * @param text input text
     * @param maxLength max length expect
     * @return the index of the last char that still fits, or the text length when all of it fits
     */
    private int getLengthPos(String text, final int maxLength) {
        int selected = 0;
        int i = 0;
        int count = text.length();

        while (i < count) {
            final char ch = text.charAt(i++);
            // Characters from space to 'z' weigh one; any other character, such as a CJK
            // character, weighs two.
            if (ch >= ' ' && ch <= 'z') {
                selected++;
            } else {
                selected += 2;
            }
            if (selected > maxLength) {
                // i has already moved past the overflowing character, so i - 2 is the index of the
                // last character that fits; for 17 ASCII letters and a limit of 16 this returns
                // 15, and setText keeps 16 characters.
                return i - 2;
            }
        }

        return text.length();
    }

    /**
     * Get the status bar height
     *
     * @param context context
     * @return status bar height
     */
    private int getSafeTop(Context context) {
        int top = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent,
        // which leaves top at 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            top = context.getResources().getDimensionPixelSize(resourceId);
        }

        return top;
    }

    /**
     * Gives the same weighted width as getLengthPos but over the whole text, without stopping at a
     * limit.
     */
    private int getTextLength(String text) {
        int selected = 0;
        int i = 0;
        int count = text.length();

        while (i < count) {
            final char ch = text.charAt(i++);
            if (ch >= ' ' && ch <= 'z') {
                selected++;
            } else {
                selected += 2;
            }
        }

        return selected;
    }

    private void init(final Context context) {
        mContext = context;
        // Must run before createTextView and before the animator is built, because both read
        // mRate.
        initConfig();

        // Bound to the main looper, so the delayed exit slide runs on the UI thread.
        Handler mHandler = new Handler(Looper.getMainLooper());

        mSafeTop = getSafeTop(context);

        mTvVerify = createTextView();

        // Moves from -65 * mRate (above the resting place) down to mSafeTop * mRate, so the label
        // ends up just below the status bar.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mTvVerify, "translationY", -DEFAULT_ANIMATION_TRANSLATION_Y_BASE * mRate, mSafeTop * mRate);
        animator.setDuration(calculateAnimationDuration());
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // After the drop-in finishes, the label stays visible for DEFAULT_ANIMATION_DELAY
                // before the exit starts.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startEndAni(context);
                    }
                }, DEFAULT_ANIMATION_DELAY);
            }
        });

        this.addView(mTvVerify);

        // Only the label is drawn; the rest of this layout stays see-through.
        setBackgroundColor(Color.TRANSPARENT);
    }

    private void initConfig() {
        DisplayMetrics metrics = new DisplayMetrics();
        EffectiveDisplayMetrics.applyEffectiveDisplayMetrics(mContext, metrics);
        int width = ConvertUtils.px2dip(mContext, metrics.widthPixels);
        int height = ConvertUtils.px2dip(mContext, metrics.heightPixels);

        // Using the shorter side keeps mRate the same in portrait and landscape.
        int minLength = width < height ? width : height;

        // A pad whose shorter side is 720 dp gets 720 / 576 = 1.25.
        mRate = minLength / (float) (ConvertUtils.isPad(mContext) ? DEFAULT_WIDTH_RATIO_PAD : DEFAULT_WIDTH_RATIO_PHONE);
    }

    private void startEndAni(Context context) {
        // Ends at -(mSafeTop + 65) * mRate, which is far enough above the resting place to clear
        // the status bar, with the same duration as the drop-in.
        ObjectAnimator endAni = ObjectAnimator.ofFloat(mTvVerify, "translationY", -(mSafeTop + DEFAULT_ANIMATION_TRANSLATION_Y_BASE) * mRate);
        endAni.setDuration(calculateAnimationDuration());
        endAni.start();
        endAni.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Once it has slid out, the label is removed from layout instead of sitting
                // off-screen.
                mTvVerify.setVisibility(GONE);
            }
        });
    }

    public void setText(String text) {
        // Only used when the text is too long; in that case getLengthPos has already returned the
        // index of the last character that fits.
        int count = getLengthPos(text, DEFAULT_TEXT_SIZE);
        int length = getTextLength(text);
        if (length > DEFAULT_TEXT_SIZE) {
            // Nine CJK characters weigh 18, so getLengthPos returns 7 and substring(0, 8) keeps
            // eight characters of weight 16 before the ellipsis and the suffix.
            text = text.substring(0, count + 1) + "...,正在登录...";
        } else {
            text = text + ",正在登录...";
        }

        mTvVerify.setText(text);
    }
}
