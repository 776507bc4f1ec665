/*
 * Stand-in for the phone's contacts app, which isn't here: a ContentProvider over SQLite for the contacts authority,
 * registered by the tests and by the start run. It holds the contacts that a run adds (insert a name with a number
 * into Contacts.CONTENT_URI, or a further number into Phone.CONTENT_URI) and answers the queries the app makes:
 * Contacts with and without a name filter, one contact, Phone rows, and PhoneLookup by number.
 */
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

/**
 * Stores contacts and numbers in an in-memory SQLite database that lasts only while the provider
 * does, and maps each matched URI to a table and where clause; an unmatched URI falls back to the
 * contacts table, whereas Android's contacts provider throws on unknown URIs.
 */
public class ContactsProvider extends ContentProvider {
    private static final int CONTACTS = 1, CONTACT = 2, FILTER = 3, PHONES = 4, LOOKUP = 5;
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/filter/*", FILTER);
        matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
        matcher.addURI(ContactsContract.AUTHORITY, "phone_lookup/*", LOOKUP);
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("create table contacts(_id integer primary key autoincrement, display_name text, has_phone_number integer not null default 0)");
        database.execSQL("create table phones(_id integer primary key autoincrement, contact_id integer not null, data1 text not null)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("contacts");
        switch (matcher.match(uri)) {
            case CONTACT:
                builder.appendWhere("_id = " + Long.parseLong(uri.getLastPathSegment()));
                break;
            case FILTER:
                String name = DatabaseUtils.sqlEscapeString(uri.getLastPathSegment() + "%");
                String word = DatabaseUtils.sqlEscapeString("% " + uri.getLastPathSegment() + "%");
                builder.appendWhere("(display_name LIKE " + name + " OR display_name LIKE " + word + ")");
                break;
            case PHONES:
                builder.setTables("phones");
                break;
            case LOOKUP:
                builder.setTables("contacts join phones on contacts._id = phones.contact_id");
                builder.appendWhere("data1 = " + DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                break;
        }
        return builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long contactId;
        if (matcher.match(uri) == PHONES) {
            contactId = values.getAsLong(Phone.CONTACT_ID);
        } else {
            ContentValues contact = new ContentValues();
            contact.put(Contacts.DISPLAY_NAME, values.getAsString(Contacts.DISPLAY_NAME));
            contactId = database.insert("contacts", null, contact);
        }
        if (values.containsKey(Phone.NUMBER)) {
            ContentValues phone = new ContentValues();
            phone.put(Phone.CONTACT_ID, contactId);
            phone.put(Phone.NUMBER, values.getAsString(Phone.NUMBER));
            database.insert("phones", null, phone);
            database.execSQL("update contacts set has_phone_number = 1 where _id = " + contactId);
        }
        return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contactId));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Deletes nothing and returns 0, unlike Android's contacts provider, which removes
        // matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, whereas Android's contacts provider updates matching
        // rows.
        return 0;
    }
}
