/*
 * Lists the top-up log from DialerDatabase using the ims_row layout. Each row shows the number as
 * title, amount and status as detail, and the date as extra. The query runs once in onCreate, and
 * its cursor is closed on destroy.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.DialerUtils;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;

/**
 * The top-ups made: number, amount, status and date, newest first.
 */
public class TopupLogActivity extends ListActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = DialerDatabase.getInstance(this).queryTopUpLog();
		// The empty from/to arrays leave all binding to the overridden bindView; flags 0 mean no
		// automatic requery.
		setListAdapter(new SimpleCursorAdapter(this, R.layout.ims_row, cursor, new String[0], new int[0], 0) {
			@Override
			public void bindView(View view, Context context, Cursor cursor) {
				((TextView) view.findViewById(R.id.row_title)).setText(cursor.getString(cursor.getColumnIndex("number")));
				((TextView) view.findViewById(R.id.row_detail)).setText(cursor.getString(cursor.getColumnIndex("amount"))
						+ ", status " + cursor.getInt(cursor.getColumnIndex("status")));
				((TextView) view.findViewById(R.id.row_extra)).setText(DialerUtils.formatDate(cursor.getLong(cursor.getColumnIndex("time"))));
			}
		});
	}

	/**
	 * The adapter set in onCreate always exists here, so its cursor can be closed without a null
	 * check.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		((SimpleCursorAdapter) getListAdapter()).getCursor().close();
	}
}
