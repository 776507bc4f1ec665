package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.anamtel.app.R;

/**
 * A text inviting a friend to the app, sent the way the user chooses.
 */
public class InviteFriendsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_friends);
	}

	public void onInvite(View view) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.invite_text));
		startActivity(Intent.createChooser(intent, getString(R.string.invite_friends)));
	}
}
