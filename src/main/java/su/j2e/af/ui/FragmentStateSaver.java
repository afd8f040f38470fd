/*
 * Binds PersistStateHelper to a fragment's view lifecycle. The constructor registers with the
 * given observer. When the view is created, the stored widget values are restored under one source
 * key. When the view is destroyed, they are saved under that same key.
 */
package su.j2e.af.ui;

import su.j2e.af.base.FragmentEventObs;

public class FragmentStateSaver implements FragmentEventObs.Listener {
  final private String mSourceKey;
  final private PersistStateHelper.Savable[] mSavables;

  public FragmentStateSaver(FragmentEventObs fragmentEventObs, String sourceKey, PersistStateHelper.Savable... savables) {
    mSourceKey = sourceKey;
    mSavables = savables;
    fragmentEventObs.add(this);
  }

  @Override
  public void onFragmentEvent(int code, Object... data) {
    // Every other event code is ignored.
    if (code == FragmentEventObs.VIEW_CREATED) {
      PersistStateHelper.restoreState(mSourceKey, mSavables);
    } else if (code == FragmentEventObs.DESTROY_VIEW) {
      PersistStateHelper.saveState(mSourceKey, mSavables);
    }
  }
}
