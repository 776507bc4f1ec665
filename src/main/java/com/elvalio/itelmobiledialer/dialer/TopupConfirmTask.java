/*
 * Final wizard step. It builds a kind-4 request from the chosen top-up and copies each reply field
 * into a TopUpRecord or the activity. It then stores the record and opens the result screen.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Intent;

import com.elvalio.itelmobiledialer.dialogues.TopUpDialogue;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;
import com.elvalio.itelmobiledialer.storage.TopUpRecord;

/**
 * Step of dialog 4: sends the confirmed top-up, stores the server's record of it and closes the wizard.
 */
class TopupConfirmTask extends TopupTask {
	private final TopUpRecord record = new TopUpRecord();

	TopupConfirmTask(TopupAcitivty activity) {
		// Dialog 4 and message kind 4. The base constructor has already written username and
		// password, so requestFields appends after them.
		super(activity, 4, 4);
		requestFields();
		record.number = activity.mobileNumber;
		record.amount = activity.amount;
	}

	@Override
	void onField(int tag, byte[] reply, int offset) {
		String value = TopupAcitivty.readString(reply, offset);
		if (tag == TOPUP_ID) {
			record.topUpId = Integer.parseInt(value);
		} else if (tag == STATUS) {
			record.status = Integer.parseInt(value);
		} else if (tag == STATUS_TEXT) {
			activity.statusText = value;
		} else if (tag == TIME) {
			activity.responseTime = value;
			// Long.parseLong throws NumberFormatException on a non-numeric time, as parseInt does
			// for the id and status.
			record.time = Long.parseLong(value);
		}
	}

	@Override
	void onReply() {
		DialerDatabase.getInstance(activity).insertTopUp(record);
		activity.startActivity(new Intent(activity, TopUpDialogue.class));
		// Finishing the wizard means Back from the result screen does not return to it.
		activity.finish();
	}
}
