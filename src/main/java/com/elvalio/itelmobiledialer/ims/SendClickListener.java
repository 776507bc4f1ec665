/*
 * Button handler calling the same static sendMessage as the keyboard's send action, so both paths
 * behave alike.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.View;

/**
 * The Send button: sends the typed message.
 */
class SendClickListener implements View.OnClickListener {
	private final MessageActivity activity;

	SendClickListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		MessageActivity.sendMessage(activity);
	}
}
