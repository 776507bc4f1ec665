package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/**
 * Cancelling the credential prompt closes it.
 */
class EmptyCredentialCancelListener implements DialogInterface.OnCancelListener {
	private final MoreActivity activity;

	EmptyCredentialCancelListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MoreActivity.notifyCredentialPromptClosed(activity);
	}
}
