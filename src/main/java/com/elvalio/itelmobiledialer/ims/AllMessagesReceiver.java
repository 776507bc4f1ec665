package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Refreshes the latest conversations when the engine reports a message.
 */
class AllMessagesReceiver extends BroadcastReceiver {
	private final AllMessagesActivity activity;

	AllMessagesReceiver(AllMessagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshList();
	}
}
