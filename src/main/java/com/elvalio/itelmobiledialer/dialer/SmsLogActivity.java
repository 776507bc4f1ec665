/*
 * Lists stored SMS log rows from DialerDatabase and, on a tap, shows the sender, the formatted
 * time and the body in a dialog with Forward, Reply and Done buttons. startManagingCursor ties the
 * cursor's lifecycle to this activity.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.DialerUtils;
import com.elvalio.itelmobiledialer.customview.SmsLogView;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;
import com.elvalio.itelmobiledialer.util.ActivityTracker;

public class SmsLogActivity extends ListActivity {

	String senderName;
	private String timestampText;

	String messageBody;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor c = DialerDatabase.getInstance(this).querySmsLog();
		ListAdapter adapter = new SmsLogAdapter(this, c);
		setListAdapter(adapter);
		setContentView(R.layout.sms_log_list);
		startManagingCursor(c);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Copies the tapped row's texts into fields, so onCreateDialog can build the dialog from
		// them after the click.
		senderName = ((SmsLogView) v).numberView.getText().toString();
		timestampText = ((SmsLogView) v).dateView.getText().toString();
		messageBody = ((SmsLogView) v).contentView.getText().toString();
		// Removing the dialog first makes every tap build a fresh dialog instead of reusing the
		// one made for the first tap.
		removeDialog(0);
		showDialog(0);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this)
		.setTitle(senderName + "\r\n" + DialerUtils.formatDate(Long.parseLong(timestampText)))
		.setIcon(R.drawable.icon).setMessage(messageBody)
		.setPositiveButton("Forward", new SmsLogForwardListener(this))
		.setNeutralButton("Reply", new SmsLogReplyListener(this))
		.setNegativeButton("Done", null).create();
	}
}
