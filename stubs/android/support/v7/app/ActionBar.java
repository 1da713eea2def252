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

    public void setDisplayOptions(int options) {
        bar.setDisplayOptions(options);
    }

    /** The custom view, inflated from a layout. */
    public void setCustomView(int layoutId) {
        // Inflated without a parent, so the root's layout params are lost, unlike in the support
        // library.
        bar.setCustomView(activity.getLayoutInflater().inflate(layoutId, null));
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public View getCustomView() {
        return bar.getCustomView();
    }
}
