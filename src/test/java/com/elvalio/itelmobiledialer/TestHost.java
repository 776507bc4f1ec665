package com.elvalio.itelmobiledialer;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.elvalio.itelmobiledialer.storage.DialerDatabase;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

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

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
