package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;

/**
 * Forward: a new SMS carrying the message, to a recipient still to choose.
 */
class SmsLogForwardListener extends SmsLogReplyListener {
	SmsLogForwardListener(SmsLogActivity activity) {
		super(activity);
	}

	@Override
	Intent smsIntent() {
		return super.smsIntent().putExtra("startsms", "").putExtra("compose", activity.messageBody);
	}
}
