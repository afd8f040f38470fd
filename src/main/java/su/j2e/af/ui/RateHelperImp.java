/*
 * Counts activity starts in shared preferences and asks the callback to prompt for a rating every
 * N starts, until the user is marked as having rated. The constructor registers it with the
 * activity event observer, and only START events are counted. Both the counter and the rated flag
 * persist across launches.
 */
package su.j2e.af.ui;

import android.app.Activity;

import su.j2e.af.base.ActivityEventObs;
import su.j2e.af.system.PrefsHelper;
import su.j2e.af.system.PrefsHelperImp;

public class RateHelperImp implements RateHelper, ActivityEventObs.Listener {
  private static final String KEY_PREFS_START_COUNT = "KEY_PREFS_START_COUNT";
  private static final String KEY_PREFS_ALREADY_RATE = "KEY_PREFS_ALREADY_RATE";
  private static final int DEFAULT_START_COUNT_BEFORE_ASK = 10;
  private Callback mCallback;
  private int mStartCountBeforeAsk;
  private PrefsHelper mPrefsHelper;

  public RateHelperImp(Activity act, ActivityEventObs observer, Callback callback) {
    this(act, observer, callback, DEFAULT_START_COUNT_BEFORE_ASK);
  }

  public RateHelperImp(Activity act, ActivityEventObs observer, Callback callback, int startCountBeforeAsk) {
    mCallback = callback;
    observer.add(this);
    mStartCountBeforeAsk = startCountBeforeAsk;
    mPrefsHelper = new PrefsHelperImp(act);
  }

  @Override
  public void setAlreadyRate(boolean alreadyRate) {
    mPrefsHelper.putBoolean(KEY_PREFS_ALREADY_RATE, alreadyRate);
  }

  @Override
  public boolean isAlreadyRate() {
    return mPrefsHelper.getPrefs().getBoolean(KEY_PREFS_ALREADY_RATE, false);
  }

  @Override
  public void onActivityEvent(int code, Object... data) {
    // Once already-rated is true, counting stops and the stored count stays frozen.
    if (code == ActivityEventObs.START && !isAlreadyRate()) {
      int startedCount = mPrefsHelper.getPrefs().getInt(KEY_PREFS_START_COUNT, 0);
      ++startedCount;
      // With N = 10, starts one to nine store 1 to 9, and the tenth reaches 10, fires onAskToRate
      // and stores 0, so the next prompt comes ten starts later; an N of 1 or less prompts on
      // every start.
      if (startedCount >= mStartCountBeforeAsk) {
        startedCount = 0;
        mCallback.onAskToRate();
      }
      // The count is written after the callback returns, so the reset to 0 is kept whatever the
      // callback does.
      mPrefsHelper.putInt(KEY_PREFS_START_COUNT, startedCount);
    }
  }
}
