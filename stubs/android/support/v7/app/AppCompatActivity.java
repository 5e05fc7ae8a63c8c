// Stand-in for the support library's AppCompatActivity: a platform Activity whose fragment
// manager, toolbar action bar and up arrow are reached through the short names the app calls.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.a.n;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {

    public n getSupportFragmentManager() {
        return new n(getFragmentManager());
    }

    public n d() {
        return getSupportFragmentManager();
    }

    /** Makes the toolbar the action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public AppCompatDelegate f() {
        return new AppCompatDelegate(this);
    }

    /** Runs when the up arrow is pressed; true when handled. */
    public boolean e() {
        return false;
    }

    @Override public void onBackPressed() {
        // The fragments' back stack goes first, as in the support library's activity.
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && e()) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
