/*
 * Keeps an editable field's integer inside a range by rewriting the text after each change
 * whenever MathUtil.filter returns a different number. Bounds changed through the setters apply
 * from the next edit.
 */
package su.j2e.af.ui;

import android.text.Editable;
import android.text.TextWatcher;

import su.j2e.af.utils.MathUtil;

public class NumberRangeTextWatcher implements TextWatcher {
  private int mStart;
  private int mEnd;

  public NumberRangeTextWatcher(int start, int end) {
    mStart = start;
    mEnd = end;
  }

  public void setEnd(int end) {
    mEnd = end;
  }

  public void setStart(int start) {
    mStart = start;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    try {
      // Text that is not a valid int, such as an empty field, a lone minus sign or an
      // out-of-int-range number, throws and is left as typed.
      int number = Integer.parseInt(s.toString());
      int correctNumber = MathUtil.filter(number, mStart, mEnd);
      // Replacing the text re-enters this method, and the recursion ends once filter returns the
      // parsed number unchanged.
      if (number != correctNumber) s.replace(0, s.length(), String.valueOf(correctNumber));
    } catch (NumberFormatException ignored) {
    }
  }
}
