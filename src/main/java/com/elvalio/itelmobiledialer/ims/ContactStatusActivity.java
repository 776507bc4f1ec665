/*
 * Lists the rows of the cursor returned by DialerDatabase.querySubscribers, including presence
 * state and note columns, and rebuilds the adapter from a fresh cursor on every resume. A receiver
 * on the local message action is registered in onCreate and unregistered in onDestroy. The cursor
 * of the current adapter is closed when it is replaced and when the screen is destroyed.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;

public class ContactStatusActivity extends Activity {

	private ListView contactList = null;
	private BroadcastReceiver statusReceiver = new ContactStatusReceiver(this);
	DialerDatabase messageStore;

	/**
	 * A fresh cursor is queried on each call, and the previous adapter's cursor is closed just
	 * before the new adapter is set. The null check skips this on the first call, when the list
	 * has no adapter yet.
	 */
	final void refreshList() {
		Cursor subscribers = messageStore.querySubscribers();

		@SuppressWarnings("deprecation")
		ContactStatusAdapter contactsAdapter = new ContactStatusAdapter(this,
				this, subscribers, new String[] { "_id", "number", "name",
						"presencestate", "presencenote" }, new int[] {});

		if (contactList.getAdapter() != null)
			((ContactStatusAdapter) contactList.getAdapter()).getCursor().close();
		contactList.setAdapter(contactsAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ims_contactstatus);

		messageStore = DialerDatabase.getInstance(this);

		contactList = (ListView) findViewById(R.id.contact_list);

		LocalBroadcastManager.getInstance(this).registerReceiver(statusReceiver, new IntentFilter(
				"com.elvalio.itelmobiledialer.messageintent"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(statusReceiver);
		if (contactList.getAdapter() != null)
			((ContactStatusAdapter) contactList.getAdapter()).getCursor().close();

	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requeried on each return to the screen, before ActivityTracker is told that
		// the screen is active.
		refreshList();
		ActivityTracker.activityResumed();
	}
}
