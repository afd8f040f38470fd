/*
 * Robolectric tests for AbsBaseFragment. One test attaches ExampleFragment to a running activity,
 * pauses, then removes it, and checks the order of fragment events and MVP events its listeners
 * receive. The other checks that addArgs creates arguments on the first call and merges later
 * bundles into them.
 */
package su.j2e.af.base;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.example.ExampleActivity;
import su.j2e.af.example.ExampleFragment;
import su.j2e.af.mvp.MvpView;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AbsBaseFragmentTest {

	@Test
	public void fragmentAndMvpEventsReachListeners() {
		ActivityController<ExampleActivity> controller = Robolectric.buildActivity(ExampleActivity.class).setup();
		ExampleFragment fragment = new ExampleFragment();
		final List<Integer> events = new ArrayList<>();
		final List<Integer> mvpEvents = new ArrayList<>();
		fragment.add((event, data) -> events.add(event));
		fragment.addEventConsumer(mvpEvents::add);
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commitNow();
		// Removing after pause gives STOP and DESTROY_VIEW but no second PAUSE. The MVP listener
		// sees only PRE_DESTROY at that point.
		controller.pause();
		controller.get().getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

		assertEquals(Arrays.asList(FragmentEventObs.VIEW_CREATED, FragmentEventObs.VIEW_STATE_RESTORED,
				FragmentEventObs.START, FragmentEventObs.RESUME, FragmentEventObs.PAUSE,
				FragmentEventObs.STOP, FragmentEventObs.DESTROY_VIEW), events);
		assertEquals(Arrays.asList(MvpView.CREATED, MvpView.ON_RESUME, MvpView.ON_PAUSE,
				MvpView.PRE_DESTROY), mvpEvents);
	}

	@Test
	public void addArgsSetsOrMergesArguments() {
		Bundle a = new Bundle();
		a.putInt("a", 1);
		Bundle b = new Bundle();
		b.putInt("b", 2);
		ExampleFragment fragment = AbsBaseFragment.addArgs(new ExampleFragment(), a);
		// The second call must keep key a from the first bundle while adding b.
		AbsBaseFragment.addArgs(fragment, b);
		assertEquals(1, fragment.getArguments().getInt("a"));
		assertEquals(2, fragment.getArguments().getInt("b"));
	}
}
