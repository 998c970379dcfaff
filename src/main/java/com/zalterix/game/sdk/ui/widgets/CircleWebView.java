/*
 * A WebView that draws itself with rounded corners. On each frame it renders into an off-screen
 * bitmap, then erases the four corner regions outside quarter-circle arcs with a DST_OUT paint,
 * and copies the result to the real canvas. onMeasure caches the measured size and draw caches the
 * scroll offsets. The corner methods read those fields, so they rely on draw having set the scroll
 * first and on a measure pass having run.
 */
package com.zalterix.game.sdk.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

public class CircleWebView extends WebView {

    /**
     * Corner radius in pixels; each corner's arc bounds form a square with a side of twice this
     * value.
     */
    public float radius = 30;
    
    public Paint bitmapPaint;
    /**
     * Under DST_OUT, whatever this opaque paint covers is cleared from the bitmap, which leaves
     * those pixels transparent.
     */
    public Paint maskPaint;

    public int measuredWidth;
    public int measuredHeight;

    /**
     * Scroll offsets captured in draw, because the content is drawn at scrolled coordinates and
     * the corner paths must be shifted by them to land on the visible edges.
     */
    public int scrollX;
    public int scrollY;
    
    public CircleWebView(Context context) {
        super(context);

        initPaints(context);
    }

    public CircleWebView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initPaints(context);
    }

    public final void initPaints(Context context){
        maskPaint = new Paint();
        maskPaint.setColor(Color.WHITE);
        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    public final void drawBottomLeftCorner(Canvas canvas){
        Path clip = new Path();
        // Goes from the left edge, one radius above the bottom, down to the corner and one radius
        // right, then arcs from 90° to 180° back up, enclosing the area outside the quarter
        // circle. With radius 30, height 200 and no scroll, this covers x 0..30 and y 170..200.
        clip.moveTo(scrollX,scrollY + measuredHeight - radius);
        clip.lineTo(scrollX,scrollY + measuredHeight);
        clip.lineTo(scrollX + radius,scrollY + measuredHeight);
        clip.arcTo(new RectF(scrollX,scrollY + measuredHeight - radius * 2,
                scrollX + radius * 2,scrollY + measuredHeight
        ),90,90);
        clip.close();
        canvas.drawPath(clip,maskPaint);
    }

    public final void drawTopLeftCorner(Canvas canvas){
        Path clip = new Path();
        clip.moveTo(scrollX,scrollY + radius);
        clip.lineTo(scrollX,scrollY);
        clip.lineTo(scrollX + radius,scrollY);
        clip.arcTo(new RectF(scrollX,scrollY,
                scrollX + radius * 2,scrollY + radius * 2
        ),-90,-90);
        clip.close();
        canvas.drawPath(clip,maskPaint);
    }

    public final void drawBottomRightCorner(Canvas canvas){
        Path clip = new Path();
        clip.moveTo(scrollX + measuredWidth - radius,scrollY + measuredHeight);
        clip.lineTo(scrollX + measuredWidth,scrollY + measuredHeight);
        clip.lineTo(scrollX + measuredWidth,scrollY + measuredHeight - radius);
        clip.arcTo(new RectF(scrollX + measuredWidth - radius * 2,scrollY + measuredHeight - radius * 2,
                scrollX + measuredWidth, scrollY + measuredHeight
        ),0,90);
        clip.close();
        canvas.drawPath(clip,maskPaint);
    }

    public final void drawTopRightCorner(Canvas canvas){
        Path clip = new Path();
        clip.moveTo(scrollX + measuredWidth,scrollY + radius);
        clip.lineTo(scrollX + measuredWidth,scrollY);
        clip.lineTo(scrollX + measuredWidth - radius,scrollY);
        clip.arcTo(new RectF(scrollX + measuredWidth - radius * 2,scrollY,
                scrollX + measuredWidth,scrollY + radius * 2), -90, 90);
        clip.close();
        canvas.drawPath(clip,maskPaint);
    }

    
    @Override
    public void draw(Canvas canvas) {

        scrollX = getScrollX();
        scrollY = getScrollY();
        
        // Sized so the scrolled visible area fits at its own coordinates; for example, scroll
        // 0,500 with a 300x400 view gives a 300x900 bitmap. A zero measured size makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(scrollX + measuredWidth,
                scrollY + measuredHeight, Bitmap.Config.ARGB_8888);
        Canvas bc = new Canvas(bitmap);
        
        // Renders into the bitmap rather than the screen canvas, so the corner erasing removes
        // only this view's own pixels.
        super.draw(bc);

        drawTopLeftCorner(bc);
        drawTopRightCorner(bc);
        drawBottomLeftCorner(bc);
        drawBottomRightCorner(bc);

        // Drawn at 0,0 because the parent has already translated the incoming canvas by the scroll
        // offsets. The bitmap is recycled right away since a new one is made every frame.
        canvas.drawBitmap(bitmap,0,0,bitmapPaint);

        bitmap.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Cached for draw and the corner paths; both stay zero until the first measure pass.
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        
    }

    /**
     * The new value is used on the next draw; this method does not request a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
