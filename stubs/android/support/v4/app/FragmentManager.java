// Stand-in for the support library's FragmentManager: hands on to the platform
// android.app.FragmentManager of the activity.
package android.support.v4.app;

public class FragmentManager {
    /** The platform manager behind this one. */
    public final android.app.FragmentManager manager;

    public FragmentManager(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    public void popBackStack() {
        manager.popBackStack();
    }

    /** The fragment shown in that container, or null. */
    public Fragment findFragmentById(int containerId) {
        android.app.Fragment fragment = manager.findFragmentById(containerId);
        return fragment instanceof Fragment ? (Fragment) fragment : null;
    }
}
