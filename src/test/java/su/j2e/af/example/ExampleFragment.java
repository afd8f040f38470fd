/*
 * Test fragment that saves and restores mValue through a Statable registered in its constructor.
 * Its view is a single checkbox whose state is persisted through FragmentStateSaver under the
 * "example" key.
 */
package su.j2e.af.example;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import su.j2e.af.base.AbsBaseFragment;
import su.j2e.af.base.Statable;
import su.j2e.af.ui.FragmentStateSaver;
import su.j2e.af.ui.PersistStateHelper;

public class ExampleFragment extends AbsBaseFragment {

	private static final String KEY_VALUE = "KEY_VALUE";

	public String mValue;

	public ExampleFragment() {
		// Registering in the constructor puts the Statable in place before any state restore that
		// follows recreation.
		add(new Statable() {
			@Override
			public void saveState(Bundle bundle) {
				bundle.putString(KEY_VALUE, mValue);
			}

			@Override
			public void restoreState(Bundle bundle) {
				mValue = bundle.getString(KEY_VALUE);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		CheckBox checkBox = new CheckBox(getContext());
		new FragmentStateSaver(this, "example", new PersistStateHelper.Savable("check", checkBox));
		return checkBox;
	}
}
