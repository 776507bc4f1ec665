package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the subscribers' presence when the engine reports a message.
 */
class ContactStatusReceiver extends BroadcastReceiver {
	private final ContactStatusActivity activity;

	ContactStatusReceiver(ContactStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshList();
	}
}
