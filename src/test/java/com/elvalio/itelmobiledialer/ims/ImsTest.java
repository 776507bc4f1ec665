/*
 * Robolectric tests of the messenger, chat, list screens and prompts. The TabHostShadow shadow is
 * installed for all of them. setUp gives every test a fresh database with contact 555 "Ann" and a
 * subscriber row with presence state 1 and a pending notification. Messages come in through the
 * messageintent broadcast and go out through the dialer GUI broadcast, and the chat's lifecycle
 * clears the notification flag. Tab looks are checked through the resource id of the drawable
 * behind each tab's first child.
 */
package com.elvalio.itelmobiledialer.ims;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.dialogues.*;
import com.elvalio.itelmobiledialer.storage.DialerDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;

import host.TabHostShadow;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TabHostShadow.class)
public class ImsTest {
    private DialerDatabase db;

    @Before
    public void setUp() throws Exception {
        db = freshDatabase();
        exec("insert into contacts(number, name) values('555', 'Ann')");
        // notification 1 is what makes the messages tab start with the new-message background.
        exec("insert into subscriber(number, presencestate, presencenote, notification) values('555', 1, 'at work', 1)");
    }

    private static Intent incoming(String number, String content) {
        return new Intent("com.elvalio.itelmobiledialer.messageintent").putExtra("incomingmessage", new String[] {number, content});
    }

    private static int background(View tab) {
        Drawable drawable = ((LinearLayout) tab).getChildAt(0).getBackground();
        // A child with no background counts as 0, which the tab-switch assertions rely on.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }

    @Test
    public void messengerMarksNewMessagesWhileContactsIsCurrent() {
        MessengerActivity messenger = Robolectric.buildActivity(MessengerActivity.class).setup().get();
        assertEquals(R.drawable.ims_tab_focused, background(messenger.leftTabView));
        assertEquals(R.drawable.ims_tab_r_new_message, background(messenger.rightTabView));
        // With the messages tab current, the left tab loses its background and the right one is
        // focused.
        messenger.tabHost.setCurrentTab(1);
        assertEquals("messages", messenger.currentTab);
        assertEquals(0, background(messenger.leftTabView));
        assertEquals(R.drawable.ims_tab_focused, background(messenger.rightTabView));
        messenger.tabHost.setCurrentTab(0);
        // Back on the contacts tab, a message from 555 marks the messages tab as new again.
        broadcast(incoming("555", "hi"));
        assertEquals(R.drawable.ims_tab_r_new_message, background(messenger.rightTabView));
    }

    @Test
    public void chatSendsShowsIncomingAndClearsNotification() {
        List<Intent> sent = dialerIntents();
        Intent start = new Intent().putExtra("number", "555").putExtra("name", "Ann");
        ActivityController<MessageActivity> controller = Robolectric.buildActivity(MessageActivity.class, start).setup();
        MessageActivity chat = controller.get();
        // Three send attempts: empty input, "hello" by button and "again" by the IME send action.
        // Only two broadcasts and two stored messages come out, so the empty input sends nothing.
        chat.findViewById(R.id.button_send).performClick();
        chat.messageInput.setText("hello");
        chat.findViewById(R.id.button_send).performClick();
        chat.messageInput.setText("again");
        chat.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
        assertEquals(2, sent.size());
        assertArrayEquals(new String[] {"555", "hello"}, sent.get(0).getStringArrayExtra("outgoingmessage"));
        assertEquals(2, db.queryMessagesByNumber("555").getCount());

        // A message from 666 is ignored by the chat with 555. Only "hey" is added, as the third
        // item, with messageType 1.
        broadcast(incoming("666", "not here"));
        broadcast(incoming("555", "hey"));
        MessageAdapter adapter = (MessageAdapter) chat.messageList.getAdapter();
        assertEquals(3, adapter.getCount());
        assertEquals("hey", adapter.getItem(2).content);
        assertEquals(1, adapter.getItem(2).messageType);

        // Taking the chat through pause, stop and destroy sets 555's notification flag to 0.
        controller.pause().stop().destroy();
        assertEquals(0, db.getNotificationFlag("555"));
    }

    private static void assertRowOpensChat(Activity activity, int listId, String detail) {
        ListView list = activity.findViewById(listId);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann", ((TextView) row.findViewById(R.id.row_title)).getText().toString());
        assertEquals(detail, ((TextView) row.findViewById(R.id.row_detail)).getText().toString());
        // Clicking a row opens MessageActivity for 555, which is how both list screens lead to the
        // chat.
        row.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("555", chat.getStringExtra("number"));
    }

    @Test
    public void listsShowTheirRowsAndOpenTheChat() {
        // Presence state 1 is shown as "Online" in the contact status list.
        assertRowOpensChat(Robolectric.buildActivity(ContactStatusActivity.class).setup().get(), R.id.contact_list, "Online");
        // Of the two messages, the one at time 2 is shown, so the all-messages row carries the
        // latest text.
        exec("insert into messages(number, time, messagecontent) values('555', 1, 'first'), ('555', 2, 'last words')");
        assertRowOpensChat(Robolectric.buildActivity(AllMessagesActivity.class).setup().get(), R.id.all_message_list, "last words");
    }

    private static void assertPrompt(Class<? extends Activity> prompt, int button, String key) {
        // A fresh list is taken per prompt, so get(0) is the key this button sent.
        List<Intent> sent = dialerIntents();
        Activity activity = Robolectric.buildActivity(prompt).setup().get();
        activity.findViewById(button).performClick();
        idle();
        assertTrue(sent.get(0).hasExtra(key));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void promptsSendTheirKeys() {
        // Yes and No on each prompt send different keys, and every prompt finishes after a press.
        assertPrompt(SMSDialogue.class, R.id.yes, "newsms");
        assertPrompt(SMSDialogue.class, R.id.no, "smslog");
        assertPrompt(TopUpDialogue.class, R.id.yes, "newtopup");
        assertPrompt(TopUpDialogue.class, R.id.no, "topuplog");
    }
}
