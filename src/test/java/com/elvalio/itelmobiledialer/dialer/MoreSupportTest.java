/*
 * Robolectric tests of the More and Support tabs and the Options screen, all inside RootActivity.
 * tab() attaches each screen to the root as its parent, which is where the tests read the
 * activities that get started. The Options test saves the credentials and server, then checks that
 * a new RootActivity passes them to the top-up screen when the newtopup broadcast arrives.
 */
package com.elvalio.itelmobiledialer.dialer;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static com.elvalio.itelmobiledialer.dialer.RootActivityTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.widget.EditText;

import com.anamtel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MoreSupportTest {
    static <T extends Activity> T tab(RootActivity root, Class<T> screen, String tag) {
        // The tab is switched first, and the parent is set before setup(). The screen's launches
        // then land on `root`, where started() reads them.
        root.getTabHost().setCurrentTabByTag(tag);
        ActivityController<T> controller = Robolectric.buildActivity(screen);
        shadowOf(controller.get()).setParent(root);
        return controller.setup().get();
    }

    @Test
    public void moreButtonsAndTheCredentialPrompt() throws Exception {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        MoreActivity more = tab(root, MoreActivity.class, "more");
        int[] buttons = {R.id.button2, R.id.button3, R.id.button4, R.id.button5};
        Class<?>[] screens = {Options.class, InviteFriendsActivity.class, OtherApplicationActivity.class, HelpActivity.class};
        // Buttons button2 to button5 must each start the screen at the same index in `screens`.
        for (int i = 0; i < buttons.length; i++) {
            more.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(root));
        }
        // Options returning RESULT_CANCELED to More brings up the "Empty Credential" dialog. Its
        // negative button sends the root back to the calllog tab.
        shadowOf(more).receiveResult(new Intent(more, Options.class), Activity.RESULT_CANCELED, null);
        assertEquals("Empty Credential", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("calllog", root.getTabHost().getCurrentTabTag());
    }

    @Test
    public void savedOptionsReachTheTopUp() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        String[] values = {"demo", "secret", "10.0.0.2", "7000"};
        int[] fields = {R.id.username, R.id.password, R.id.topup_server, R.id.topup_port};
        for (int i = 0; i < fields.length; i++)
            ((EditText) options.findViewById(fields[i])).setText(values[i]);
        options.findViewById(R.id.save).performClick();
        // Saving sets RESULT_OK. The values are then read back by a separately built RootActivity,
        // not handed over directly.
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        broadcast(RootActivityTest.dialer("newtopup", ""));
        Intent topup = shadowOf(root).getNextStartedActivity();
        assertEquals(0x0A000002, topup.getIntExtra("topupIP", 0));
        assertEquals(7000, topup.getIntExtra("topupPort", 0));
        assertEquals("demo", topup.getStringExtra("username"));
    }

    @Test
    public void supportCallsTextsAndMails() {
        RootActivity root = Robolectric.buildActivity(RootActivity.class).setup().get();
        SupportActivity support = tab(root, SupportActivity.class, "support");
        // The call button starts a tel: intent for the support number and leaves the root on tab
        // 0.
        support.findViewById(R.id.button2).performClick();
        idle();
        assertEquals("tel:" + root.getString(R.string.support_phone_no), shadowOf(root).getNextStartedActivity().getDataString());
        assertEquals(0, root.getTabHost().getCurrentTab());
        support.findViewById(R.id.button3).performClick();
        idle();
        // The SMS button puts the support number into the "to1" extra. The mail button sends
        // ACTION_SEND with the support address as the first EXTRA_EMAIL entry.
        assertEquals(root.getString(R.string.support_sms_no), shadowOf(root).getNextStartedActivity().getStringExtra("to1"));
        support.findViewById(R.id.button4).performClick();
        Intent mail = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(root.getString(R.string.support_email_id), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }
}
