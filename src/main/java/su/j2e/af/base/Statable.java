/*
 * Object that writes its state into a Bundle and reads it back.
 */
package su.j2e.af.base;

import android.os.Bundle;

public interface Statable {
	void saveState(Bundle bundle);
	void restoreState(Bundle bundle);
}
