/*
 * Concrete activity the tests run on. It applies an AppCompat theme before the base onCreate, then
 * builds the permission and intent helpers on itself and shows a no-apps-found message whenever an
 * intent cannot be resolved.
 */
package su.j2e.af.example;

import android.os.Bundle;

import su.j2e.af.R;
import su.j2e.af.base.AbsBaseActivity;
import su.j2e.af.system.CommonIntentHelper;
import su.j2e.af.system.CommonIntentHelperImp;
import su.j2e.af.system.IntentHelper;
import su.j2e.af.system.PermHelper;
import su.j2e.af.system.PermHelperImp;
import su.j2e.af.ui.MessageHelperImp;

public class ExampleActivity extends AbsBaseActivity {

	public PermHelper mPermHelper;
	public CommonIntentHelper mIntentHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme has to be set before super.onCreate, because the AppCompat base needs an
		// AppCompat theme when it builds its window.
		setTheme(R.style.Theme_AppCompat_Light);
		super.onCreate(savedInstanceState);
		mPermHelper = new PermHelperImp(this, this);
		mIntentHelper = new CommonIntentHelperImp(this, this, this);
		mIntentHelper.addIntentListener(new IntentHelper.IntentListenerAdapter() {
			@Override
			public void onCantResolveActivity(int requestCode) {
				new MessageHelperImp(getRoot()).showNoAppsFound();
			}
		});
	}
}
