/*
 * Shows the message thread for the number passed as the "number" intent extra, loading its stored
 * messages from DialerDatabase into a MessageAdapter. Sent text goes through sendMessage, which is
 * handed to the editor action and send button listeners. sendMessage broadcasts the text to the
 * dialer, stores it and appends it to the list. showIncomingMessage only appends a message to the
 * list. On destroy the same number is used to clear its notification in the database.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.util.ActivityTracker;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;
import com.elvalio.itelmobiledialer.storage.MessageRecord;

import java.util.Date;

public class MessageActivity extends Activity {
	EditText messageInput = null;
	ListView messageList = null;
	private Button sendButton = null;
	private TextView contactNameView = null;
	private LinearLayout optionsLayout = null;
	private BroadcastReceiver messageReceiver = new MessageReceiver(this);
	DialerDatabase messageStore;

	String number = "";
	private String name = "";

	// Shows a message received from the current contact in the list.
	static void showIncomingMessage(MessageActivity activity, String content) {
		// The record is only added to the adapter, not inserted into messageStore; type 1 here,
		// against 0 in sendMessage, tells the two kinds apart.
		MessageRecord message = new MessageRecord();
		message.content = content;
		message.number = activity.number;
		message.time = new Date().getTime();
		message.messageType = 1;
		((MessageAdapter) activity.messageList.getAdapter()).addMessage(message);
	}

	// Sends the typed text to the dialer, stores it and shows it in the list.
	static void sendMessage(MessageActivity activity) {
		// Empty input does nothing; text made only of spaces still passes this check and is sent.
		if (!activity.messageInput.getText().toString().equals("")) {
			MessageRecord message = new MessageRecord();
			message.content = activity.messageInput.getText().toString();
			message.number = activity.number;
			message.time = new Date().getTime();
			message.messageType = 0;
			Intent intent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
			// The extra is a two-element array, number first and content second, on the same
			// dialer GUI action that SMSDialogue posts to.
			intent.putExtra("outgoingmessage", new String[] { message.number, message.content });
			LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			// Storing and appending are separate steps, so the list shows the new message without
			// requerying the database.
			activity.messageStore.insertMessage(message);
			((MessageAdapter) activity.messageList.getAdapter()).addMessage(message);
			activity.messageInput.setText("");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ims_message);

		messageStore = DialerDatabase.getInstance(this);

		// getStringExtra returns null when the extra is absent. This number drives the query
		// below, sending, and clearing the notification on destroy.
		number = getIntent().getStringExtra("number");
		name = getIntent().getStringExtra("name");

		contactNameView = (TextView) findViewById(R.id.message_contact);
		contactNameView.setText(name);

		optionsLayout = (LinearLayout) findViewById(R.id.show_options_layout);
		optionsLayout.setVisibility(View.GONE);

		messageList = (ListView) findViewById(R.id.message_list);

		MessageAdapter messageAdapter = new MessageAdapter(this, this,
				messageStore.queryMessagesByNumber(number));
		messageList.setAdapter(messageAdapter);

		messageInput = (EditText) findViewById(R.id.message_out);
		messageInput.setOnEditorActionListener(new MessageEditorActionListener(this));

		sendButton = (Button) findViewById(R.id.button_send);
		sendButton.setOnClickListener(new SendClickListener(this));

		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(
				"com.elvalio.itelmobiledialer.messageintent"));
	}

	@Override
	protected void onDestroy() {
		// Runs before the receiver is unregistered and before super.onDestroy, using the number
		// read in onCreate.
		DialerDatabase.getInstance(this).clearNotification(number);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				messageReceiver);
		super.onDestroy();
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
