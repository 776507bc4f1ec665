/*
 * Lists the call log from DialerDatabase, querying it again on every resume so calls added
 * meanwhile appear. Each row is filled from the cursor's type, time, name, number and duration
 * columns. The row's tag keeps the number and time, so a tap can pass them to LogDetailActivity.
 * The current adapter's cursor is closed both when it is replaced and when the screen is
 * destroyed.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.DialerUtils;
import com.elvalio.itelmobiledialer.customview.CallLogView;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;

/**
 * The calls made and received, newest first; a tap opens the call's detail.
 */
public class CallLogActivity extends ListActivity {
	/**
	 * Indexed by call type minus one: type 1 incoming, 2 outgoing, 3 missed.
	 */
	private static final int[] typeIcons = { android.R.drawable.sym_call_incoming,
			android.R.drawable.sym_call_outgoing, android.R.drawable.sym_call_missed };

	@Override
	protected void onResume() {
		super.onResume();
		// On the first resume there is no adapter yet; on later ones the previous cursor is closed
		// here, because the new adapter replaces it.
		if (getListAdapter() != null)
			((ResourceCursorAdapter) getListAdapter()).getCursor().close();
		// Flags 0 give the adapter no automatic requery, so fresh rows come only from this query
		// on resume.
		setListAdapter(new ResourceCursorAdapter(this, R.layout.call_log_item, DialerDatabase.getInstance(this).queryCallLog(), 0) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				CallLogView row = (CallLogView) view;
				int type = cursor.getInt(cursor.getColumnIndex("type"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				String name = cursor.getString(cursor.getColumnIndex("name"));
				String number = cursor.getString(cursor.getColumnIndex("number"));
				// Clamps the type into the three icons: type 2 gives index 1 (outgoing); type 0 or
				// a negative type gives max(0, -1) = 0 (incoming); type 7 gives min(7, 3) - 1 = 2
				// (missed).
				row.icon.setImageResource(typeIcons[Math.max(0, Math.min(type, 3) - 1)]);
				// A number with no contact name (empty or null) shows the bare number.
				row.numberView.setText(TextUtils.isEmpty(name) ? number : name);
				row.durationView.setText(DialerUtils.formatDuration(cursor.getLong(cursor.getColumnIndex("duration"))));
				row.dateView.setText(DialerUtils.formatDate(time));
				row.timeView.setText(DateFormat.format("hh:mm a", time));
				// The number and time are read back as call[0] and call[1] in onListItemClick, so
				// their order must match.
				row.setTag(new Object[] { number, time });
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A screen destroyed before its first resume has no adapter to close.
		if (getListAdapter() != null)
			((ResourceCursorAdapter) getListAdapter()).getCursor().close();
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// The tag set in bindView; this cast relies on every row having been bound by that
		// adapter.
		Object[] call = (Object[]) view.getTag();
		Intent intent = new Intent(this, LogDetailActivity.class);
		intent.putExtra("number", (String) call[0]);
		intent.putExtra("date", (Long) call[1]);
		startActivity(intent);
	}
}
