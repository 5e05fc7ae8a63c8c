// Stand-in for the support library's FragmentTransaction (short name t): hands on to the platform
// android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class t {
    private final FragmentTransaction transaction;

    t(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Adds the fragment to the container. */
    public t a(int containerId, i fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    /** Adds the transaction to the back stack. */
    public t a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Replaces what the container shows, with a tag. */
    public t b(int containerId, i fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
