package su.j2e.af.base;

public interface BackObservable {

	/**
	 * Only adding is offered; a listener cannot be removed through this interface.
	 */
	void addBackListener(Listener listener);

	interface Listener {
		// true if back consumed
		boolean onBackPressed();
	}
}
