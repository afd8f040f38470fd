/*
 * Saves and restores widget state in shared preferences through PrefsHelper, under the caller's
 * source string joined to a per-view key. A RadioGroup stores its checked id, a CompoundButton its
 * checked flag and any other TextView its text; other views throw. The View overloads build keys
 * from view ids, so those views need distinct ids within one source.
 */
package su.j2e.af.ui;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import su.j2e.af.system.PrefsHelper;
import su.j2e.af.system.PrefsHelperImp;

public class PersistStateHelper {
  static private String getPrefsKey(String source, Savable savable) {
    // Plain concatenation with no separator: source "a" with key "12" and source "a1" with key "2"
    // both give "a12".
    return source + savable.key;
  }

  static private Savable[] createSavables(View[] views) {
    Savable[] savables = new Savable[views.length];
    // Views without an id all get View.NO_ID as their key and would overwrite each other.
    for (int i = 0; i < savables.length; i++) savables[i] = new Savable(String.valueOf(views[i].getId()), views[i]);
    return savables;
  }

  public static void saveState(String source, Savable... savables) {
    if (savables.length == 0) return;
    // The context comes from the first savable's view, which is why an empty array returns early.
    PrefsHelper prefsHelper = new PrefsHelperImp(savables[0].view.getContext());
    for (Savable savable : savables) {
      String sourceKey = getPrefsKey(source, savable);
      View view = savable.view;
      // The order of checks matters: CompoundButton is itself a TextView, so it must be tested
      // first for checkboxes and switches to store their checked flag rather than their label.
      if (view instanceof RadioGroup) {
        prefsHelper.putInt(sourceKey, ((RadioGroup) view).getCheckedRadioButtonId());
      } else if (view instanceof CompoundButton) {
        prefsHelper.putBoolean(sourceKey, ((CompoundButton) view).isChecked());
      } else if (view instanceof TextView) {
        prefsHelper.putString(sourceKey, ((TextView) view).getText().toString());
      } else {
        throw new UnsupportedOperationException(view.getClass().getName() + " not supported");
      }
    }
  }

  public static void restoreState(String source, Savable... savables) {
    if (savables.length == 0) return;
    SharedPreferences prefs = new PrefsHelperImp(savables[0].view.getContext()).getPrefs();
    for (Savable savable : savables) {
      String sourceKey = getPrefsKey(source, savable);
      View view = savable.view;
      if (view instanceof RadioGroup) {
        int id = prefs.getInt(sourceKey, -1);
        // The selection is restored only when the stored id names a view inside this group; a
        // missing key or an id that no longer exists leaves the current selection.
        if (view.findViewById(id) != null) ((RadioGroup) view).check(id);
      } else if (view instanceof CompoundButton) {
        // The contains check keeps the widget's current value when nothing was saved, instead of
        // forcing the getter's default.
        if (prefs.contains(sourceKey)) ((CompoundButton) view).setChecked(prefs.getBoolean(sourceKey, false));
      } else if (view instanceof TextView) {
        if (prefs.contains(sourceKey)) ((TextView) view).setText(prefs.getString(sourceKey, ""));
      } else {
        throw new IllegalArgumentException(view.getClass().getName() + " not supported");
      }
    }
  }

  public static void saveState(String source, View... views) {
    saveState(source, createSavables(views));
  }

  public static void restoreState(String source, View... views) {
    restoreState(source, createSavables(views));
  }

  /**
   * Pairs a view with the key suffix under which its state is stored.
   */
  public static class Savable {
    final String key;
    final View view;

    public Savable(String key, View view) {
      this.key = key;
      this.view = view;
    }
  }
}
