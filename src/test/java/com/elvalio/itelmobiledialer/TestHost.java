/*
 * Helpers shared by the Robolectric tests. They reset the database singleton, run raw SQL on the
 * same database file, capture and send local broadcasts on the dialer GUI action, fill the
 * contacts provider, and drive the main looper. Local broadcasts and loader results only arrive
 * when the main looper runs. That is why broadcast() and await() call idle(), and why callers of
 * dialerIntents() must idle before reading the list.
 */
package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.storage.DialerDatabase;

import org.robolectric.*;

import java.util.*;

import contacts.ContactsProvider;

/** What the tests share: a fresh store per test, the engine's side of the broadcasts, the main looper. */
public final class TestHost {
    public static DialerDatabase freshDatabase() throws Exception {
        // Clears the private static `instance` field so that getInstance() builds a new
        // DialerDatabase. Without this, state from one test would leak into the next.
        java.lang.reflect.Field instance = DialerDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DialerDatabase.getInstance(app());
    }

    public static void exec(String sql) {
        // Opens the database file by its name and closes it after one statement. This lets tests
        // write rows that DialerDatabase has no method for.
        android.database.sqlite.SQLiteDatabase database = app().openOrCreateDatabase("mobiledialer.db", 0, null);
        database.execSQL(sql);
        database.close();
    }

    /** Records every dialerguiintent that the screens send. */
    public static List<Intent> dialerIntents() {
        final List<Intent> sent = new ArrayList<>();
        // Each call registers another receiver and returns a new list. Earlier lists keep filling
        // too, so a test should only read the list it just obtained.
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        return sent;
    }

    public static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(app()).sendBroadcast(intent);
        // Runs the main looper so that every receiver has handled the intent before this returns.
        idle();
    }

    /** Registers the stand-in contacts app with the given name, number pairs. */
    public static List<Uri> contacts(String... nameNumberPairs) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        List<Uri> added = new ArrayList<>();
        // The varargs are read in pairs, name then number, so an odd count throws at index i + 1.
        // A null number leaves the number column out of that row.
        for (int i = 0; i < nameNumberPairs.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, nameNumberPairs[i]);
            if (nameNumberPairs[i + 1] != null)
                values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameNumberPairs[i + 1]);
            added.add(app().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values));
        }
        return added;
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idle plus a 10 ms sleep, about five seconds in all. This lets
        // background threads finish while their posted results reach the main thread.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Runs the looper once more, whether or not the condition held. A timeout does not fail
        // here; the caller's assertions show it instead.
        idle();
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        // Runs every task queued on the main looper up to now.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
