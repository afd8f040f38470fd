/*
 * Checks that opening a URL no app can handle ends in the no-apps-found snackbar that
 * ExampleActivity wires to the cant-resolve callback.
 */
package su.j2e.af.example;

import android.support.design.R;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {

	@Test
	public void showsNoAppsFoundWhenNothingOpensTheUrl() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		activity.mIntentHelper.openUrl("https://j2e.su", 1);
		ShadowLooper.idleMainLooper();
		// After the looper runs, the snackbar text is found under the activity root by the design
		// library's id.
		TextView text = (TextView) activity.getRoot().findViewById(R.id.snackbar_text);
		assertEquals("No apps found", text.getText().toString());
	}
}
