/*
 * Dialog button handler that asks for a new SMS by sending a local broadcast. smsIntent builds the
 * intent with senderName under startsms, and a subclass such as the forward listener adds extras
 * to it.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Reply: a new SMS to the one the message went to.
 */
class SmsLogReplyListener implements DialogInterface.OnClickListener {
	final SmsLogActivity activity;

	SmsLogReplyListener(SmsLogActivity activity) {
		this.activity = activity;
	}

	Intent smsIntent() {
		return new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra("startsms", activity.senderName);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// LocalBroadcastManager delivers the intent only to receivers in this process.
		LocalBroadcastManager.getInstance(activity).sendBroadcast(smsIntent());
	}
}
