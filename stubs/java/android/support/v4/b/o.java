// Stand-in for the support library's FragmentManager (obfuscated as o), over android.app.FragmentManager.
package android.support.v4.b;

import android.app.FragmentManager;

public class o {

    final FragmentManager manager;

    public o(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public u a() {
        return new u(manager.beginTransaction());
    }

    /** The fragment in the given container or from the layout tag with that id. */
    public j a(int id) {
        return (j) manager.findFragmentById(id);
    }

    public j a(String tag) {
        return (j) manager.findFragmentByTag(tag);
    }
}
