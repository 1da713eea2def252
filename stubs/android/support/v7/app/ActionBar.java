// Stand-in for the support library's ActionBar: hands each call on to the framework action bar.
package android.support.v7.app;

import android.app.Activity;
import android.view.View;

public class ActionBar {

    public static final int DISPLAY_SHOW_CUSTOM = android.app.ActionBar.DISPLAY_SHOW_CUSTOM;

    private final Activity activity;
    private final android.app.ActionBar bar;

    ActionBar(Activity activity, android.app.ActionBar bar) {
        this.activity = activity;
        this.bar = bar;
    }

    /** Display options. */
    public void b(int options) {
        bar.setDisplayOptions(options);
    }

    /** Custom view inflated from a layout. */
    public void a(int layoutId) {
        bar.setCustomView(activity.getLayoutInflater().inflate(layoutId, null));
    }

    /** Home as up. */
    public void a(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** The custom view. */
    public View a() {
        return bar.getCustomView();
    }
}
