/*
 * Robolectric test of the call log screen and its detail screen. Two calls are stored, one of them
 * to a number that has a contact. The test checks the list row's text, then opens each call's
 * detail and follows the create-contact path for the number with no contact.
 */
package com.elvalio.itelmobiledialer.calllog;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.customview.CallLogView;
import com.elvalio.itelmobiledialer.storage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
    @Test
    public void listsCallsAndOpensTheirDetail() throws Exception {
        contacts("Alice", "222");
        DialerDatabase db = freshDatabase();
        // Inserted in this order, the 222 call is later (time 2000 against 1000), so it must
        // appear as row 0.
        for (String number : new String[] {"999", "222"}) {
            CallLogEntry call = new CallLogEntry();
            call.number = number;
            call.name = number.equals("222") ? "Alice" : "";
            call.type = 2;
            call.time = number.equals("222") ? 2000 : 1000;
            call.duration = 65000;
            db.insertCallLog(call);
        }
        CallLogActivity log = Robolectric.buildActivity(CallLogActivity.class).setup().get();
        ListView list = log.getListView();
        CallLogView row = (CallLogView) list.getAdapter().getView(0, null, list);
        // Row 0 shows the stored name "Alice" where a number would go. The duration 65000 ms is
        // shown as 01:05, that is 65 seconds or one minute and five seconds.
        assertEquals("Alice", row.numberView.getText().toString());
        assertEquals("01:05", row.durationView.getText().toString());

        // The click starts LogDetailActivity with the row's number. That intent is then used to
        // build the detail screen.
        list.performItemClick(row, 0, 0);
        Intent detail = shadowOf(log).getNextStartedActivity();
        assertEquals("222", detail.getStringExtra("number"));
        LogDetailActivity known = Robolectric.buildActivity(LogDetailActivity.class, detail).setup().get();
        // 222 has a contacts-provider entry, so the existing-contact layout is the visible one.
        assertEquals(View.VISIBLE, known.existingContactLayout.getVisibility());
        assertEquals("Alice", known.nameText.getText().toString());

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        LogDetailActivity unknown = Robolectric.buildActivity(LogDetailActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
        // 999 has no contact, so the new-contact layout shows. Its button starts ACTION_INSERT
        // with the number pre-filled as the phone.
        assertEquals(View.VISIBLE, unknown.newContactLayout.getVisibility());
        unknown.findViewById(R.id.c_create_new).performClick();
        Intent insert = shadowOf(unknown).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("999", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }
}
