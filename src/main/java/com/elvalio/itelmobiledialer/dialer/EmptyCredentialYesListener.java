/*
 * On the prompt's positive button, opens the Options screen with startActivityForResult, so its
 * result comes back to this activity under request code 101.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Yes on the credential prompt opens the settings again.
 */
class EmptyCredentialYesListener implements DialogInterface.OnClickListener {
	private final MoreActivity activity;

	EmptyCredentialYesListener(MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivityForResult(new Intent(activity, Options.class), 101);
	}
}
