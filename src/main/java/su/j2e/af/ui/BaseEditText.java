/*
 * An EditText that drops focus when Back is pressed while the input method is showing, and can
 * fill itself with a default when empty.
 */
package su.j2e.af.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class BaseEditText extends EditText {
  public BaseEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event) {
    // Back arrives here before the input method consumes it; focus is cleared and the event is
    // still passed on to super.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      clearFocus();
    }
    return super.onKeyPreIme(keyCode, event);
  }

  public String getText(String defIfNull) {
    // The default is written into the field itself, so the user sees it too, and the returned text
    // is read back from the field.
    if (isEmpty()) setText(defIfNull);
    return getText().toString();
  }

  public boolean isEmpty() {
    return getText().length() == 0;
  }
}
