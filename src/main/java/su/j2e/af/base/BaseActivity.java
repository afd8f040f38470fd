/*
 * Activity contract combining permission, intent-result, lifecycle, back-press and state hosting
 * with root view access, restart, info dialogs, purchase finish and fragment clearing.
 */
package su.j2e.af.base;

import android.view.View;

import su.j2e.af.system.IntentHelper;
import su.j2e.af.system.PermHelper;

public interface BaseActivity extends PermHelper.PermHost,
        IntentHelper.IntentHost,
        ActivityEventObs,
        BackObservable,
        StatableHost {

    View getRoot();

    void restart();

    void showInfoDialog(int messageRes);

    void showInfoDialog(String message);

    void finishWithPurchaseCongratulations();

    void removeAllFragments();
}
