/*
 * Robolectric tests for AbsBaseActivity, run through ExampleActivity and two small subclasses.
 * They check lifecycle events in order, the permission gate, and back listeners. They also cover
 * info dialogs, restart and the purchase thank-you, state kept across recreation, how permission
 * results are routed to fragments, and fragment removal.
 */
package su.j2e.af.base;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.example.ExampleActivity;
import su.j2e.af.example.ExampleFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseActivityTest {

	/**
	 * Requires CAMERA and names ExampleActivity as the activity to start when that permission is
	 * missing. mGranted records whether the granted-only creation step ran.
	 */
	public static class GatedActivity extends ExampleActivity {
		boolean mGranted;

		@Override
		protected boolean checkPerms() {
			return true;
		}

		@Override
		protected PermsHolder getPermsHolder() {
			return new PermsHolder() {
				@Override
				public String[] getRequiredPerms() {
					return new String[]{Manifest.permission.CAMERA};
				}

				@Override
				public Class<? extends Activity> getPermsActivity() {
					return ExampleActivity.class;
				}
			};
		}

		@Override
		protected void onCreateWithPermsGranted(Bundle savedInstanceState) {
			mGranted = true;
		}
	}

	/**
	 * Records the request code it receives, so the test can check that the fragment gets back its
	 * own code.
	 */
	public static class PermFragment extends ExampleFragment {
		int mRequestCode;

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			mRequestCode = requestCode;
		}
	}

	/**
	 * Runs pending main-looper work so that a dialog shown through a fragment transaction is on
	 * screen, then reads the standard message view of the most recent dialog.
	 */
	private static String shownMessage() {
		ShadowLooper.idleMainLooper();
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/**
	 * commitNow attaches the fragment synchronously, so it can be used as soon as this returns.
	 */
	private static ExampleFragment addFragment(ExampleActivity activity, String tag) {
		ExampleFragment fragment = new ExampleFragment();
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment, tag).commitNow();
		return fragment;
	}

	@Test
	public void lifecycleEventsReachListeners() {
		ActivityInfo info = new ActivityInfo();
		info.name = ExampleActivity.class.getName();
		info.packageName = RuntimeEnvironment.getApplication().getPackageName();
		// Declaring orientation as a handled change makes the framework call
		// onConfigurationChanged instead of recreating the activity, so CONFIG_CHANGED is reported
		// together with the new configuration.
		info.configChanges = ActivityInfo.CONFIG_ORIENTATION;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addOrUpdateActivity(info);
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class);
		final List<Object> events = new ArrayList<>();
		// The listener is added before setup so that CREATE is not missed. Event data is appended
		// only when present, which is why the configuration follows CONFIG_CHANGED in the expected
		// list.
		controller.get().add((event, data) -> {
			events.add(event);
			if (data.length > 0) events.add(data[0]);
		});
		controller.setup();
		Configuration config = new Configuration(controller.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(config).pause().stop().destroy();

		// POST_CREATE comes after START because the framework calls onPostCreate after onStart.
		assertEquals(Arrays.<Object>asList(ActivityEventObs.CREATE, ActivityEventObs.START,
				ActivityEventObs.POST_CREATE, ActivityEventObs.RESUME,
				ActivityEventObs.CONFIG_CHANGED, config, ActivityEventObs.PAUSE,
				ActivityEventObs.STOP, ActivityEventObs.DESTROY), events);
	}

	@Test
	public void permsGateFinishesUnlessAllGranted() {
		// Without CAMERA the gate finishes the activity, skips onCreateWithPermsGranted and starts
		// the permissions activity instead.
		GatedActivity denied = Robolectric.buildActivity(GatedActivity.class).setup().get();
		assertFalse(denied.mGranted);
		assertTrue(denied.isFinishing());
		assertEquals(ExampleActivity.class.getName(),
				shadowOf(denied).getNextStartedActivity().getComponent().getClassName());

		// Once CAMERA is granted, a fresh instance passes the gate and stays open.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		GatedActivity granted = Robolectric.buildActivity(GatedActivity.class).setup().get();
		assertTrue(granted.mGranted);
		assertFalse(granted.isFinishing());
	}

	@Test
	public void consumedBackKeepsActivityOpen() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		final boolean[] consume = {true};
		// On the first press the listener consumes the back press and the activity stays open. On
		// the second press it does not, so default back handling finishes the activity.
		activity.addBackListener(() -> consume[0]);
		for (int i = 0; i < 2; i++) {
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertEquals(!consume[0], activity.isFinishing());
			consume[0] = false;
		}
	}

	@Test
	public void infoDialogRestartAndPurchaseThanks() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		activity.showInfoDialog("Hello");
		assertEquals("Hello", shownMessage());
		// The resource overload resolves the string first, so the dialog shows the text rather
		// than the id.
		activity.showInfoDialog(R.string.c_no_apps_found);
		assertEquals("No apps found", shownMessage());

		// restart finishes this instance and starts one with the same intent.
		activity.restart();
		assertTrue(activity.isFinishing());
		assertEquals(activity.getIntent(), shadowOf(activity).getNextStartedActivity());

		ExampleActivity bought = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// The intent started after the purchase makes the next instance show the thank-you
		// message.
		bought.finishWithPurchaseCongratulations();
		assertTrue(bought.isFinishing());
		Intent next = shadowOf(bought).getNextStartedActivity();
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class, next).setup();
		assertEquals("Thank you for your purchase!", shownMessage());
		// The count is taken before pause and resume, and it must not grow, so the thank-you is
		// shown only once per launch.
		int shown = ShadowDialog.getShownDialogs().size();
		controller.pause().resume();
		ShadowLooper.idleMainLooper();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void statesOfActivityAndFragmentSurviveRecreation() {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		// Request code 3 and its data "kept" must outlive recreation. A listener added to the new
		// instance still receives the data when the result arrives.
		controller.get().mPermHelper.requestPerm(Manifest.permission.CAMERA, 3, "kept");
		addFragment(controller.get(), "f").mValue = "value";

		controller.recreate();
		ExampleActivity activity = controller.get();
		final List<Serializable> data = new ArrayList<>();
		activity.mPermHelper.addPermListener((requestCode, granted, d) -> data.add(d));
		activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.CAMERA},
				new int[]{PackageManager.PERMISSION_GRANTED});
		// Results are handed to listeners on resume, so pause and resume are needed before
		// checking.
		controller.pause().resume();
		assertEquals(Arrays.<Serializable>asList("kept"), data);
		assertEquals("value", ((ExampleFragment) activity.getSupportFragmentManager().findFragmentByTag("f")).mValue);
	}

	@Test
	public void fragmentGetsItsPermResult() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		PermFragment fragment = new PermFragment();
		activity.getSupportFragmentManager().beginTransaction().add(fragment, "p").commitNow();
		// The result is sent with the code the activity actually requested, which may differ from
		// 5. The fragment must still see 5.
		fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
		activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
				new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
		assertEquals(5, fragment.mRequestCode);
	}

	@Test
	public void removeAllFragmentsSkipsRemovedOnes() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		Fragment removed = addFragment(activity, "a");
		addFragment(activity, "b");
		// Fragment a is removed first. The list returned by getFragments may then hold null
		// entries, and removeAllFragments has to cope with them.
		activity.getSupportFragmentManager().beginTransaction().remove(removed).commitNow();

		activity.removeAllFragments();
		// Pending transactions are run so that any queued removal is applied before checking.
		activity.getSupportFragmentManager().executePendingTransactions();
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("b"));
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) assertNull(fragment);
	}
}
