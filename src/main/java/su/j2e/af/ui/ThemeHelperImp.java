/*
 * Stores the chosen theme by name in shared preferences. On load, it applies the saved theme to
 * the activity only if the name matches one of the themes given to the constructor. loadTheme
 * calls Activity.setTheme, which affects only views inflated afterwards, so it belongs before the
 * content view is set.
 */
package su.j2e.af.ui;

import android.app.Activity;
import android.support.annotation.Nullable;

import su.j2e.af.system.PrefsHelper;
import su.j2e.af.system.PrefsHelperImp;

public class ThemeHelperImp implements ThemeHelper {
  private static final String KEY_PREF_THEME = ThemeHelperImp.class.getName() + ".theme";
  private Activity mActivity;
  private Theme[] mThemes;
  private PrefsHelper mPrefsHelper;

  public ThemeHelperImp(Activity act, Theme[] themes) {
    mActivity = act;
    mThemes = themes;
    mPrefsHelper = new PrefsHelperImp(mActivity);
  }

  @Override
  public ThemeHelper loadTheme() {
    // With no saved name or an unknown one, findTheme returns null and the activity keeps its
    // current theme.
    Theme savedTheme = findTheme(mPrefsHelper.getPrefs().getString(KEY_PREF_THEME, ""));
    if (savedTheme != null) mActivity.setTheme(savedTheme.resId);
    return this;
  }

  private Theme findTheme(@Nullable String theme) {
    // The first theme with a matching name wins, so a later duplicate name is never found.
    for (Theme t : mThemes) if (t.name.equals(theme)) return t;
    return null;
  }

  @Override
  public void saveTheme(ThemeHelper.Theme theme) {
    mPrefsHelper.putString(KEY_PREF_THEME, theme.name);
  }
}
