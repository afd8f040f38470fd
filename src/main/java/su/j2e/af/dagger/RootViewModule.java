/*
 * Keeps a root View that subclasses reach through a protected field.
 */
package su.j2e.af.dagger;

import android.view.View;

public class RootViewModule {
    protected final View mRoot;

    public RootViewModule(View root) {
        mRoot = root;
    }

}
