/*
 * Plain JUnit tests of the StreamList filter-map-foreach chain, of registering and notifying
 * Consumable and IntSource, and of Codes.unique giving different values on consecutive calls.
 */
package su.j2e.af.function;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.base.Codes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class FunctionTest {

	@Test
	public void streamListFiltersMapsAndVisits() {
		final List<Integer> seen = new ArrayList<>();
		// 1 to 4 filtered to evens gives 2 and 4, mapped times ten gives 20 and 40. foreach visits
		// those and returns the stream, so list() still yields them.
		StreamList<Integer> result = StreamList.from(new ArrayList<>(Arrays.asList(1, 2, 3, 4)))
				.filter(value -> value % 2 == 0)
				.map(value -> value * 10)
				.foreach(seen::add);
		assertEquals(Arrays.asList(20, 40), result.list());
		assertEquals(Arrays.asList(20, 40), seen);
	}

	@Test
	public void consumersAddedRemovedAndNotified() {
		final List<Object> got = new ArrayList<>();
		Consumer<String> consumer = got::add;
		Consumable<String> consumable = new Consumable<>();
		assertTrue(consumable.add(consumer));
		// A second add of the same consumer returns false, so it is notified once. After remove,
		// "b" and 2 reach no one.
		assertFalse(consumable.add(consumer));
		consumable.acceptAll("a");
		assertTrue(consumable.remove(consumer));
		consumable.acceptAll("b");

		IntConsumer intConsumer = got::add;
		IntSource source = new IntSource();
		assertTrue(source.add(intConsumer));
		assertFalse(source.add(intConsumer));
		source.acceptAll(1);
		assertTrue(source.remove(intConsumer));
		source.acceptAll(2);
		assertEquals(Arrays.<Object>asList("a", 1), got);

		got.clear();
		// Each of the two listeners removes itself while being notified, yet both still get the
		// value once, so notifying must tolerate removal during iteration.
		for (int i = 0; i < 2; i++) {
			consumable.add(new Consumer<String>() {
				@Override
				public void accept(String value) {
					got.add(value);
					consumable.remove(this);
				}
			});
			source.add(new IntConsumer() {
				@Override
				public void accept(int value) {
					got.add(value);
					source.remove(this);
				}
			});
		}
		consumable.acceptAll("c");
		source.acceptAll(3);
		assertEquals(Arrays.<Object>asList("c", "c", 3, 3), got);
	}

	@Test
	public void codesAreUnique() {
		assertNotEquals(Codes.unique(), Codes.unique());
	}
}
