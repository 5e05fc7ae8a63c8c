// Stand-in for the support library's Fragment: a platform android.app.Fragment, whose lifecycle
// methods the app's fragments override.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
    /** The manager that holds this fragment. */
    public final FragmentManager requireFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}
