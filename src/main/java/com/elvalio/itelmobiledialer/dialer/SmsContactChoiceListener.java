package com.elvalio.itelmobiledialer.dialer;

import android.content.DialogInterface;

/**
 * Puts the number chosen among a contact's numbers into the field that asked for it.
 */
class SmsContactChoiceListener implements DialogInterface.OnClickListener {
	private final SmsActivity activity;
	private final int viewId;

	SmsContactChoiceListener(SmsActivity activity, int viewId) {
		this.activity = activity;
		this.viewId = viewId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setContactNumber(((String) activity.phoneList.get(which)).replaceAll("\\D", ""), viewId);
	}
}
