/*
 * Robolectric test of SMS writing, from the root's newsms route through sending to the SMS log.
 * Contacts are picked through ACTION_PICK results. A contact with two numbers gets a chooser
 * dialog, which must survive the activity being recreated, and a contact with no number only
 * raises a toast. After sending, the result goes back to the root, and rows in the SMS log offer
 * reply and forward.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static com.elvalio.itelmobiledialer.dialer.RootActivityTest.dialer;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.SmsManager;
import android.widget.*;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.dialogues.SMSDialogue;
import com.elvalio.itelmobiledialer.customview.SmsLogView;
import com.elvalio.itelmobiledialer.storage.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks a picker button, checks that it asked for ACTION_PICK for a result, and answers
     * RESULT_OK with the given contact's URI.
     */
    private static void pick(SmsActivity sms, int button, Uri contact) {
        sms.findViewById(button).performClick();
        Intent picker = shadowOf(sms).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(sms).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
    }

    @Test
    public void composeSendsAndTheLogRepliesAndForwards() throws Exception {
        DialerDatabase db = freshDatabase();
        List<Uri> added = contacts("One", "111", "Many", "22-2", "None", null);
        // Gives "Many" a second phone row tied to its contact id, so that contact has two numbers:
        // 22-2 and 333.
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, ContentUris.parseId(added.get(1)));
        phone.put(Phone.NUMBER, "333");
        RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, phone);
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        broadcast(dialer("newsms", ""));
        ShadowActivity.IntentForResult compose = shadowOf(root).getNextStartedActivityForResult();
        var screen = Robolectric.buildActivity(SmsActivity.class, compose.intent).setup();
        SmsActivity sms = screen.get();

        pick(sms, R.id.contact1, added.get(0));
        assertEquals("111", text(sms, R.id.to1));
        pick(sms, R.id.contact2, added.get(1));
        // The chooser dialog for "Many" must be rebuilt after recreate(). showDialog() is called
        // with the button id, as the platform does when it restores the dialog.
        sms = screen.recreate().get();
        sms.showDialog(R.id.contact2); // as the platform remakes it
        assertEquals("Many", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Item 1 is 333 and fills the second recipient field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("333", text(sms, R.id.to2));
        pick(sms, R.id.contact3, added.get(2));
        // "None" was stored without a number, so picking it only shows the no-number toast.
        assertEquals(sms.getString(R.string.no_number_found), ShadowToast.getTextOfLatestToast());

        ((EditText) sms.findViewById(R.id.compose)).setText("hello");
        sms.findViewById(R.id.send).performClick();
        // The root is handed the compose screen's result. That leads it to start SMSDialogue.
        shadowOf(root).receiveResult(compose.intent, shadowOf(sms).getResultCode(), shadowOf(sms).getResultIntent());
        assertEquals("333", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        Cursor log = db.querySmsLog();
        // There are two recipients, 111 and 333, so there are two log rows. The last message went
        // to 333, and row 0 carries the text "hello" in column 3.
        assertEquals(2, log.getCount());
        log.moveToFirst();
        assertEquals("hello", log.getString(3));
        assertEquals(SMSDialogue.class.getName(), RootActivityTest.started(root));

        ListView list = Robolectric.buildActivity(SmsLogActivity.class).setup().get().getListView();
        SmsLogView row = (SmsLogView) list.getAdapter().getView(0, null, list);
        int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        Intent[] opened = new Intent[2];
        // Clicking the row opens a dialog each time. The neutral button replies and the positive
        // button forwards, and each path starts a screen through the root.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(row, 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(buttons[i]).performClick();
            idle();
            opened[i] = shadowOf(root).getNextStartedActivity();
        }
        assertEquals(row.numberView.getText().toString(), opened[0].getStringExtra("to1"));
        assertNull(opened[0].getStringExtra("compose"));
        // A reply addresses the row's number and has no text. A forward clears the recipient and
        // carries the old text.
        assertEquals("", opened[1].getStringExtra("to1"));
        assertEquals("hello", opened[1].getStringExtra("compose"));
    }
}
