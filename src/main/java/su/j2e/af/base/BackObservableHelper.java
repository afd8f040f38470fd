/*
 * Keeps back listeners in the order they were added and asks each in turn until one consumes the
 * press, which skips the ones after it.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public class BackObservableHelper {

	private final List<BackObservable.Listener> mListeners = new ArrayList<>();

	public void add(BackObservable.Listener listener) {
		mListeners.add(listener);
	}

	public boolean notifyListeners() {
		for (BackObservable.Listener listener : mListeners) {
			if (listener.onBackPressed()) return true;
		}
		return false;
	}
}
