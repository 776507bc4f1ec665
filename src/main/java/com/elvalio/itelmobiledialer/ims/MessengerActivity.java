/*
 * Builds a two-tab messenger screen with a contacts tab hosting ContactStatusActivity and a
 * messages tab hosting AllMessagesActivity, each using an inflated custom indicator. It tracks the
 * current tab's tag and indicator, starting on contacts, and hands tab changes to a
 * TabChangedListener given this activity. Unread state is shown by swapping the messages
 * indicator's background, and stored pending notifications are checked for it at creation. A
 * receiver for the message intent is held from creation until destruction.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;

public class MessengerActivity extends TabActivity {
	TabHost tabHost = null;
	View leftTabView;
	View rightTabView;
	LinearLayout currentTabView = null;
	String currentTab = null;
	private BroadcastReceiver messageReceiver = new MessengerReceiver(this);

	/**
	 * Only repaints while contacts is showing, and assumes the indicator's first child holds the
	 * background.
	 */
	final void markNewMessages() {
		if (currentTab.equals("contacts")) {
			((LinearLayout) rightTabView).getChildAt(0).setBackgroundResource(
					R.drawable.ims_tab_r_new_message);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tabHost = getTabHost();

		leftTabView = getLayoutInflater().inflate(R.layout.ims_tab_left, null);
		rightTabView = getLayoutInflater().inflate(R.layout.ims_tab_right, null);

		TabSpec contactsTabSpec = tabHost.newTabSpec("contacts");
		contactsTabSpec.setIndicator(leftTabView);
		contactsTabSpec.setContent(new Intent(this, ContactStatusActivity.class));

		TabSpec messagesTabSpec = tabHost.newTabSpec("messages");
		messagesTabSpec.setIndicator(rightTabView);
		messagesTabSpec.setContent(new Intent(this, AllMessagesActivity.class));

		tabHost.addTab(contactsTabSpec);
		tabHost.addTab(messagesTabSpec);

		// addTab made the first added tab current, so this is the contacts indicator.
		currentTabView = (LinearLayout) tabHost.getCurrentTabView();
		currentTabView.getChildAt(0).setBackgroundResource(
				R.drawable.ims_tab_focused);
		currentTab = "contacts";

		// Set after the tabs are added, so the initial selection never reaches the listener.
		tabHost.setOnTabChangedListener(new TabChangedListener(this));
		DialerDatabase messageStore = DialerDatabase.getInstance(this);
		if (messageStore.hasPendingNotifications()) {
			markNewMessages();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(
				"com.elvalio.itelmobiledialer.messageintent"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				messageReceiver);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();
	}
}
