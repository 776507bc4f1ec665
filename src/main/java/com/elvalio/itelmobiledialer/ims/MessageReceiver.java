package com.elvalio.itelmobiledialer.ims;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Shows an incoming message ({number, content}) when it comes from the number of the open chat.
 */
class MessageReceiver extends BroadcastReceiver {
	private final MessageActivity activity;

	MessageReceiver(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String[] message = intent.getStringArrayExtra("incomingmessage");
		if (message != null && message[0].equals(activity.number)) {
			MessageActivity.showIncomingMessage(activity, message[1]);
		}
	}
}
