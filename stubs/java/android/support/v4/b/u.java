// Stand-in for the support library's FragmentTransaction (obfuscated as u), over android.app.FragmentTransaction.
package android.support.v4.b;

import android.app.FragmentTransaction;

public class u {

    private final FragmentTransaction transaction;

    u(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Replaces the container's fragments. */
    public u a(int containerId, j fragment) {
        transaction.replace(containerId, fragment);
        return this;
    }

    public u b(int containerId, j fragment, String tag) {
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Adds the transaction to the back stack. */
    public u a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits. */
    public int b() {
        return transaction.commit();
    }
}
