/*
 * Shows a title-less top-up prompt, turns the user's answer into a local broadcast on the dialer
 * GUI action, then closes itself. Yes and no each send one extra with an empty value, so the key
 * alone carries the choice. The back key closes the prompt without sending anything. Pause and
 * resume are reported to ActivityTracker.
 */
package com.elvalio.itelmobiledialer.dialogues;

import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.util.ActivityTracker;

public class TopUpDialogue extends Activity {
	private BroadcastReceiver topUpReceiver = new TopUpDialogueReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android rejects window feature requests once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogue_topup);
	}

	/**
	 * Sent through LocalBroadcastManager, so only receivers registered in this app's process see
	 * it.
	 */
	private void sendDialerBroadcast(String name, String value) {
		Intent intent = new Intent(
				"com.elvalio.itelmobiledialer.dialerguiintent");
		intent.putExtra(name, value);
		LocalBroadcastManager.getInstance(this).sendBroadcast(
				intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				topUpReceiver);

		// Re-enables the lock screen through a keyguard lock when the dialogue is destroyed.
		KeyguardManager klm = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE));
		KeyguardLock kll = klm.newKeyguardLock("MyApp");
		kll.reenableKeyguard();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return false;
		}
	}

	public void onNo(View view) {
		sendDialerBroadcast("topuplog", "");
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();
	}

	public void onYes(View view) {
		sendDialerBroadcast("newtopup", "");
		finish();
	}
}
