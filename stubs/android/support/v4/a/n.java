// Stand-in for the support library's FragmentManager (short name n): hands on to the platform
// android.app.FragmentManager of the activity.
package android.support.v4.a;

import android.app.Fragment;
import android.app.FragmentManager;

public class n {
    /** The platform manager behind this one. */
    public final FragmentManager manager;

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public t a() {
        return new t(manager.beginTransaction());
    }

    /** Pops the back stack. */
    public void b() {
        manager.popBackStack();
    }

    /** The fragment shown in that container, or null. */
    public i a(int containerId) {
        Fragment fragment = manager.findFragmentById(containerId);
        return fragment instanceof i ? (i) fragment : null;
    }
}
