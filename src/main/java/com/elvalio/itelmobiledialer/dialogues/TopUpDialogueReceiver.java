/*
 * Broadcast receiver bound to one TopUpDialogue; any intent it receives finishes that activity,
 * whatever the intent carries.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Closes the TopUpDialogue prompt.
 */
class TopUpDialogueReceiver extends BroadcastReceiver {
	private final TopUpDialogue dialogue;

	TopUpDialogueReceiver(TopUpDialogue dialogue) {
		this.dialogue = dialogue;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		dialogue.finish();
	}
}
