/*
 * Serves as both the click listener and the cancel listener of the credential prompt. A click is
 * routed through onCancel, so either path calls notifyCredentialPromptClosed with the held
 * activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/**
 * No on the credential prompt, or cancelling it, closes it.
 */
class EmptyCredentialNoListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	private final MoreActivity activity;

	EmptyCredentialNoListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		onCancel(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		MoreActivity.notifyCredentialPromptClosed(activity);
	}
}
