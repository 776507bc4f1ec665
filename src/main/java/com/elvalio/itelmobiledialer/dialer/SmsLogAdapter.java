/*
 * Binds each row of an SMS log cursor to an SmsLogView that the base adapter inflates from
 * sms_log_item. The number, content and time views are filled from the cursor columns with those
 * names.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.customview.SmsLogView;

/**
 * A row per SMS sent: number, text, and the raw time that the detail dialog reads.
 */
class SmsLogAdapter extends ResourceCursorAdapter {
	SmsLogAdapter(SmsLogActivity activity, Cursor cursor) {
		// Flags 0 registers no content observer, so the rows do not refresh by themselves when the
		// data changes.
		super(activity, R.layout.sms_log_item, cursor, 0);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		SmsLogView row = (SmsLogView) view;
		row.numberView.setText(cursor.getString(cursor.getColumnIndex("number")));
		row.contentView.setText(cursor.getString(cursor.getColumnIndex("content")));
		// The time is shown as the raw long, not formatted as a date.
		row.dateView.setText(String.valueOf(cursor.getLong(cursor.getColumnIndex("time"))));
	}
}
