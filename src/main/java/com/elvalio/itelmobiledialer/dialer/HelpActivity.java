package com.elvalio.itelmobiledialer.dialer;

import com.anamtel.app.R;

/**
 * How to use the app.
 */
public class HelpActivity extends OtherApplicationActivity {
	public HelpActivity() {
		text = R.string.help_text;
	}
}
