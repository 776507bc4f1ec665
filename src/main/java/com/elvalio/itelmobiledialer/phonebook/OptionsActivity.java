/*
 * Shows a contact's call and SMS options, sliding the button row in from the left when window
 * focus changes. Either button broadcasts a phone number of the contact in the launching intent's
 * data to the dialer. It then sets a result code the caller can tell apart and finishes.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.ContactPicker;

import java.util.List;

public class OptionsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phonebook_options_layout);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// hasFocus is not checked, so the slide replays on losing focus as well as on gaining it.
		super.onWindowFocusChanged(hasFocus);

		View buttons = findViewById(R.id.options_buttons);
		// Moves from one parent width to the left to the resting position, with no vertical
		// change.
		TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1,
				Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
		slide.setDuration(700);

		slide.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.anticipate_overshoot_interpolator));

		buttons.startAnimation(slide);
	}

	// Sends the contact's first number to the dialer under the given key and returns the given result
	private void sendDialerAction(String key, int result) {
		List phones = ContactPicker.getInstance().getContactPhones(this, getIntent().getData());
		Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
		// Uses index 1 only when there are at least two numbers; otherwise an empty string is
		// sent.
		intent.putExtra(key, phones.size() > 1 ? (String) phones.get(1) : "");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		setResult(result);
		finish();
	}

	public void onCall(View view) {
		sendDialerAction("startcall", 500);
	}

	public void onSms(View view) {
		sendDialerAction("startsms", 501);
	}
}
