package com.elvalio.itelmobiledialer.calllog;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Asks the contacts app to make a new contact with the call's number.
 */
class CreateNewContactListener implements View.OnClickListener {
	private final LogDetailActivity activity;

	CreateNewContactListener(LogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, activity.phoneNumber);
		activity.startActivity(intent);
	}
}
