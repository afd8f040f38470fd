/*
 * Shows Snackbar messages anchored to one parent view and resolves string resources through that
 * view's context. Every overload funnels into one of two methods: the String show for plain
 * messages, or the four-argument String showAction for messages with an action button. The int
 * overloads only turn resource ids into strings before delegating.
 */
package su.j2e.af.ui;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.View;

import su.j2e.af.R;

public class MessageHelperImp implements MessageHelper {
  private View mParent;
  private Context mContext;

  public MessageHelperImp(View parent) {
    this.mParent = parent;
    // The context is taken once here, so parent must be non-null at construction.
    mContext = mParent.getContext();
  }

  @Override
  public void showShort(int resId) {
    show(resId, false);
  }

  @Override
  public void showShort(String text) {
    show(text, false);
  }

  @Override
  public void show(String text, boolean isLong) {
    Snackbar.make(mParent, text, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
  }

  @Override
  public void show(int textRes, boolean isLong) {
    show(mContext.getString(textRes), isLong);
  }

  @Override
  public void showNoAppsFound() {
    showShort(R.string.c_no_apps_found);
  }

  @Override
  public void showAction(int textRes, int actionRes, View.OnClickListener listener) {
    // The three-argument action overloads always pass true, giving a long-lived bar.
    showAction(textRes, mContext.getString(actionRes), listener, true);
  }

  @Override
  public void showAction(String text, String action, View.OnClickListener listener) {
    showAction(text, action, listener, true);
  }

  @Override
  public void showAction(String text, String action, View.OnClickListener listener, boolean isLong) {
    // For action messages, false means LENGTH_INDEFINITE rather than short: the bar stays until it
    // is dismissed or replaced.
    Snackbar.make(mParent, text, isLong ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE)
        .setAction(action, listener)
        .show();
  }

  @Override
  public void showAction(int textRes, String action, View.OnClickListener listener, boolean isLong) {
    showAction(mContext.getString(textRes), action, listener, isLong);
  }

  @Override
  public String getString(int res) {
    return mContext.getString(res);
  }
}
