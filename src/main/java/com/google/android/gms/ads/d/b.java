/*
 * A ViewGroup that holds a single ad child, sizes itself to that child and centers it. Its ad
 * listener, size and unit id are stored in and read from the aul object in field a, which each
 * constructor creates. onMeasure uses the first child's measured size when that child is visible,
 * and otherwise the size returned by getAdSize. onLayout then places that child in the middle of
 * the view.
 */
package com.google.android.gms.ads.d;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.internal.aul;
import com.google.android.gms.internal.bil;
import com.google.android.gms.internal.jn;

@bil
public class b
        extends ViewGroup {
    private aul a;

    public final AdListener getAdListener() {
        return this.a.b();
    }

    public final AdSize getAdSize() {
        return this.a.c();
    }

    public final String getAdUnitId() {
        return this.a.e();
    }

    // Centers the first child inside this view
    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only child 0 is laid out, and other children get no position. A gone child is skipped.
        View view = this.getChildAt(0);
        if (view != null && view.getVisibility() != View.GONE) {
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Example: a 320-pixel-wide view with a 300-pixel child gives childLeft = (320 - 300)
            // / 2 = 10. A child wider than the view gets a negative offset.
            int childLeft = (right - left - width) / 2;
            int childTop = (bottom - top - height) / 2;
            view.layout(childLeft, childTop, width + childLeft, height + childTop);
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int width;
        View view = this.getChildAt(0);
        if (view != null && view.getVisibility() != View.GONE) {
            // The child is measured with this view's own specs, with no padding or margins
            // subtracted.
            this.measureChild(view, widthMeasureSpec, heightMeasureSpec);
            width = view.getMeasuredWidth();
            height = view.getMeasuredHeight();
        } else {
            AdSize adSize;
            // A NullPointerException from the size lookup is logged and treated as no size. That
            // gives a 0 × 0 result before the minimums below apply.
            try {
                adSize = this.getAdSize();
            } catch (NullPointerException e) {
                jn.b("Unable to retrieve ad size.", e);
                adSize = null;
            }
            if (adSize != null) {
                Context context = this.getContext();
                width = adSize.getWidthInPixels(context);
                height = adSize.getHeightInPixels(context);
            } else {
                width = 0;
            }
        }
        // The suggested minimum size sets a floor, and resolveSize then fits the result to the
        // parent's specs.
        width = Math.max(width, this.getSuggestedMinimumWidth());
        height = Math.max(height, this.getSuggestedMinimumHeight());
        this.setMeasuredDimension(View.resolveSize(width, widthMeasureSpec), View.resolveSize(height, heightMeasureSpec));
    }

    public final void setAdListener(AdListener listener) {
        this.a.a(listener);
    }

    public final void setAdSize(AdSize adSize) {
        this.a.a(new AdSize[]{adSize});
    }

    public final void setAdUnitId(String string) {
        this.a.a(string);
    }

    protected b() {
        super(null);
        this.a = new aul();
    }

    protected b(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.a = new aul();
    }
}
