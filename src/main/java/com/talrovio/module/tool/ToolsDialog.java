/*
 * Builds a plain white dialog as a vertical LinearLayout and shows it as its own application
 * window, centred and sized to its content. The constructor measures the screen and prepares the
 * window parameters. Callers then add title, content and button rows, which stack in call order
 * because each setter appends a view. show attaches the window, and any button click removes it
 * before calling the listener. Text sizes, margins and padding are fractions of mLayoutWidth over
 * 600 units, so the dialog scales with the screen.
 */
package com.talrovio.module.tool;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolsDialog extends LinearLayout {
    private Context mContext;
    private OnButtonClickListener mListener;

    private WindowManager mWinManager;
    private WindowManager.LayoutParams mWinParams;

    /**
     * Reference length for all sizing, set once in the constructor.
     */
    private int mLayoutWidth;

    public ToolsDialog(Context context) {
        super(context);
        mContext = context;

        mLayoutWidth = getLayoutWidth(context);

        onInitWindow(context);
        onInit(context);
    }

    /**
     * Five sixths of the shorter screen side. Example: 1080×1920 gives min 1080, then 1080*5/6 =
     * 900 in integer arithmetic.
     */
    private int getLayoutWidth(Context context){
        // Five sixths of the shorter screen side
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int min = Math.min(width, height);
        return (int)(min*5/6);
    }

    private void onInit(Context context){
        this.setOrientation(VERTICAL);
        // 400/600 of the reference width, e.g. 600 px when mLayoutWidth is 900.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mLayoutWidth*400/600, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(lp);
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.WHITE);
        gd.setCornerRadius(mLayoutWidth*8/600);
        this.setBackgroundColor(Color.WHITE);
    }

    private void onInitWindow(Context context){
        mWinManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        mWinParams = new WindowManager.LayoutParams();
        mWinParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mWinParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWinParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        mWinParams.format = PixelFormat.TRANSLUCENT;
        mWinParams.gravity = Gravity.CENTER;
    }

    /**
     * Removes the window at once; it must have been attached by show, or WindowManager throws.
     */
    public void dimiss(){
        mWinManager.removeViewImmediate(this);
    }

    /**
     * Only makes the view GONE; the window stays attached until dimiss.
     */
    public void hide(){
        setVisibility(View.GONE);
    }

    /**
     * Each call appends another row with one equal-weight button per title. The listener is stored
     * in a field, so the listener from the latest call handles clicks on buttons from every row.
     */
    public void setButtonEvent(OnButtonClickListener listener, String...titles){
        mListener = listener;

        LinearLayout blayout = new LinearLayout(mContext);
        blayout.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        for(String title : titles){
            final Button btn = new Button(mContext);

            LinearLayout.LayoutParams lpbtn = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
            // Negative margins pull each button outward; at width 900 this is -12 px on three
            // sides and -18 px at the bottom.
            int margin = -mLayoutWidth*8/600;
            lpbtn.setMargins(margin, margin, margin, margin+margin/2);
            btn.setText(title);
            // 34/600 of the width, 51 px when mLayoutWidth is 900.
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*34/600);
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(lpbtn);

            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The window is removed before the listener runs, so the listener sees the
                    // dialog already gone.
                    dimiss();
                    if(mListener != null){
                        mListener.onClick(btn);
                    }
                }
            });

            blayout.addView(btn);
        }

        addView(blayout, lp2);
    }

    public void setContent(String content){
        TextView tv = new TextView(mContext);
        tv.setText(content);
        // At width 900 the text is 54 px, with 60 px side padding and 30 px bottom padding.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*36/600);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.DKGRAY);
        int padding = mLayoutWidth*40/600;
        tv.setPadding(padding, 0, padding, padding/2);
        addView(tv);
    }

    public void setTitle(String title){
        TextView tv = new TextView(mContext);
        tv.setText(title);
        // Slightly larger than content text (38/600, 57 px at width 900), with top padding instead
        // of bottom padding.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLayoutWidth*38/600);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.BLACK);
        int padding = mLayoutWidth*40/600;
        tv.setPadding(padding, padding/2, padding, 0);
        addView(tv);
    }

    public void show(){
        // Adding a view that is already attached makes WindowManager throw, so call show only once
        // before each dimiss.
        mWinManager.addView(this, mWinParams);
    }

    public interface OnButtonClickListener{
        public void onClick(Button view);
    }
}
