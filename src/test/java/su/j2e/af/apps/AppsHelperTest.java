/*
 * Robolectric tests for AppsHelper. They register launcher activities with the shadow package
 * manager and query them by label. They check matching and ordering, that a result stays cached
 * until a package-added broadcast arrives, that the helper stops receiving when its activity is
 * destroyed, and that a large cache drops old results.
 */
package su.j2e.af.apps;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.example.ExampleActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppsHelperTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	/**
	 * Registers an activity named packageName.Main with a MAIN/LAUNCHER filter and a non-localized
	 * label, so a launcher-app query can find it under that label.
	 */
	private void install(String packageName, String label) {
		ComponentName component = new ComponentName(packageName, packageName + ".Main");
		ActivityInfo info = shadowOf(mApp.getPackageManager()).addActivityIfNotPresent(component);
		info.nonLocalizedLabel = label;
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(mApp.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	private static List<String> labels(List<AppsHelper.Info> apps) {
		List<String> labels = new ArrayList<>();
		for (AppsHelper.Info app : apps) labels.add(app.label);
		return labels;
	}

	@Test
	public void launcherAppsMatchedSortedAndCached() {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		install("su.j2e.b", "beta");
		install("su.j2e.a", "Alpha");
		install("su.j2e.z", "Zeta");
		install("su.j2e.o", "Omicron");
		AppsHelper helper = AppsHelper.get(mApp, controller.get());
		// Query "A" returns Alpha, beta and Zeta but not Omicron, so matching ignores case. beta
		// sorting before Zeta shows that the ordering ignores case too, since a plain string
		// compare would put Zeta first.
		List<AppsHelper.Info> apps = helper.getLauncherApps("A");
		assertEquals(Arrays.asList("Alpha", "beta", "Zeta"), labels(apps));

		install("su.j2e.d", "Delta");
		// Installing Delta alone changes nothing: the same list object comes back until the
		// package-added broadcast is sent and the main looper runs.
		assertSame(apps, helper.getLauncherApps("A"));
		mApp.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:su.j2e.d")));
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("Alpha", "beta", "Delta", "Zeta"), labels(helper.getLauncherApps("A")));

		// After destroy, no registered receiver may still be the helper.
		controller.pause().stop().destroy();
		for (ShadowApplication.Wrapper wrapper : shadowOf(mApp).getRegisteredReceivers())
			assertTrue(wrapper.broadcastReceiver != helper);

		// Gamma is installed while no helper is listening, yet a helper obtained for a new
		// activity still lists it.
		install("su.j2e.g", "Gamma");
		controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		helper = AppsHelper.get(mApp, controller.get());
		assertEquals(Arrays.asList("Alpha", "beta", "Delta", "Gamma", "Zeta"), labels(helper.getLauncherApps("A")));
		controller.pause().stop().destroy();
	}

	@Test
	public void cacheKeepsToItsSizeInIconBytes() {
		// Twenty apps make each cached result large. After five more distinct queries, the first
		// result for "" is no longer the same cached object.
		for (int i = 0; i < 20; i++) install("su.j2e.p" + i, "App " + i);
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		AppsHelper helper = AppsHelper.get(mApp, controller.get());
		List<AppsHelper.Info> first = helper.getLauncherApps("");
		for (String query : new String[]{"A", "p", "Ap", "pp", "App"}) helper.getLauncherApps(query);
		assertNotSame(first, helper.getLauncherApps(""));
		controller.pause().stop().destroy();
	}
}
