/*
 * Menu screen that runs inside a RootActivity. Its buttons open the options, invite, other-apps
 * and help screens, and Back is handed to the parent's goBack. When the options screen returns
 * RESULT_OK the parent is told that settings changed. When that screen is cancelled while the
 * stored username or password is still empty, a dialog asks whether to set credentials now.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;

import com.anamtel.app.R;

public class MoreActivity extends Activity {
	
	private SharedPreferences preferences;
	
	/**
	 * Forwards to the host's onCredentialPromptClosed; the activity's parent must be a
	 * RootActivity, or the cast throws ClassCastException.
	 */
	static void notifyCredentialPromptClosed(MoreActivity activity) {
		((RootActivity) activity.getParent()).onCredentialPromptClosed();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes Back so the host activity handles navigation instead of this child finishing
		// itself.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((RootActivity) getParent()).goBack();
			return true;
		}
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button2:
			// Request code 101 is the one onActivityResult checks before prompting for
			// credentials.
			startActivityForResult(new Intent(this, Options.class), 101);
			break;
		case R.id.button3:
			startActivity(new Intent(this, InviteFriendsActivity.class));
			break;
		case R.id.button4:
			startActivity(new Intent(this, OtherApplicationActivity.class));
			break;
		case R.id.button5:
			startActivity(new Intent(this, HelpActivity.class));
			break;
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			// When all the credentials are not set
			case 101:
				dialog = new AlertDialog.Builder(this).setTitle("Empty Credential").setIcon(R.drawable.icon)
						.setMessage("All credentials are not set. Do you want to set now?")
						.setPositiveButton("Yes", new EmptyCredentialYesListener(this))
						.setNegativeButton("No", new EmptyCredentialNoListener(this))
						.setOnCancelListener(new EmptyCredentialCancelListener(this)).create();
				break;
		}
		return dialog;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			((RootActivity) getParent()).onSettingsChanged();
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			switch (requestCode) {
				case 101:
					// getString defaults to "", so a missing key counts as empty, and either field
					// being empty is enough to show dialog 101.
					if (preferences.getString("username", "").length() == 0
							|| preferences.getString("password", "").length() == 0) {
						showDialog(101);
					}
					break;
			}
		}
	}
}
