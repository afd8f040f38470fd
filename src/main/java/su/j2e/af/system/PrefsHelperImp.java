/*
 * Each put call opens a new editor on the app's default SharedPreferences, writes one value and
 * saves it right away. Reads go through getPrefs, which returns the same instance created in the
 * constructor.
 */
package su.j2e.af.system;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

public class PrefsHelperImp implements PrefsHelper {

    private SharedPreferences mPrefs;


    public PrefsHelperImp(Context context) {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void putString(String key, String value) {
        apply(getPrefsEditor().putString(key, value));
    }

    @Override
    public void putInt(String key, int value) {
        apply(getPrefsEditor().putInt(key, value));
    }

    @Override
    public void putBoolean(String key, boolean value) {
        apply(getPrefsEditor().putBoolean(key, value));
    }

    @Override
    public SharedPreferences getPrefs() {
        return mPrefs;
    }

    private SharedPreferences.Editor getPrefsEditor() {
        return mPrefs.edit();
    }

    private void apply(SharedPreferences.Editor editor) {
        // apply, available from Gingerbread on, updates memory at once and writes to disk in the
        // background. Older versions only have commit, which writes synchronously on the calling
        // thread.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }
}
