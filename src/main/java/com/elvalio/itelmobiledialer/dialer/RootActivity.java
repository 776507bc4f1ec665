/*
 * The start screen: it hosts five tab screens and a local broadcast receiver that turns the
 * screens' dialerguiintent broadcasts into calls, SMS composition, top-up and log screens. An SMS
 * composed in SmsActivity comes back through onActivityResult. It is then sent to up to three
 * recipients, and each send is logged. Calls are handed to the phone's dialer and logged as
 * outgoing. Top-up reads the account and server settings saved by Options and starts the wizard
 * with the server address packed into an int.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.DialerUtils;
import com.elvalio.itelmobiledialer.calllog.CallLogActivity;
import com.elvalio.itelmobiledialer.dialogues.SMSDialogue;
import com.elvalio.itelmobiledialer.ims.MessengerActivity;
import com.elvalio.itelmobiledialer.phonebook.ContactLookup;
import com.elvalio.itelmobiledialer.phonebook.ContactViewActivity;
import com.elvalio.itelmobiledialer.storage.CallLogEntry;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;
import com.elvalio.itelmobiledialer.storage.SmsLogRecord;

/**
 * The app's start: a tab per screen, and the routes of the screens' dialerguiintent broadcasts.
 */
public class RootActivity extends TabActivity {
	private static final int SMS_REQUEST = 1;
	/**
	 * The extras are tested in this order, and only the first that is present acts. An intent with
	 * both startcall and newtopup only starts the call. A newsms intent carries no startsms, so
	 * to1 is null and the composer starts without a recipient.
	 */
	private BroadcastReceiver dialerReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.hasExtra("startcall")) {
				startCall(intent.getStringExtra("startcall"));
			} else if (intent.hasExtra("newtopup")) {
				openTopup();
			} else if (intent.hasExtra("topuplog")) {
				startActivity(new Intent(RootActivity.this, TopupLogActivity.class));
			} else if (intent.hasExtra("startsms") || intent.hasExtra("newsms")) {
				Intent compose = new Intent(RootActivity.this, SmsActivity.class);
				compose.putExtra("to1", intent.getStringExtra("startsms"));
				compose.putExtra("compose", intent.getStringExtra("compose"));
				// The result comes back to onActivityResult under SMS_REQUEST.
				startActivityForResult(compose, SMS_REQUEST);
			} else if (intent.hasExtra("smslog")) {
				startActivity(new Intent(RootActivity.this, SmsLogActivity.class));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Per DialerUtilsTest, this stores a checksum of the branding strings under
		// "resource_checksum" in the "MobileDialer" preferences.
		DialerUtils.updateResourceChecksum(this);
		// Tab order matters: goBack treats index 0, the call log, as home.
		addTab("calllog", "Call log", CallLogActivity.class);
		addTab("contacts", "Contacts", ContactViewActivity.class);
		addTab("messenger", "Messenger", MessengerActivity.class);
		addTab("more", "More", MoreActivity.class);
		addTab("support", "Support", SupportActivity.class);
		// LocalBroadcastManager delivers only broadcasts sent inside this app's process.
		LocalBroadcastManager.getInstance(this).registerReceiver(dialerReceiver,
				new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
	}

	private void addTab(String tag, String label, Class<?> screen) {
		TabHost tabHost = getTabHost();
		// The tag identifies the tab, the label is its indicator, and the content intent starts
		// the screen inside the tab.
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label).setContent(new Intent(this, screen)));
	}

	@Override
	protected void onDestroy() {
		// Unregistered here to match the registration in onCreate.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(dialerReceiver);
		super.onDestroy();
	}

	// Back from a screen: to the first tab, and from the first tab out of the app
	public void goBack() {
		if (getTabHost().getCurrentTab() == 0) {
			finish();
		} else {
			getTabHost().setCurrentTab(0);
		}
	}

	public void onCredentialPromptClosed() {
		goBack();
	}

	public void onSettingsChanged() {
		goBack();
	}

	// The operator's SMS gateway is not part of this code: the phone sends the text to each recipient
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The composer's extras are read only after it returns RESULT_OK.
		if (requestCode != SMS_REQUEST || resultCode != RESULT_OK)
			return;
		String text = data.getStringExtra("compose");
		// Each recipient slot is sent separately; a missing or empty slot is skipped. All sent
		// recipients get the same text, each with its own log record.
		for (String to : new String[] { "to1", "to2", "to3" }) {
			String number = data.getStringExtra(to);
			if (number == null || number.length() == 0)
				continue;
			SmsManager.getDefault().sendTextMessage(number, null, text, null, null);
			SmsLogRecord sms = new SmsLogRecord();
			sms.number = number;
			sms.content = text;
			sms.time = System.currentTimeMillis();
			DialerDatabase.getInstance(this).insertSmsLog(sms);
		}
		// Shown after the loop, even when every slot was empty.
		startActivity(new Intent(this, SMSDialogue.class));
	}

	// The calling engine is not part of this code: the phone's dialer takes the call, the call log records it
	private void startCall(String number) {
		// ACTION_DIAL only opens the dialer with the number filled in. The log entry is written
		// right away and sets no duration.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
		CallLogEntry entry = new CallLogEntry();
		entry.number = number;
		// An unknown number gets "", so CallLogActivity shows the number instead.
		entry.name = ContactLookup.getContactName(this, number);
		// Type 2 picks the outgoing icon in CallLogActivity.
		entry.type = 2;
		entry.time = System.currentTimeMillis();
		DialerDatabase.getInstance(this).insertCallLog(entry);
	}

	private void openTopup() {
		SharedPreferences preferences = getSharedPreferences("MobileDialer", MODE_PRIVATE);
		int ip = 0;
		int port = 0;
		try {
			for (String part : preferences.getString("topup_server", "0.0.0.0").split("\\."))
				ip = (ip << 8) | Integer.parseInt(part);
			// Parsed after the address, so a malformed address also leaves the port at 0. A blank
			// saved setting is "" rather than the default, and it also fails to parse.
			port = Integer.parseInt(preferences.getString("topup_port", "0"));
		} catch (NumberFormatException e) {
			// Settings not filled in: the wizard then says that the server cannot be reached
		}
		Intent intent = new Intent(this, TopupAcitivty.class);
		intent.putExtra("username", preferences.getString("username", ""));
		intent.putExtra("password", preferences.getString("password", ""));
		intent.putExtra("topupIP", ip);
		intent.putExtra("topupPort", port);
		startActivity(intent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item, so any selection opens top-up.
		menu.add("Top-up");
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		openTopup();
		return true;
	}
}
