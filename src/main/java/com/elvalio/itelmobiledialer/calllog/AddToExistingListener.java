package com.elvalio.itelmobiledialer.calllog;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

/**
 * Asks the contacts app to add the call's number to a contact that the user chooses.
 */
class AddToExistingListener implements View.OnClickListener {
	private final LogDetailActivity activity;

	AddToExistingListener(LogDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
		intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
		intent.putExtra(ContactsContract.Intents.Insert.PHONE, activity.phoneNumber);
		activity.startActivity(intent);
	}
}
