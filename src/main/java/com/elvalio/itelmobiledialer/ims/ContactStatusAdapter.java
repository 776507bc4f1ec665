/*
 * Binds each subscriber row of ims_row from the cursor. The title is the name, or the number when
 * the name is empty, and the two other slots come from the detail and extra hooks, which
 * AllMessagesAdapter overrides. Each row's tag stores number and name, so the one click handler
 * can open MessageActivity for that contact.
 */
package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.anamtel.app.R;

/**
 * A row per subscriber: name or number, presence state and note. Tapping a row opens the chat.
 */
class ContactStatusAdapter extends SimpleCursorAdapter implements View.OnClickListener {
	private final Activity activity;

	/**
	 * This constructor form is deprecated because it requeries the cursor on the UI thread when
	 * content changes.
	 */
	@SuppressWarnings("deprecation")
	ContactStatusAdapter(Context context, Activity activity, Cursor cursor, String[] from, int[] to) {
		super(context, R.layout.ims_row, cursor, from, to);
		this.activity = activity;
	}

	CharSequence detail(Cursor cursor) {
		// Any presence state above 0 counts as online; 0 or below is offline.
		return cursor.getInt(cursor.getColumnIndex("presencestate")) > 0 ? "Online" : "Offline";
	}

	CharSequence extra(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("presencenote"));
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String number = cursor.getString(cursor.getColumnIndex("number"));
		String name = cursor.getString(cursor.getColumnIndex("name"));
		((TextView) view.findViewById(R.id.row_title)).setText(TextUtils.isEmpty(name) ? number : name);
		((TextView) view.findViewById(R.id.row_detail)).setText(detail(cursor));
		((TextView) view.findViewById(R.id.row_extra)).setText(extra(cursor));
		// The tag holds {number, name}, read back by index in onClick.
		view.setTag(new String[] { number, name });
		// Rows are recycled, so the tag, not the list position, tells which contact was tapped.
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		String[] contact = (String[]) view.getTag();
		Intent intent = new Intent(activity, MessageActivity.class);
		intent.putExtra("number", contact[0]);
		// The name is passed as stored, possibly null or empty.
		intent.putExtra("name", contact[1]);
		activity.startActivity(intent);
	}
}
