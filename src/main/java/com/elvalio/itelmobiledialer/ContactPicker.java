/*
 * Launches the system contact picker for a result, and separately reads one contact's name and
 * phone numbers from a contact URI. The two methods share no state: getContactPhones first queries
 * the contact row for its id and name, then queries the phone table for rows with that contact id.
 * The singleton holds no fields, so every call works only from its arguments.
 */
package com.elvalio.itelmobiledialer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a contact in the contacts app and reads its phone numbers.
 */
public final class ContactPicker {
	private static final ContactPicker instance = new ContactPicker();

	public static ContactPicker getInstance() {
		return instance;
	}

	public final void pickContact(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI), requestCode);
	}

	// The contact's name, then each of its numbers
	public final List getContactPhones(Activity activity, Uri contactUri) {
		List phones = new ArrayList();
		Cursor contact = activity.getContentResolver().query(contactUri,
				new String[] { Contacts._ID, Contacts.DISPLAY_NAME }, null, null, null);
		// A null cursor gives an empty list, with no name entry.
		if (contact == null)
			return phones;
		if (contact.moveToFirst()) {
			// Index 1 is DISPLAY_NAME in the projection above, so when the contact row exists the
			// name is always the list's first entry and numbers follow.
			phones.add(contact.getString(1));
			// Phone rows are matched by the contact's _ID, projection index 0, passed as a
			// selection argument.
			Cursor numbers = activity.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER },
					Phone.CONTACT_ID + " = ?", new String[] { contact.getString(0) }, null);
			while (numbers.moveToNext())
				phones.add(numbers.getString(0));
			numbers.close();
		}
		contact.close();
		return phones;
	}
}
