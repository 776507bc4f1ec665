/*
 * Robolectric tests of DialerDatabase on a fresh instance per test, with raw SQL through exec()
 * where no insert method exists. They cover messages per number and latest conversations, top-up
 * status updates, log order and trimming, and notification and subscription state.
 */
package com.elvalio.itelmobiledialer.storage;

import static org.junit.Assert.*;

import static com.elvalio.itelmobiledialer.TestHost.exec;

import android.database.Cursor;

import com.elvalio.itelmobiledialer.TestHost;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialerDatabaseTest {
    private DialerDatabase db;

    @Before
    public void setUp() throws Exception {
        db = TestHost.freshDatabase();
    }

    private void call(String number, long time) {
        CallLogEntry entry = new CallLogEntry();
        entry.number = number;
        entry.time = time;
        db.insertCallLog(entry);
    }

    @Test
    public void messagesByNumberAndLatestConversations() {
        exec("insert into contacts(number, name) values('555', 'Ann')");
        for (int i = 0; i < 3; i++) {
            MessageRecord m = new MessageRecord();
            m.number = i < 2 ? "555" : "666";
            m.content = "m" + i;
            m.messageType = (short) i;
            db.insertMessage(m);
        }
        // Only the two messages to 555 come back. The last one is m1, with content in column 3 and
        // type in column 4.
        Cursor byNumber = db.queryMessagesByNumber("555");
        assertEquals(2, byNumber.getCount());
        byNumber.moveToLast();
        assertEquals("m1", byNumber.getString(3));
        assertEquals(1, byNumber.getInt(4));
        Cursor latest = db.queryLatestConversations();
        // The test expects one conversation row, whose column 2 holds Ann's name from contacts.
        assertEquals(1, latest.getCount());
        latest.moveToFirst();
        assertEquals("Ann", latest.getString(2));
    }

    @Test
    public void topUpsStoredUpdatedAndPending() {
        for (int id = 1; id <= 3; id++) {
            TopUpRecord r = new TopUpRecord();
            r.topUpId = id;
            r.number = "017";
            r.amount = "10";
            r.time = id;
            r.status = 1;
            db.insertTopUp(r);
        }
        db.updateTopUpStatus(1, 2);
        db.updateTopUpStatus(3, 3);
        // After the status changes on ids 1 and 3, getTopUpNumbers() returns just those ids as
        // strings. The log's first row has status 3 in column 4.
        assertArrayEquals(new String[] {"1", "3"}, db.getTopUpNumbers());
        Cursor c = db.queryTopUpLog();
        c.moveToFirst();
        assertEquals(3, c.getCount());
        assertEquals(3, c.getInt(4));
    }

    @Test
    public void callAndSmsLogsNewestFirstAndDeleteOldRecordsKeepsFifty() {
        // With no calls stored, the last called number is the empty string.
        assertEquals("", db.getLastCalledNumber());
        for (int i = 0; i < 55; i++) {
            call("9" + i, i);
            SmsLogRecord sms = new SmsLogRecord();
            sms.number = "77";
            sms.content = "hello " + i;
            sms.time = i;
            db.insertSmsLog(sms);
        }
        Cursor sms = db.querySmsLog();
        sms.moveToFirst();
        // Both logs read newest first: the SMS log starts with "hello 54", and the last call was
        // to "954".
        assertEquals("hello 54", sms.getString(3));
        assertEquals("954", db.getLastCalledNumber());
        db.deleteOldRecords();
        Cursor c = db.queryCallLog();
        assertEquals(50, c.getCount());
        c.moveToLast();
        // deleteOldRecords() leaves 50 of the 55 calls. The oldest remaining has time 5, so the
        // calls at times 0 to 4 were removed.
        assertEquals(5, c.getLong(4));
    }

    @Test
    public void notificationsAndSubscriptionState() {
        assertFalse(db.hasPendingNotifications());
        exec("insert into contacts(number, subscriptionstate) values('555', 1)");
        exec("insert into subscriber(number, notification) values('555', 1)");
        assertEquals(1, db.getSubscriptionState("555"));
        assertEquals(1, db.getNotificationFlag("555"));
        assertTrue(db.hasPendingNotifications());
        // clearNotification() sets the flag back to 0, after which no notifications are pending.
        db.clearNotification("555");
        assertEquals(0, db.getNotificationFlag("555"));
        assertFalse(db.hasPendingNotifications());
    }
}
