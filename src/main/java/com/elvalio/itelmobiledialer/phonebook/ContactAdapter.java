/*
 * Cursor adapter over contacts that starts with no cursor, so a cursor must be swapped in before
 * rows appear. Each row shows DISPLAY_NAME and keeps the contact's _ID as its tag. A tap turns
 * that id into a contact URI and opens OptionsActivity for a result.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anamtel.app.R;

/**
 * A row per contact, showing its name; tapping a row opens the contact's options.
 */
class ContactAdapter extends CursorAdapter implements View.OnClickListener {
	private final ContactViewActivity activity;

	ContactAdapter(ContactViewActivity activity) {
		// A null cursor and flags 0: the list stays empty and does not observe changes by itself.
		super(activity, null, 0);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(R.layout.phonebook_item, parent, false);
		// The listener is set once per new view; recycled views only get a new tag in bindView.
		row.setOnClickListener(this);
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)));
		view.setTag(cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID)));
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, OptionsActivity.class);
		// For example, id 42 gives the Contacts content URI with /42 appended.
		intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, (Long) view.getTag()));
		activity.startActivityForResult(intent, 100);
	}
}
