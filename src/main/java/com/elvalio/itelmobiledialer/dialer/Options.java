/*
 * Edits the four settings stored in the private "MobileDialer" preferences, which
 * RootActivity.openTopup reads back. keys and fields are parallel arrays: index i pairs a
 * preference key with its EditText.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.anamtel.app.R;

/**
 * The settings: the account's username and password, and the top-up server's address and port. Save returns
 * RESULT_OK; leaving with Back returns RESULT_CANCELED.
 */
public class Options extends Activity {
	/**
	 * Must stay in the same order and length as fields.
	 */
	private static final String[] keys = { "username", "password", "topup_server", "topup_port" };
	private static final int[] fields = { R.id.username, R.id.password, R.id.topup_server, R.id.topup_port };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options);
		SharedPreferences preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		// A key that was never saved shows an empty field.
		for (int i = 0; i < keys.length; i++)
			((EditText) findViewById(fields[i])).setText(preferences.getString(keys[i], ""));
	}

	public void onSave(View view) {
		SharedPreferences.Editor editor = getSharedPreferences("MobileDialer", MODE_PRIVATE).edit();
		for (int i = 0; i < keys.length; i++)
			editor.putString(keys[i], ((EditText) findViewById(fields[i])).getText().toString().trim());
		// commit writes synchronously, so the values are stored before the screen finishes and
		// reports its result.
		editor.commit();
		setResult(RESULT_OK);
		finish();
	}
}
