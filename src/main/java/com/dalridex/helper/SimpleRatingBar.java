/*
 * Adds nothing to RatingBar except its own class name, and keeps the two-argument constructor that
 * layout inflation calls.
 */
package com.dalridex.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

/**
 * The star rating shown in the app rows.
 */
public class SimpleRatingBar extends RatingBar {

    public SimpleRatingBar(Context context, AttributeSet attrs) {

        super(context, attrs);

    }

}
