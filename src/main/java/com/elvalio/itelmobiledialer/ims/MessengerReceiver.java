package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Marks the messages tab when the engine reports a message.
 */
class MessengerReceiver extends BroadcastReceiver {
	private final MessengerActivity activity;

	MessengerReceiver(MessengerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.markNewMessages();
	}
}
