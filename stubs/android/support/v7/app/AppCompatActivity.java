// Stand-in for the support library's AppCompatActivity: a plain framework Activity whose
// getSupportActionBar() hands back the framework action bar, wrapped.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // Gives a new wrapper on each call, where the support library returns one kept instance.
        return bar == null ? null : new ActionBar(this, bar);
    }
}
