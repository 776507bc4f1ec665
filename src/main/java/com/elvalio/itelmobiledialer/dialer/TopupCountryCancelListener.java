package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Cancelling a step's dialog stops the step and goes back a page, as Back does: from the country list the wizard
 * closes. The listeners of the other dialogs do the same.
 */
class TopupCountryCancelListener implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
	private final TopupAcitivty activity;

	TopupCountryCancelListener(TopupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		TopupTask.stop(activity);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		onCancel(dialog);
	}
}
