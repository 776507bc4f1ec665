/*
 * Shows one string resource in a padded TextView built in code. A subclass such as HelpActivity
 * sets text in its constructor, which runs before onCreate reads the field.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.anamtel.app.R;

/**
 * The operator's other applications.
 */
public class OtherApplicationActivity extends Activity {
	int text = R.string.other_applications_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = new TextView(this);
		view.setPadding(20, 20, 20, 20);
		view.setText(text);
		setContentView(view);
	}
}
