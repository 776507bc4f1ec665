/*
 * Support screen hosted in a RootActivity that offers email, a call or an SMS to support contacts
 * taken from string resources. The call and SMS are requested by local broadcast. After any click,
 * and on Back, control returns to the parent through goBack.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;

import com.anamtel.app.R;

public class SupportActivity extends Activity {

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToRoot();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.button4:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.support_email_id) });
			startActivity(intent);
			break;
			case R.id.button2:
			sendDialerAction("startcall", getString(R.string.support_phone_no));
			break;
			case R.id.button3:
			sendDialerAction("startsms", getString(R.string.support_sms_no));
			break;
		}
		// Runs after every click, including ids that match no case.
		returnToRoot();
	}

	private void returnToRoot() {
		RootActivity rootActivity = (RootActivity) getParent();
		rootActivity.goBack();
	}
	
	/**
	 * The extra's key names the request (e.g. "startcall") and its value is the number.
	 */
	private void sendDialerAction(String container, String action) {
		Intent brdCastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		brdCastIntent.putExtra(container, action);
		LocalBroadcastManager.getInstance(this).sendBroadcast(brdCastIntent);
	}
}
