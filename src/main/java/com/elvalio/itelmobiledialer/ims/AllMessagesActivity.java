/*
 * Lists the rows of the cursor returned by DialerDatabase.queryLatestConversations in a ListView,
 * rebuilding the adapter from a fresh cursor on every resume. A receiver on the local message
 * action is registered in onCreate and unregistered in onDestroy. The cursor held by the current
 * adapter is closed when a new adapter replaces it and again when the screen is destroyed.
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

public class AllMessagesActivity extends Activity {
	private ListView messageList = null;
	private BroadcastReceiver messageReceiver = new AllMessagesReceiver(this);
	DialerDatabase messageStore;

	/**
	 * The new cursor is queried before the old adapter's cursor is closed, and only then are
	 * adapters swapped. The null check covers the first call, when no adapter is set yet.
	 */
	final void refreshList() {
		Cursor messageSet = messageStore.queryLatestConversations();

		AllMessagesAdapter messageAdapter = new AllMessagesAdapter(this, this,
				messageSet, new String[] { "_id", "number", "name", "time" }, new int[] {});

		if (messageList.getAdapter() != null)
			((AllMessagesAdapter) messageList.getAdapter()).getCursor().close();
		messageList.setAdapter(messageAdapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ims_allmessages);

		messageStore = DialerDatabase.getInstance(this);

		messageList = (ListView) findViewById(R.id.all_message_list);

		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(
				"com.elvalio.itelmobiledialer.messageintent"));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		if (messageList.getAdapter() != null)
			((AllMessagesAdapter) messageList.getAdapter()).getCursor().close();

	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Needs messageList and messageStore set in onCreate, and runs before ActivityTracker
		// hears that the screen is active.
		refreshList();
		ActivityTracker.activityResumed();
	}
}
