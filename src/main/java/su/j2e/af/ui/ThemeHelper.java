package su.j2e.af.ui;

public interface ThemeHelper {
  /**
   * Pairs a theme resource with the name stored in preferences; lookup is by name, first match
   * wins.
   */
  class Theme {
    public final int resId;
    public final String name;

    public Theme(int resId, String name) {
      this.resId = resId;
      this.name = name;
    }
  }

  /**
   * Save selected theme in shared prefs
   */
  void saveTheme(ThemeHelper.Theme theme);

  /**
   * Restore saved theme if it exist in list in constructor
   */
  ThemeHelper loadTheme();
}
