/*
 * Robolectric tests for CommonIntentHelperImp, run through ExampleActivity. Ten helper calls first
 * run with no handler installed, then again after a fake app claims their actions and schemes, and
 * the test records which calls start for a result. Other tests route onActivityResult to listeners
 * and read the supported recognizer languages from a broadcast answered by a test receiver.
 */
package su.j2e.af.system;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.RecognizerIntent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import su.j2e.af.contacts.ContactInfo;
import su.j2e.af.example.ExampleActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonIntentHelperImpTest {

	/**
	 * The filter carries both DEFAULT and LAUNCHER categories, so intents with either category can
	 * resolve to the handler.
	 */
	private static IntentFilter filter(String[] actions, String... schemes) {
		IntentFilter filter = new IntentFilter();
		for (String action : actions) filter.addAction(action);
		for (String scheme : schemes) filter.addDataScheme(scheme);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		return filter;
	}

	@Test
	public void intentsStartWhenResolvedElseCantResolve() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		final CommonIntentHelper helper = activity.mIntentHelper;
		final List<Integer> cant = new ArrayList<>();
		helper.addIntentListener(new IntentHelper.IntentListenerAdapter() {
			@Override
			public void onCantResolveActivity(int requestCode) {
				cant.add(requestCode);
			}
		});
		Runnable calls = () -> {
			helper.openContact(new ContactInfo(1, "key", "Ann", true, 0, null, null), 1);
			helper.openAppPrefs("su.j2e.app", 2);
			helper.runApp("su.j2e.app", 3);
			helper.openUrl("https://j2e.su", 4);
			helper.send("text", 5);
			helper.pickContact(6);
			helper.recognizeVoice(7, "Say", "ru");
			helper.sendEmail("a@j2e.su", "subject", "text", 8, true);
			helper.dial("123", 9);
			helper.call("123", 10);
		};
		calls.run();
		// With nothing installed, each call reports cant-resolve with its own code, in call order.
		assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), cant);

		ComponentName handler = new ComponentName("su.j2e.app", "su.j2e.app.Main");
		ShadowPackageManager pm = shadowOf(activity.getPackageManager());
		pm.addActivityIfNotPresent(handler);
		// One filter covers the data-bearing actions with their schemes. The second covers
		// schemeless actions such as MAIN, CHOOSER and speech recognition.
		pm.addIntentFilterForActivity(handler, filter(new String[]{Intent.ACTION_VIEW,
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Intent.ACTION_PICK, Intent.ACTION_SENDTO,
				Intent.ACTION_DIAL, Intent.ACTION_CALL}, "content", "package", "https", "mailto", "tel"));
		pm.addIntentFilterForActivity(handler, filter(new String[]{Intent.ACTION_MAIN,
				Intent.ACTION_CHOOSER, RecognizerIntent.ACTION_RECOGNIZE_SPEECH}));
		cant.clear();
		calls.run();
		// Once the handler exists, no call reports cant-resolve.
		assertEquals(Collections.emptyList(), cant);
		List<Integer> codes = new ArrayList<>();
		ShadowActivity shadow = shadowOf(activity);
		// Drains started intents until none remain. Reversed into call order, the expected list
		// shows that only pickContact (6), recognizeVoice (7) and sendEmail (8) start for a
		// result. The other seven are plain starts recorded with -1.
		for (ShadowActivity.IntentForResult started; (started = shadow.getNextStartedActivityForResult()) != null; )
			codes.add(started.requestCode);
		// last started first
		assertEquals(Arrays.asList(-1, -1, 8, 7, 6, -1, -1, -1, -1, -1), codes);
	}

	@Test
	public void resultsReachListeners() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		final List<Object> results = new ArrayList<>();
		activity.mIntentHelper.addIntentListener(new IntentHelper.IntentListenerAdapter() {
			@Override
			public void onIntentResultOk(int requestCode, Intent data) {
				results.add("ok " + requestCode);
			}

			@Override
			public void onIntentResult(int requestCode, int resultCode, Intent data) {
				results.add(requestCode + " " + resultCode);
			}
		});
		Intent data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("hello")));
		// Code 7 with RESULT_OK (-1) produces the generic callback and then the ok one. Code 6
		// cancelled (0) produces only the generic callback, and so does code 5 with OK but null
		// data.
		activity.onActivityResult(7, Activity.RESULT_OK, data);
		activity.onActivityResult(6, Activity.RESULT_CANCELED, data);
		activity.onActivityResult(5, Activity.RESULT_OK, null);
		assertEquals(Arrays.<Object>asList("7 -1", "ok 7", "6 0", "5 -1"), results);
		// getRecognitionResults reads EXTRA_RESULTS and returns an empty list, not null, when the
		// extra is absent.
		assertEquals(Arrays.asList("hello"), activity.mIntentHelper.getRecognitionResults(data));
		assertEquals(Collections.emptyList(), activity.mIntentHelper.getRecognitionResults(new Intent()));
	}

	@Test
	public void supportedLangComesFromRecognizer() {
		ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
		// Answers the language-details broadcast by setting result extras that list en-US and
		// ru-RU.
		activity.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Bundle extras = new Bundle();
				extras.putStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES,
						new ArrayList<>(Arrays.asList("en-US", "ru-RU")));
				setResultExtras(extras);
			}
		}, new IntentFilter(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS));
		final List<List<String>> received = new ArrayList<>();
		// After the looper delivers the broadcast result, both lists passed to the callback equal
		// en-US and ru-RU.
		activity.mIntentHelper.getSupportedLang((lang, langNames) -> {
			received.add(lang);
			received.add(langNames);
		});
		ShadowLooper.idleMainLooper();
		List<String> lang = Arrays.asList("en-US", "ru-RU");
		assertEquals(Arrays.asList(lang, lang), received);
	}
}
