/*
 * Base activity that turns Android lifecycle callbacks into ActivityEventObs events and fans out
 * permission results, activity results, back presses and instance state to registered listeners
 * and Statable objects. Subclasses opt into a required-permission gate through checkPerms() and
 * getPermsHolder(); once permissions are granted, setup runs in onCreateWithPermsGranted().
 * Purchase completion is carried as an intent extra across a restart, so the new instance shows a
 * thank-you dialog once. Listeners sit in plain lists that have no removal method here and are
 * called in the order they were added.
 */
package su.j2e.af.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import su.j2e.af.R;
import su.j2e.af.system.IntentHelper;
import su.j2e.af.system.PermHelper;
import su.j2e.af.widgets.DInfo;

public abstract class AbsBaseActivity extends AppCompatActivity implements BaseActivity {

	private static final String KEY_EXTRA_PURCHASE_COMPLETE = "KEY_EXTRA_PURCHASE_COMPLETE";

	/**
	 * Holds only the latest permission result until onPostResume delivers it; a second result
	 * arriving first replaces it.
	 */
	private PermResultInfo mPermResultInfo;

	private final List<PermHelper.RawPermResultListener> mRawPermResultListeners = new ArrayList<>();
	private final List<IntentHelper.IntentResultListener> mIntentResultListeners = new ArrayList<>();
	private final ActivityEventObs.Helper mLifecycleObsHelper = new ActivityEventObs.Helper();
	private final BackObservableHelper mBackObservableHelper = new BackObservableHelper();
	private final List<Statable> mStatables = new ArrayList<>();

	private View mRoot;

	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String permissions[],
										   @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		mPermResultInfo = new PermResultInfo(requestCode, permissions, grantResults);
	}

	/**
	 * dispatches a pending permission result once the activity has resumed
	 */
	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (mPermResultInfo != null) {
			for (PermHelper.RawPermResultListener listener : mRawPermResultListeners)
				listener.onRawPermResult(mPermResultInfo.requestCode,
						mPermResultInfo.permissions,
						mPermResultInfo.grantResults);
			mPermResultInfo = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		for (IntentHelper.IntentResultListener listener : mIntentResultListeners)
			listener.onIntentResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The permission gate runs only when a subclass returns true from checkPerms(). It then
		// needs getPermsHolder() overridden, because the default throws.
		if (checkPerms()) {

			boolean hasPerms = true;

			// Stops at the first permission not granted; an empty required list counts as all
			// granted.
			for (String perm : getPermsHolder().getRequiredPerms()) {
				if (ContextCompat.checkSelfPermission(this, perm)
						!= PackageManager.PERMISSION_GRANTED) {
					hasPerms = false;
					break;
				}
			}

			if (hasPerms) {
				onCreateWithPermsGranted(savedInstanceState);
			} else {
				// Fragments restored from saved state are removed, and the permissions activity is
				// started in place of this one before it finishes.
				removeAllFragments();
				startActivity(new Intent(this, getPermsHolder().getPermsActivity()));
				finish();
			}

		}

		// CREATE is sent whether the gate passed, redirected or was skipped.
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.CREATE);
	}

	/**
	 * Called only from the permission gate, so a subclass that keeps checkPerms() false gets no
	 * call here.
	 */
	@SuppressWarnings({"WeakerAccess", "unused"})
	protected void onCreateWithPermsGranted(Bundle savedInstanceState) {}

	@SuppressWarnings({"WeakerAccess", "unused"})
	protected PermsHolder getPermsHolder() {
		throw new RuntimeException(PermsHolder.class.getName() + " not provided");
	}

	@SuppressWarnings({"WeakerAccess", "unused"})
	protected boolean checkPerms() {
		return false;
	}

	@Override
	public void removeAllFragments() {

		List<Fragment> fragments = getSupportFragmentManager().getFragments();

		// Null entries are skipped, and no transaction is committed when there is nothing to
		// remove.
		if (fragments != null && !fragments.isEmpty()) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

			for (Fragment fragment : fragments) {
				if (fragment != null) fragmentTransaction.remove(fragment);
			}

			fragmentTransaction.commit();
		}

	}

	@Override
	public View getRoot() {
		// Looked up on the first call and cached afterwards.
		if (mRoot == null) mRoot = findViewById(android.R.id.content);
		return mRoot;
	}

	@Override
	public void finishWithPurchaseCongratulations() {
		Intent intent = getIntent();
		// The flag rides on this activity's own intent, so the restarted instance reads it in
		// onResume.
		intent.putExtra(KEY_EXTRA_PURCHASE_COMPLETE, true);
		finish();
		startActivity(intent);
	}

	@Override
	protected void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.POST_CREATE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.START);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.RESUME);

		// Clearing the flag on the same intent means a later resume of this instance does not show
		// the dialog again.
		if (getIntent().getBooleanExtra(KEY_EXTRA_PURCHASE_COMPLETE, false)) {
			getIntent().putExtra(KEY_EXTRA_PURCHASE_COMPLETE, false);
			showInfoDialog(R.string.c_thank_you_for_purchase);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.PAUSE);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.STOP);
	}

	@Override
	protected void onDestroy() {
		// DESTROY goes out before super.onDestroy() so listeners, such as broadcast receivers tied
		// to this context, can unregister while the activity still exists.
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.DESTROY);
		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Listeners get the new Configuration as the single data element.
		mLifecycleObsHelper.notifyEvent(ActivityEventObs.CONFIG_CHANGED, newConfig);
	}

	@Override
	public void addPermResultListener(PermHelper.RawPermResultListener listener) {
		mRawPermResultListeners.add(listener);
	}

	@Override
	public void addIntentResultListener(IntentHelper.IntentResultListener listener) {
		mIntentResultListeners.add(listener);
	}

	@Override
	public void restart() {
		finish();
		startActivity(getIntent());
	}

	@Override
	public void showInfoDialog(int messageRes) {
		showInfoDialog(getString(messageRes));
	}

	@Override
	public void showInfoDialog(String message) {
		DInfo.newInstance(null, message)
				.show(getSupportFragmentManager(), null);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is consumed when a back listener reports that it handled it; otherwise, and for any
		// other key, default handling runs. Because of the short-circuit, listeners are never
		// consulted for other keys.
		return (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mBackObservableHelper.notifyListeners())
				|| super.onKeyUp(keyCode, event);
	}

	@Override
	public void addBackListener(BackObservable.Listener listener) {
		mBackObservableHelper.add(listener);
	}

	@Override
	public void add(ActivityEventObs.Listener listener) {
		mLifecycleObsHelper.add(listener);
	}

	@Override
	public void add(Statable statable) {
		mStatables.add(statable);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Statables write into the bundle before super saves view state; on restore they read
		// after super has restored the views.
		for (Statable statable : mStatables) statable.saveState(outState);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		for (Statable statable : mStatables) statable.restoreState(savedInstanceState);
	}

	/**
	 * Holds the three arguments of onRequestPermissionsResult for delayed dispatch in
	 * onPostResume.
	 */
	private static class PermResultInfo {

		final int requestCode;
		final String[] permissions;
		final int[] grantResults;

		public PermResultInfo(int requestCode,
							  String[] permissions,
							  int[] grantResults) {

			this.requestCode = requestCode;
			this.permissions = permissions;
			this.grantResults = grantResults;
		}
	}
}
