package su.j2e.af.ui;

import android.view.View;

/**
 * Предоставляет методы для вывода сообщений на экран (в UI)
 */
public interface MessageHelper {
  /**
   * Вывод короткого сообщения
   */
  void showShort(int resId);

  /**
   * Same as showShort(int), but for literal text.
   */
  void showShort(String text);

  /**
   * Вывод сообщения
   */
  void show(String text, boolean isLong);

  /**
   * textRes is a string resource id, resolved by the implementation.
   */
  void show(int textRes, boolean isLong);

  /**
   * Вывод сообщения о том, что приложения не найдены
   */
  void showNoAppsFound();

  /**
   * Вывод сообщения с действием
   */
  void showAction(int textRes, int actionRes, View.OnClickListener listener);

  void showAction(String text, String action, View.OnClickListener listener);

  void showAction(String text, String action, View.OnClickListener listener, boolean isLong);

  /**
   * Mixed form: message from a resource, action label as literal text.
   */
  void showAction(int textRes, String action, View.OnClickListener listener, boolean isLong);

  /**
   * Получение строки по id
   *
   * @param res ID строки
   * @return Строка
   */
  String getString(int res);
}
