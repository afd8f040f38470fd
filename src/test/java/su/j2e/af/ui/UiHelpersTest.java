/*
 * Tests the af UI helpers under Robolectric, each against an ExampleActivity built and resumed in
 * the test's own fields: prefs and theme storage, a rate prompt driven by lifecycle cycles,
 * snackbar messages, saving and restoring view state, a clamping number watcher with BaseEditText,
 * animation helpers and a RecyclerView list adapter. Snackbar checks drain the main looper and
 * read the last child of the activity root, so each show is checked before the next one. State
 * restore is checked on fresh views that carry the same ids as the saved ones.
 */
package su.j2e.af.ui;

import android.support.design.R;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import su.j2e.af.example.ExampleActivity;
import su.j2e.af.example.ExampleFragment;
import su.j2e.af.system.PrefsHelper;
import su.j2e.af.system.PrefsHelperImp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class UiHelpersTest {

	/**
	 * JUnit makes a new test instance for each test method, so every test starts with its own
	 * freshly set up activity and controller.
	 */
	private final ActivityController<ExampleActivity> mController =
			Robolectric.buildActivity(ExampleActivity.class).setup();
	private final ExampleActivity mActivity = mController.get();

	/**
	 * Returns the same view with its static type kept, so a view can be created and given an id in
	 * one expression.
	 */
	private <V extends View> V view(V view, int id) {
		view.setId(id);
		return view;
	}

	/**
	 * Each call builds a group with id 10 and buttons 11 and 12, so two calls give matching ids
	 * for the save and restore pair.
	 */
	private RadioGroup radioGroup() {
		RadioGroup group = view(new RadioGroup(mActivity), 10);
		group.addView(view(new RadioButton(mActivity), 11));
		group.addView(view(new RadioButton(mActivity), 12));
		return group;
	}

	private String lastSnackbarText() {
		// Running posted work first makes sure the snackbar has been added; the newest one is then
		// taken as the root's last child and read through the design library's snackbar_text id.
		ShadowLooper.idleMainLooper();
		ViewGroup root = (ViewGroup) mActivity.getRoot();
		View last = root.getChildAt(root.getChildCount() - 1);
		return ((TextView) last.findViewById(R.id.snackbar_text)).getText().toString();
	}

	@Test
	public void prefsThemeAndRatePrompt() {
		PrefsHelper prefs = new PrefsHelperImp(mActivity);
		prefs.putString("s", "text");
		prefs.putInt("i", 3);
		prefs.putBoolean("b", true);
		assertEquals("text", prefs.getPrefs().getString("s", null));
		assertEquals(3, prefs.getPrefs().getInt("i", 0));
		assertTrue(prefs.getPrefs().getBoolean("b", false));

		ThemeHelper.Theme dark = new ThemeHelper.Theme(R.style.Theme_AppCompat, "dark");
		ThemeHelper.Theme other = new ThemeHelper.Theme(R.style.Theme_AppCompat_DayNight, "other");
		new ThemeHelperImp(mActivity, new ThemeHelper.Theme[]{other}).saveTheme(dark);
		// The saved "dark" theme is missing from this helper's list, and the next line expects the
		// id to stay at Theme_AppCompat_Light; once "dark" is listed, its style is applied.
		new ThemeHelperImp(mActivity, new ThemeHelper.Theme[]{other}).loadTheme();
		assertEquals(R.style.Theme_AppCompat_Light, mActivity.getThemeResId());
		new ThemeHelperImp(mActivity, new ThemeHelper.Theme[]{other, dark}).loadTheme();
		assertEquals(R.style.Theme_AppCompat, mActivity.getThemeResId());

		final int[] asked = {0};
		// The threshold of 2 with four pause-stop-start-resume cycles must call the prompt twice;
		// after setAlreadyRate(true) two more cycles must not call it again.
		RateHelper rate = new RateHelperImp(mActivity, mActivity, () -> asked[0]++, 2);
		for (int i = 0; i < 4; i++) mController.pause().stop().start().resume();
		assertEquals(2, asked[0]);
		rate.setAlreadyRate(true);
		for (int i = 0; i < 2; i++) mController.pause().stop().start().resume();
		assertEquals(2, asked[0]);
	}

	@Test
	public void snackbarMessages() {
		MessageHelper messages = new MessageHelperImp(mActivity.getRoot());
		messages.showShort("short");
		assertEquals("short", lastSnackbarText());
		messages.show("long", true);
		assertEquals("long", lastSnackbarText());
		final List<View> clicked = new ArrayList<>();
		// clicked::add records each view passed to the action listener, so one click on
		// snackbar_action must leave exactly one entry.
		messages.showAction("removed", "Undo", clicked::add);
		assertEquals("removed", lastSnackbarText());
		ViewGroup root = (ViewGroup) mActivity.getRoot();
		root.getChildAt(root.getChildCount() - 1).findViewById(R.id.snackbar_action).performClick();
		assertEquals(1, clicked.size());
	}

	@Test
	public void viewStatePersisted() {
		RadioGroup group = radioGroup();
		group.check(12);
		CheckBox box = view(new CheckBox(mActivity), 20);
		box.setChecked(true);
		EditText text = view(new EditText(mActivity), 30);
		text.setText("typed");
		PersistStateHelper.saveState("src", group, box, text);

		RadioGroup newGroup = radioGroup();
		CheckBox newBox = view(new CheckBox(mActivity), 20);
		EditText newText = view(new EditText(mActivity), 30);
		PersistStateHelper.restoreState("src", newGroup, newBox, newText);
		assertEquals(12, newGroup.getCheckedRadioButtonId());
		assertTrue(newBox.isChecked());
		assertEquals("typed", newText.getText().toString());

		// A bare View has no state the helper handles, so saveState must throw
		// UnsupportedOperationException; reaching fail() means it did not.
		try {
			PersistStateHelper.saveState("src", new View(mActivity));
			fail();
		} catch (UnsupportedOperationException expected) {}

		ExampleFragment fragment = new ExampleFragment();
		mActivity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		View oldView = fragment.getView();
		((CheckBox) oldView).setChecked(true);
		// Detach and attach with commitNow rebuild the fragment's view at once; the new view must
		// differ from the old one and still come back checked.
		mActivity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
		mActivity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
		assertNotSame(oldView, fragment.getView());
		assertTrue(((CheckBox) fragment.getView()).isChecked());
	}

	@Test
	public void numberRangeAndEditText() {
		EditText number = new EditText(mActivity);
		// Numbers outside 1 to 10 are clamped, so 25 becomes 10 and 0 becomes 1, while text that
		// is not a number, such as x, stays as typed.
		number.addTextChangedListener(new NumberRangeTextWatcher(1, 10));
		number.setText("25");
		assertEquals("10", number.getText().toString());
		number.setText("0");
		assertEquals("1", number.getText().toString());
		number.setText("x");
		assertEquals("x", number.getText().toString());

		LinearLayout parent = new LinearLayout(mActivity);
		parent.setFocusableInTouchMode(true);
		BaseEditText edit = new BaseEditText(mActivity, null);
		parent.addView(edit);
		mActivity.setContentView(parent);
		// The default comes back while the field is empty, and the field's own text once it has
		// some.
		assertEquals("def", edit.getText("def"));
		edit.setText("own");
		assertEquals("own", edit.getText("def"));
		assertTrue(edit.requestFocus());
		// A back key press sent before the input method sees it is expected to take focus away
		// from the field.
		edit.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(edit.hasFocus());
	}

	@Test
	public void animations() {
		View in = new View(mActivity);
		View out = new View(mActivity);
		AnimUtil.fadeIn(in);
		AnimUtil.fadeOut(out);
		assertTrue(in.getAnimation() instanceof AlphaAnimation);
		assertTrue(out.getAnimation() instanceof AlphaAnimation);
		// Each fade call must put its own animation object on its view.
		assertNotSame(in.getAnimation(), out.getAnimation());
		AnimUtil.rotate(in, 90, 300);
		assertTrue(in.getAnimation() instanceof RotateAnimation);
		assertEquals(300, in.getAnimation().getDuration());
		// The reveal animator is only requested once the view is attached, since Android refuses
		// to start a circular reveal on a detached view.
		mActivity.setContentView(in);
		assertNotNull(AnimUtil.getCenterRevealAnim(in, true));
		assertNotNull(AnimUtil.getCenterRevealAnim(in, false));
	}

	@Test
	public void listAdapterAndHolders() {
		RecyclerView list = new RecyclerView(mActivity);
		list.setLayoutManager(new LinearLayoutManager(mActivity));
		RvHelper.ListAdapter<String, RvHelper.Vh> adapter =
				new RvHelper.ListAdapter<String, RvHelper.Vh>(new ArrayList<String>()) {
					@Override
					public RvHelper.Vh onCreateViewHolder(ViewGroup parent, int viewType) {
						return new RvHelper.Vh(parent, android.R.layout.simple_list_item_1);
					}

					@Override
					public void onBindViewHolder(RvHelper.Vh holder, int position) {
						((TextView) holder.itemView).setText(mData.get(position));
					}
				};
		list.setAdapter(adapter);
		mActivity.setContentView(list);

		// Idling the looper after each change lets the layout pass run before children are
		// counted: set gives a and b, and add appends c at position 2.
		adapter.set(new ArrayList<>(Arrays.asList("a", "b")));
		ShadowLooper.idleMainLooper();
		assertEquals(2, list.getChildCount());
		adapter.add(Arrays.asList("c"));
		ShadowLooper.idleMainLooper();
		assertEquals(3, list.getChildCount());
		assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());

		// Only the holder bound at position 1 runs the ifHasPos callback, so positions ends as
		// [1]; a holder that was created but never bound, and a CommonHolder over a bare view,
		// report no position.
		RvHelper.Vh bound = (RvHelper.Vh) list.findViewHolderForAdapterPosition(1);
		final List<Integer> positions = new ArrayList<>();
		bound.ifHasPos(positions::add);
		RvHelper.Vh unbound = adapter.createViewHolder(list, 0);
		unbound.ifHasPos(positions::add);
		assertEquals(Arrays.asList(1), positions);
		assertTrue(bound.hasPos());
		assertFalse(unbound.hasPos());
		assertFalse(new CommonHolder(new View(mActivity)).hasPos());

		adapter.clear();
		ShadowLooper.idleMainLooper();
		assertEquals(0, list.getChildCount());
	}
}
