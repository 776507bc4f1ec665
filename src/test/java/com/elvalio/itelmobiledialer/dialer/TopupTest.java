/*
 * Robolectric tests of the top-up wizard against a TopupServer running on its own thread, fed from
 * a data file. finish() waits for the wizard's loadTask so that each step's network work completes
 * before the next call. toPage3() drives the first two pages, and errorThenOk() reads and
 * dismisses the server-error dialog. The tests cover a full top-up with its log row, two refusals,
 * and the static buffer readers.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.AsyncTask;
import android.view.View;
import android.widget.*;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.dialogues.TopUpDialogue;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.nio.file.Paths;

import topup.TopupServer;

@RunWith(RobolectricTestRunner.class)
public class TopupTest {
    private TopupServer server;

    @Before
    public void setUp() throws Exception {
        freshDatabase();
        // The server's own thread lets it answer while the test thread sleeps and runs the looper
        // in await(). The wizard's port comes from getPort(), not from the 0 passed here.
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
        // The wizard's next page depends on the result of loadTask, so every step must wait for
        // FINISHED before going on.
        await(() -> wizard.loadTask.getStatus() == AsyncTask.Status.FINISHED);
        return wizard;
    }

    private static TopupAcitivty toPage3(TopupAcitivty wizard, String amount) throws Exception {
        ((EditText) wizard.findViewById(R.id.mobile)).setText("01712345678");
        ((EditText) wizard.findViewById(R.id.amount)).setText(amount);
        // onNext1 and onNext2 each start a load, so each is followed by finish() before the next
        // call.
        wizard.onNext1(null);
        finish(wizard).onNext2(null);
        return finish(wizard);
    }

    // The server's text in dialog 3, whose OK is then pressed
    private static String errorThenOk() {
        String text = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return text;
    }

    @Test
    public void wizardTopsUpStoresTheRecordAndLogsIt() throws Exception {
        TopupAcitivty wizard = start("secret");
        // After the first load, the currency, the two countries and the first country come from
        // the server's data.
        assertEquals("USD", wizard.currency);
        assertEquals(2, wizard.countries.size());
        assertEquals("Bangladesh", wizard.countryName);
        toPage3(wizard, "10");
        assertEquals("Grameenphone", wizard.operatorName);
        assertEquals(2, wizard.getServicesForOperator(0).size());
        assertEquals("Prepaid", wizard.serviceName);
        // Page 3 joins the number, operator, service, country, amount and currency into a single
        // summary sentence.
        assertEquals("Top up 01712345678 (Grameenphone Prepaid, Bangladesh) with 10 USD.",
                ((TextView) wizard.findViewById(R.id.response_text)).getText().toString());

        wizard.onConfirm(null);
        finish(wizard);
        // Confirming starts TopUpDialogue and finishes the wizard. The top-up log's first row then
        // shows the number and "10, status 2".
        assertEquals(TopUpDialogue.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertTrue(wizard.isFinishing());

        ListView list = Robolectric.buildActivity(TopupLogActivity.class).setup().get().getListView();
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("01712345678", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals("10, status 2", ((TextView) row.findViewById(R.id.row_detail)).getText().toString());
    }

    @Test
    public void serverRefusalsShowItsTextAndOkGoesBack() throws Exception {
        TopupAcitivty refused = start("wrong");
        // A bad password shows the server's text, and pressing OK finishes the wizard.
        assertEquals("Wrong username or password", errorThenOk());
        assertTrue(refused.isFinishing());

        TopupAcitivty invalid = toPage3(start("secret"), "-5");
        assertEquals("The amount must be a positive number", errorThenOk());
        // An amount of -5 is refused by the server too, but OK leaves the wizard on the page with
        // the operator list.
        assertNotNull(invalid.findViewById(R.id.operators));
    }

    @Test
    public void helpersReadTruncatedBuffers() {
        byte[] field = {0, 15, 0, 9, 'a', 'b'};
        // The six-byte array yields "ab" from offset 0 and "" from offset 4, so readString returns
        // what bytes exist when the array ends early.
        assertEquals("ab", TopupAcitivty.readString(field, 0));
        assertEquals("", TopupAcitivty.readString(field, 4));
        TopupOption option = new TopupOption();
        // On an eight-byte array, parseOption reports 13, beyond the end, while setting id 7 and
        // name "Ne". From offset 3 in `field`, it returns 3 and leaves the name empty.
        assertEquals(13, TopupAcitivty.parseOption(new byte[] {0, 12, 0, 9, 0, 7, 'N', 'e'}, 0, option));
        assertEquals(7, option.id);
        assertEquals("Ne", option.name);
        assertEquals(3, TopupAcitivty.parseOption(field, 3, option));
        assertEquals("", option.name);
    }
}
