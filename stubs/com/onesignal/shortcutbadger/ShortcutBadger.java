// Stand-in for the launcher badge helper: keeps the count the launcher would show.
package com.onesignal.shortcutbadger;

import android.content.Context;

public class ShortcutBadger {

    private static int count;

    public static boolean applyCount(Context context, int badgeCount) {
        // Always true here, even where the launcher supports no badge.
        count = badgeCount;
        return true;
    }

    /** The count the launcher shows. */
    public static int appliedCount() {
        return count;
    }
}
