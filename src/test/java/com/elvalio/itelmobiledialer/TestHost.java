package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.storage.DialerDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import contacts.ContactsProvider;

/** What the tests share: a fresh store per test, the engine's side of the broadcasts, the main looper. */
public final class TestHost {
    public static DialerDatabase freshDatabase() throws Exception {
        java.lang.reflect.Field instance = DialerDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DialerDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    public static void exec(String sql) {
        android.database.sqlite.SQLiteDatabase database = RuntimeEnvironment.getApplication().openOrCreateDatabase("mobiledialer.db", 0, null);
        database.execSQL(sql);
        database.close();
    }

    /** Records every dialerguiintent that the screens send. */
    public static List<Intent> dialerIntents() {
        final List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        }, new IntentFilter("com.elvalio.itelmobiledialer.dialerguiintent"));
        return sent;
    }

    public static void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
        idle();
    }

    /** Registers the stand-in contacts app with the given name, number pairs. */
    public static void contacts(String... nameNumberPairs) {
        Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
        for (int i = 0; i < nameNumberPairs.length; i += 2) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.DISPLAY_NAME, nameNumberPairs[i]);
            values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, nameNumberPairs[i + 1]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, values);
        }
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
