/*
 * Event codes for activity lifecycle callbacks, a listener interface, and a Helper that stores
 * listeners in a list and notifies each one, in adding order, with the event code and data.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public interface ActivityEventObs {

	int CREATE = 0;
	int START = 1;
	int RESUME = 2;
	int PAUSE = 3;
	int STOP = 4;
	int DESTROY = 5;
	int CONFIG_CHANGED = 100;
	int POST_CREATE = 101;

	void add(Listener listener);

	interface Listener {
		void onActivityEvent(int event, Object... data);
	}

	class Helper {

		private final List<Listener> mListeners = new ArrayList<>();

		public void add(Listener listener) {
			mListeners.add(listener);
		}

		public void notifyEvent(int event, Object... data) {
			for (Listener listener : mListeners) {
				listener.onActivityEvent(event, data);
			}
		}
	}
}
