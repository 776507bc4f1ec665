package com.elvalio.itelmobiledialer.dialer;

import android.widget.TextView;

import com.anamtel.app.R;

/**
 * Step of dialog 2: the server validates the request; page 3 shows its answer.
 */
class TopupRequestTask extends TopupTask {
	TopupRequestTask(TopupAcitivty activity) {
		super(activity, 2, 3);
		// The request fields are set at construction, before the task sends anything.
		requestFields();
	}

	@Override
	void onField(int tag, byte[] reply, int offset) {
		// Only the response text is kept; other tags are ignored.
		if (tag == RESPONSE_TEXT)
			activity.responseText = TopupAcitivty.readString(reply, offset);
	}

	/**
	 * Shows activity.responseText. If the reply has no RESPONSE_TEXT field, an earlier value
	 * stays.
	 */
	@Override
	void onReply() {
		((TextView) activity.findViewById(R.id.response_text)).setText(activity.responseText);
	}
}
