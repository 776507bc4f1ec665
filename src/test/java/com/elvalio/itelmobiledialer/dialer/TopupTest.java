package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.dialogues.TopUpDialogue;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;
import com.elvalio.itelmobiledialer.storage.TopUpRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import topup.TopupServer;

@RunWith(RobolectricTestRunner.class)
public class TopupTest {
    private TopupServer server;
    private DialerDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
        server = new TopupServer(Paths.get("stubs/topup/topup-data.txt"), 0);
        new Thread(server).start();
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private TopupAcitivty start(String password) throws Exception {
        Intent intent = new Intent().putExtra("topupIP", 0x7F000001).putExtra("topupPort", server.getPort())
                .putExtra("username", "demo").putExtra("password", password);
        return finish(Robolectric.buildActivity(TopupAcitivty.class, intent).setup().get());
    }

    // Waits for the step in flight, then lets its result reach the screen
    private static TopupAcitivty finish(TopupAcitivty wizard) throws Exception {
        await(() -> wizard.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        return wizard;
    }

    private static TopupAcitivty toPage3(TopupAcitivty wizard, String amount) throws Exception {
        ((EditText) wizard.findViewById(R.id.mobile)).setText("01712345678");
        ((EditText) wizard.findViewById(R.id.amount)).setText(amount);
        wizard.onNext1(null);
        finish(wizard).onNext2(null);
        return finish(wizard);
    }

    private static String error() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void wizardTopsUpAndStoresTheRecord() throws Exception {
        TopupAcitivty wizard = start("secret");
        assertEquals("USD", wizard.currency);
        assertEquals(2, wizard.countries.size());
        assertEquals("Bangladesh", wizard.countryName);
        toPage3(wizard, "10");
        assertEquals("Grameenphone", wizard.operatorName);
        assertEquals(2, wizard.getServicesForOperator(0).size());
        assertEquals("Prepaid", wizard.serviceName);
        assertEquals("Top up 01712345678 (Grameenphone Prepaid, Bangladesh) with 10 USD.",
                ((TextView) wizard.findViewById(R.id.response_text)).getText().toString());

        wizard.onConfirm(null);
        finish(wizard);
        Cursor log = db.queryTopUpLog();
        assertEquals(1, log.getCount());
        log.moveToFirst();
        assertEquals("01712345678", log.getString(2));
        assertEquals(2, log.getInt(4));
        assertEquals(TopUpDialogue.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void serverRefusalsShowItsTextAndOkGoesBack() throws Exception {
        TopupAcitivty refused = start("wrong");
        assertEquals("Wrong username or password", error());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(refused.isFinishing());

        TopupAcitivty invalid = toPage3(start("secret"), "-5");
        assertEquals("The amount must be a positive number", error());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNotNull(invalid.findViewById(R.id.operators));
        assertFalse(invalid.isFinishing());
    }

    @Test
    public void helpersReadTruncatedBuffers() {
        byte[] field = {0, 15, 0, 9, 'a', 'b'};
        assertEquals("ab", TopupAcitivty.readString(field, 0));
        assertEquals("", TopupAcitivty.readString(field, 4));
        TopupOption option = new TopupOption();
        assertEquals(13, TopupAcitivty.parseOption(new byte[] {0, 12, 0, 9, 0, 7, 'N', 'e'}, 0, option));
        assertEquals(7, option.id);
        assertEquals("Ne", option.name);
        assertEquals(3, TopupAcitivty.parseOption(field, 3, option));
        assertEquals("", option.name);
        byte[] buffer = new byte[2];
        TopupAcitivty.writeShort(buffer, 0, 0xABCD);
        assertEquals(0xABCD, TopupAcitivty.readShort(buffer, 0));
    }

    @Test
    public void topUpLogListsStoredTopUps() {
        TopUpRecord record = new TopUpRecord();
        record.topUpId = 7;
        record.number = "01712345678";
        record.amount = "10";
        record.status = 2;
        record.time = System.currentTimeMillis();
        db.insertTopUp(record);
        TopupLogActivity log = Robolectric.buildActivity(TopupLogActivity.class).setup().get();
        ListView list = log.getListView();
        TextView detail = list.getAdapter().getView(0, null, list).findViewById(R.id.row_detail);
        assertEquals("10, status 2", detail.getText().toString());
    }
}
