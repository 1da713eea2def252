/*
 * Declares a single method, getVideoController, that returns an aub.
 */
package com.google.android.gms.ads.mediation;

import com.google.android.gms.internal.aub;

public interface l {
    aub getVideoController();
}
