/*
 * Keeps call logs, SMS logs, chat messages, contacts, presence subscribers and top-up records in
 * the private SQLite file mobiledialer.db, reached through the one instance getInstance hands out.
 * The constructor creates any missing table; afterwards each method opens the file, runs its
 * statement and closes its database handle before returning. Cursor-returning methods mostly take
 * getCount first so their rows are loaded, while querySmsLog leaves its handle open and the cursor
 * unread.
 */
package com.elvalio.itelmobiledialer.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public final class DialerDatabase {
    private static DialerDatabase instance;

    private Context context;

    /**
     * Creates the instance on the first call with that context and returns it afterwards; later
     * context arguments are ignored.
     */
    public static DialerDatabase getInstance(Context context) {
        if (instance == null)
            instance = new DialerDatabase(context);

        return instance;
    }

    @SuppressWarnings("deprecation")
	private DialerDatabase(Context context) {
        this.context = context;

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.execSQL("create table if not exists log(_id integer primary key autoincrement, name text, number text not null, type integer not null, time integer not null, duration integer not null)");
        database.execSQL("create table if not exists sms_log(_id integer primary key autoincrement, number text not null, time integer not null, content text not null)");
        database.execSQL("create table if not exists contacts(_id integer primary key autoincrement, number text not null, name text, subscriptionstate integer not null default 0)");
        database.execSQL("create table if not exists subscriber(_id integer primary key autoincrement, number text not null, presencestate integer not null default 0, presencenote text, notification integer default 0)");
        database.execSQL("create table if not exists messages(_id integer primary key autoincrement, number text not null, messagetype integer not null default 2, time integer not null, messagecontent text not null)");
        database.execSQL("create table if not exists topuplog(_id integer primary key autoincrement, topupid integer not null,  number text not null, amount text not null default 0,  status integer not null, time integer not null)");
        
        database.close();
    }

    @SuppressWarnings("deprecation")
    public final void insertCallLog(CallLogEntry entry) {
        ContentValues values = new ContentValues();
        values.put("name", entry.name);
        values.put("number", entry.number);
        values.put("type", entry.type);
        values.put("time", entry.time);
        values.put("duration", entry.duration);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.insert("log", null, values);
        database.close();
    }

    @SuppressWarnings("deprecation")
	public final Cursor queryLatestConversations() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT Max(messages._id) as _id, messages.number, name, messagecontent, Max(time) as time FROM messages,contacts where messages.number=contacts.number GROUP BY messages.number ORDER BY time DESC", null);

        Log.v("All messages count", "" + cursor.getCount());

        database.close();
        return cursor;
    }

    /**
     * Number from the log row with the newest time, or an empty string when log has no rows.
     */
    public final String getLastCalledNumber() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("log", new String[] {"number"}, null, null, null, null, "time desc limit 1");
        String result;

        try {
            if ((cursor == null) || (cursor.getCount() <= 0) || !cursor.moveToFirst()) {
                result = "";
            } else {
                result = cursor.getString(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            database.close();
        }

        return result;
    }


    @SuppressWarnings("deprecation")
    public final Cursor queryMessagesByNumber(String number) {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("messages",new String[] {"_id", "number", "time", "messagecontent", "messagetype"}, "number = ?", new String[] {String.valueOf(number)}, null, null, "time ASC");

        Log.v("count messages for " + number ,"" + cursor.getCount());

        database.close();
        return cursor;
    }

    @SuppressWarnings("deprecation")
    public final Cursor queryTopUpLog() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("topuplog", new String[] {"_id", "topupid", "number", "amount", "status", "time"}, null, null, null, null, "time desc");

        Log.v("Top up log", "" + cursor.getCount());

        database.close();
        return cursor;
    }

    /**
     * Returns the topupid of each row with status 2 or 3 as a string, or an empty array when none
     * match; with three rows, data[0] to data[2] are filled and the loop returns at i = 2, while
     * finally still closes cursor and database.
     */
    public final String[] getTopUpNumbers() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT topupid from topuplog WHERE status=2 or status=3", null);

        String[] data;
        try {
            data = new String[cursor.getCount()];
            cursor.moveToFirst();
            for (int i = 0; i < data.length; i++) {
                data[i] = cursor.getString(0);
                if ((cursor == null) || (i >= (cursor.getCount() - 1)) || !cursor.moveToNext())
                    return data;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            database.close();
        }

        return data;
    }

    @SuppressWarnings("deprecation")
    public final Cursor queryCallLog() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        // The 1=1 selection matches every row, the same as passing no selection.
        Cursor cursor = database.query("log", new String[]{"_id", "name", "number", "type", "time", "duration"}, "1=1", null, null, null , "time desc");

        // counting fills the cursor before its database closes
        cursor.getCount();
        database.close();
        return cursor;
    }

    @SuppressWarnings("deprecation")
    public final void insertMessage(MessageRecord message) {
        ContentValues values = new ContentValues();
        values.put("number", message.number);
        values.put("time", message.time);
        values.put("messagecontent", message.content);
        values.put("messagetype", message.messageType);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        long id = database.insert("messages", null, values);
        Log.d("message inserted", "" + id);
        database.close();
    }

    @SuppressWarnings("deprecation")
    public final void insertTopUp(TopUpRecord topUp) {
        ContentValues values = new ContentValues();
        values.put("topupid", topUp.topUpId);
        values.put("number", topUp.number);
        values.put("amount", topUp.amount);
        values.put("time", topUp.time);
        values.put("status", topUp.status);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.insert("topuplog", null, values);
        database.close();
    }

    @SuppressWarnings("deprecation")
    public void insertSmsLog(SmsLogRecord sms) {
        ContentValues values = new ContentValues();
        values.put("number", sms.number);
        values.put("time", sms.time);
        values.put("content", sms.content);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.insert("sms_log", null, values);
        database.close();
    }

    @SuppressWarnings("deprecation")
    public void deleteOldRecords() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.execSQL("delete from log where _id not in ( select _id from log order by time desc limit 50 )");
        database.execSQL("delete from sms_log where _id not in ( select _id from sms_log order by time desc limit 50 )");
        database.execSQL("delete from topuplog where _id not in ( select _id from topuplog order by time desc limit 50 )");
        database.close();
    }

    @SuppressWarnings("deprecation")
    public void updateTopUpStatus(int topUpId, int status) {
        ContentValues values = new ContentValues();
        values.put("topupid", topUpId);
        values.put("status", status);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.update("topuplog", values, "topupid=" + topUpId, null);
        database.close();
    }

    @SuppressWarnings("deprecation")
    public final Cursor querySubscribers() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("SELECT subscriber._id, subscriber.number, contacts.name, presencestate, presencenote, notification from contacts,subscriber where subscriber.number=contacts.number ORDER BY presencestate DESC", null);

        Log.v("All messages count", "" + cursor.getCount());

        database.close();
        return cursor;
    }

    public final boolean hasPendingNotifications() {
        // True when at least one subscriber row has notification set to 1.
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("select notification from subscriber where notification=1", null);

        boolean hasPendingNotifications = cursor.getCount() > 0;
        database.close();
        cursor.close();

        return hasPendingNotifications;
    }

    @SuppressWarnings("deprecation")
    public final Cursor querySmsLog() {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.query("sms_log", new String[]{"_id", "number", "time", "content"}, null, null, null, null, "time desc");

        return cursor;
    }

    @SuppressWarnings("deprecation")
    public final int getSubscriptionState(String number) {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);

        Cursor cursor = database.rawQuery("select subscriptionstate from contacts where number=?", new String[] {String.valueOf(number)});

        Log.v("count messages for " + number ,"" + cursor.getCount());

        database.close();

        int state = 0;
        if (cursor.getCount() > 0)
            if (cursor.moveToFirst())
                state = cursor.getInt(cursor.getColumnIndex("subscriptionstate"));
        cursor.close();

        return state;
    }

    @SuppressWarnings("deprecation")
    public final void clearNotification(String from) {
        ContentValues values = new ContentValues();
        values.put("notification", 0);

        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        database.update("subscriber", values, "number=?", new String[] {String.valueOf(from)});
        database.close();
    }

    /**
     * notification of the first subscriber row for number, or 0 when there is none.
     */
    public final int getNotificationFlag(String number) {
        SQLiteDatabase database = context.openOrCreateDatabase("mobiledialer.db", Context.MODE_PRIVATE, null);
        Cursor cursor = database.rawQuery("select notification from subscriber where number=?", new String[] {String.valueOf(number)});

        Log.v("count messages for " + number, ""+cursor.getCount());
        database.close();

        int notification = 0;
        if (cursor.getCount() > 0)
            if (cursor.moveToFirst())
                notification = cursor.getInt(cursor.getColumnIndex("notification"));

        cursor.close();
        return notification;
    }
}
