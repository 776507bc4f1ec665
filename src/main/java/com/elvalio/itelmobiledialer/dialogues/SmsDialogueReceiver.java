/*
 * Broadcast receiver bound to one SMSDialogue; any intent it receives finishes that activity,
 * whatever the intent carries.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the SMSDialogue prompt.
 */
class SmsDialogueReceiver extends BroadcastReceiver {
	private final SMSDialogue dialogue;

	SmsDialogueReceiver(SMSDialogue dialogue) {
		this.dialogue = dialogue;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialogue.finish();
	}
}
