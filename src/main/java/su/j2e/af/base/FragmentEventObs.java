/*
 * Fragment counterpart of ActivityEventObs, with event codes 200–206 kept apart from the activity
 * codes, a listener interface, and a Helper that calls each stored listener in adding order.
 */
package su.j2e.af.base;

import java.util.ArrayList;
import java.util.List;

public interface FragmentEventObs {

	int VIEW_CREATED = 200;
	int START = 201;
	int PAUSE = 202;
	int RESUME = 203;
	int STOP = 204;
	int DESTROY_VIEW = 205;
	int VIEW_STATE_RESTORED = 206;

	void add(Listener listener);

	interface Listener {
		void onFragmentEvent(int event, Object... data);
	}

	class Helper {

		private final List<Listener> mListeners = new ArrayList<>();

		public void add(Listener listener) {
			mListeners.add(listener);
		}

		public void notifyEvent(int event, Object... data) {
			for (Listener listener : mListeners) {
				listener.onFragmentEvent(event, data);
			}
		}
	}
}
