package com.elvalio.itelmobiledialer.ims;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;

import com.elvalio.itelmobiledialer.DialerUtils;

/**
 * A row per conversation: name or number, its last message and when it came. Tapping a row opens the chat.
 */
class AllMessagesAdapter extends ContactStatusAdapter {
	AllMessagesAdapter(Context context, Activity activity, Cursor cursor, String[] from, int[] to) {
		super(context, activity, cursor, from, to);
	}

	@Override
	CharSequence detail(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex("messagecontent"));
	}

	@Override
	CharSequence extra(Cursor cursor) {
		return DialerUtils.formatDate(cursor.getLong(cursor.getColumnIndex("time")));
	}
}
