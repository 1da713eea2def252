/*
 * Draws a count badge as a Drawable: setBadgeText stores the string and requests a redraw, and
 * draw paints a filled circle sized from the current bounds with the text centred in it. Alpha and
 * colour filter go to both paints.
 */
package com.dalridex.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * The notification count drawn as white text in a small red circle at the top right of the
 * bounds it is given (the ic_badge layer of the menu icon).
 */
public class BadgeDrawable extends Drawable {

    private final Paint circlePaint;
    private final Paint textPaint;
    /**
     * Reused by every draw, so measuring the text allocates nothing.
     */
    private final Rect textBounds = new Rect();
    /**
     * Starts empty, so until setBadgeText is called only the red circle is drawn.
     */
    private String text = "";

    public BadgeDrawable(Context context) {

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.RED);
        circlePaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 10 scaled pixels, so the number follows the user's font size setting.
        textPaint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);

    }

    public void setBadgeText(String text) {

        this.text = text;

        invalidateSelf();

    }

    @Override
    public void draw(Canvas canvas) {

        Rect bounds = getBounds();

        // A quarter of the shorter side, so the diameter is half of it. For bounds 48 wide and 40
        // high the radius is 10, and the centre sits 10 in from the right and top edges.
        float radius = Math.min(bounds.width(), bounds.height()) / 4f;

        float centerX = bounds.right - radius;

        float centerY = bounds.top + radius;

        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // With centre alignment, x is the middle of the circle. Adding half the glyphs' height to
        // the centre y places the baseline so that digits, which sit on it, look vertically
        // centred.
        canvas.drawText(text, centerX, centerY + textBounds.height() / 2f, textPaint);

    }

    @Override
    public void setAlpha(int alpha) {

        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);

    }

    @Override
    public int getOpacity() {

        // Translucent because everything outside the circle stays transparent.
        return PixelFormat.TRANSLUCENT;

    }

}
