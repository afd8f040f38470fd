/*
 * Supplies the permissions an activity requires and the activity started when any is missing.
 */
package su.j2e.af.base;

import android.app.Activity;
import android.support.annotation.NonNull;

public interface PermsHolder {

    @NonNull
    String[] getRequiredPerms();

    @NonNull
    Class<? extends Activity> getPermsActivity();
}
