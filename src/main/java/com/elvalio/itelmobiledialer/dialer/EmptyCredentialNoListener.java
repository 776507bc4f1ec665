package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/**
 * No on the credential prompt closes it.
 */
class EmptyCredentialNoListener implements DialogInterface.OnClickListener {
	private final MoreActivity activity;

	EmptyCredentialNoListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MoreActivity.notifyCredentialPromptClosed(activity);
	}
}
