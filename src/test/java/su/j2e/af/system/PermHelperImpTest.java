/*
 * Robolectric tests for PermHelperImp. They check permission tests on single permissions and
 * arrays, and requests whose results are held while the activity is paused. On resume those
 * results reach listeners with the caller's request code, an all-granted flag and the caller's
 * data.
 */
package su.j2e.af.system;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.example.ExampleActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermHelperImpTest {

	private static final String CAMERA = Manifest.permission.CAMERA;
	private static final String CONTACTS = Manifest.permission.READ_CONTACTS;

	@Test
	public void hasPermsOnlyWhenAllGranted() {
		PermHelper helper = Robolectric.buildActivity(ExampleActivity.class).setup().get().mPermHelper;
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
		assertTrue(helper.hasPerm(CAMERA));
		assertFalse(helper.hasPerm(CONTACTS));
		assertTrue(helper.hasPerms(new String[]{CAMERA}));
		assertFalse(helper.hasPerms(new String[]{CAMERA, CONTACTS}));
		// An empty array counts as not granted, so hasPerms needs at least one entry and every
		// entry granted.
		assertFalse(helper.hasPerms(new String[0]));
	}

	@Test
	public void requestResultReachesListenerAfterResume() {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleActivity activity = controller.get();
		final List<Object> results = new ArrayList<>();
		activity.mPermHelper.addPermListener((requestCode, granted, data) ->
				results.addAll(Arrays.asList(requestCode, granted, data)));

		// Both permissions go out in one framework request, and the result is replayed with that
		// request's own code rather than an assumed 7.
		activity.mPermHelper.requestPerms(new String[]{CAMERA, CONTACTS}, 7, "data");
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertArrayEquals(new String[]{CAMERA, CONTACTS}, request.requestedPermissions);
		controller.pause();
		// The result is delivered while paused, so nothing reaches the listener until resume. One
		// denial out of two makes granted false.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		assertTrue(results.isEmpty());
		controller.resume();
		assertEquals(Arrays.<Object>asList(7, false, "data"), results);

		// This time code 8 itself is sent back and still reaches the listener, with null data kept
		// as null. Entries 3 to 5 hold this second result.
		activity.mPermHelper.requestPerm(CAMERA, 8, null);
		activity.onRequestPermissionsResult(8, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
		controller.pause().resume();
		assertEquals(Arrays.<Object>asList(8, true, null), results.subList(3, 6));
	}
}
