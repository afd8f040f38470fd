/*
 * Writes single string, int or boolean preference values and exposes the underlying
 * SharedPreferences for reads.
 */
package su.j2e.af.system;

import android.content.SharedPreferences;

public interface PrefsHelper {

    void putString(String key, String value);

    void putInt(String key, int value);

    void putBoolean(String key, boolean value);


    SharedPreferences getPrefs();
}
