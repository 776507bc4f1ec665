/*
 * Robolectric test of RootActivity as the place that routes dialer broadcasts. The helpers build a
 * dialer GUI broadcast with one string extra and read the class name of the next activity the root
 * started. The test checks the default tab, a stored checksum, dialing with a call-log entry, the
 * top-up routes and the two-step back behaviour.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.TabHost;

import com.elvalio.itelmobiledialer.storage.DialerDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class RootActivityTest {
    static Intent dialer(String key, String value) {
        return new Intent("com.elvalio.itelmobiledialer.dialerguiintent").putExtra(key, value);
    }

    static String started(RootActivity root) {
        // Pops the next started activity, so each call consumes one launch.
        return shadowOf(root).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsRoutesMenuAndBack() throws Exception {
        DialerDatabase db = freshDatabase();
        contacts("Alice", "222");
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        TabHost tabs = root.getTabHost();
        assertEquals("calllog", tabs.getCurrentTabTag());
        assertNotNull(shadowOf(tabs).getSpecByTag("contacts"));
        assertNotNull(shadowOf(tabs).getSpecByTag("messenger"));
        // After setup, a non-zero resource_checksum must be in the "MobileDialer" preferences.
        assertNotEquals(0, root.getSharedPreferences("MobileDialer", 0).getLong("resource_checksum", 0));

        // A startcall broadcast both dials "tel:222" and adds a call-log row. Its column 1 holds
        // the name found for 222 in the contacts provider.
        broadcast(dialer("startcall", "222"));
        Intent dial = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:222", dial.getDataString());
        Cursor log = db.queryCallLog();
        log.moveToFirst();
        assertEquals("Alice", log.getString(1));

        broadcast(dialer("topuplog", ""));
        assertEquals(TopupLogActivity.class.getName(), started(root));
        // Menu item 0 opens the top-up wizard.
        assertTrue(shadowOf(root).clickMenuItem(0));
        assertEquals(TopupAcitivty.class.getName(), started(root));

        tabs.setCurrentTab(2);
        // Going back from tab 2 returns to tab 0 without finishing. Only a second goBack() on tab
        // 0 finishes the root.
        root.goBack();
        assertEquals(0, tabs.getCurrentTab());
        assertFalse(root.isFinishing());
        root.goBack();
        assertTrue(root.isFinishing());
    }
}
