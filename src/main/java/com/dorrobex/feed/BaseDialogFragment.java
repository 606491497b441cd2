/*
 * Dialog fragment base that keeps its own reference to the attaching activity from onAttach until
 * onDetach and ignores IllegalStateException thrown by show.
 */
package com.dorrobex.feed;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class BaseDialogFragment extends DialogFragment {
	protected Activity activity;

	protected final Activity currentActivity() {
		Activity host = getActivity();
		// Falls back to the reference saved in onAttach when getActivity returns null.
		return host == null ? activity : host;
	}

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onDetach() {
		activity = null;
		super.onDetach();
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		try {
			// If the manager throws IllegalStateException, for example after its state was saved,
			// the dialog is simply not shown.
			super.show(manager, tag);
		} catch (IllegalStateException e) {
		}
	}

}
