/*
 * Builds a plain information dialog whose title and message are carried in the fragment arguments.
 * newInstance stores them and onCreateDialog reads them back, so the dialog must be created
 * through newInstance for getArguments to be non-null.
 */
package su.j2e.af.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

public class DInfo extends DialogFragment {

	private static final String KEY_TITLE = "KEY_TITLE";
	private static final String KEY_MESSAGE = "KEY_MESSAGE";

	public static DInfo newInstance(String title, String message) {
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		args.putString(KEY_MESSAGE, message);
		DInfo dialog = new DInfo();
		dialog.setArguments(args);
		return dialog;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String title = getArguments().getString(KEY_TITLE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(KEY_MESSAGE))
				.setPositiveButton(android.R.string.ok, null);
		// A null title is left out, so the dialog shows only the message and an OK button with no
		// listener, which just dismisses it.
		if (title != null) builder.setTitle(title);
		return builder.create();
	}
}
