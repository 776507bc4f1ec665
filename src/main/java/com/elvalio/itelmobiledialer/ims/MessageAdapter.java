/*
 * Copies every row of a conversation cursor into MessageRecord items at construction and closes
 * the cursor. After that, new messages arrive only through addMessage. getView lets ArrayAdapter
 * inflate or reuse ims_message_item, then aligns the row by message type and fills in content and
 * time.
 */
package com.elvalio.itelmobiledialer.ims;

import android.content.Context;
import android.database.Cursor;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.storage.MessageRecord;

/**
 * The messages of one conversation, content and time; outgoing ones (type 0) stand right, incoming ones left.
 */
class MessageAdapter extends ArrayAdapter<MessageRecord> {
	MessageAdapter(Context context, MessageActivity activity, Cursor cursor) {
		// message_text is the view ArrayAdapter fills with toString; getView then overwrites it
		// with the content.
		super(context, R.layout.ims_message_item, R.id.message_text);
		// Starting from the cursor's initial position, moveToNext visits every row; a cursor
		// already moved forward would skip rows.
		while (cursor.moveToNext()) {
			MessageRecord message = new MessageRecord();
			message.number = cursor.getString(cursor.getColumnIndex("number"));
			message.time = cursor.getLong(cursor.getColumnIndex("time"));
			message.content = cursor.getString(cursor.getColumnIndex("messagecontent"));
			message.messageType = cursor.getShort(cursor.getColumnIndex("messagetype"));
			add(message);
		}
		// The cursor is closed here, so the caller cannot use it afterwards.
		cursor.close();
	}

	final void addMessage(MessageRecord message) {
		add(message);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires ims_message_item's root to be a LinearLayout.
		LinearLayout row = (LinearLayout) super.getView(position, convertView, parent);
		MessageRecord message = getItem(position);
		// Type 0 is outgoing and stands right; any other value aligns left.
		row.setGravity(message.messageType == 0 ? Gravity.RIGHT : Gravity.LEFT);
		((TextView) row.findViewById(R.id.message_text)).setText(message.content);
		((TextView) row.findViewById(R.id.message_time)).setText(DateFormat.format("dd MMM, hh:mm", message.time));
		return row;
	}
}
