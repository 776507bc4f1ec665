/*
 * Robolectric tests of the phonebook screen, whose contact list fills in the background. They wait
 * through await() for the adapter count before reading rows. The tests check sorting, the letter
 * side index, search filtering, and the row-to-options path that places a call.
 */
package com.elvalio.itelmobiledialer.phonebook;

import static com.elvalio.itelmobiledialer.TestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.*;

import com.anamtel.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhonebookTest {
    private static String name(ContactViewActivity phonebook, int position) {
        return ((TextView) phonebook.adapter.getView(position, null, null)).getText().toString();
    }

    @Test
    public void listsSortedFiltersAndJumpsToALetter() throws Exception {
        contacts("bob", "111", "Carl Adams", "333", "Alice", "222");
        ContactViewActivity phonebook = Robolectric.buildActivity(ContactViewActivity.class).setup().get();
        await(() -> phonebook.adapter.getCount() == 3);
        // Rows come out by name regardless of case: Alice, bob, Carl Adams. The side index holds
        // three entries, one per initial letter.
        assertEquals("Alice", name(phonebook, 0));
        assertEquals("bob", name(phonebook, 1));
        assertEquals(3, phonebook.sideIndex.getChildCount());

        float y = phonebook.sideIndex.getHeight() * 0.9f;
        long now = SystemClock.uptimeMillis();
        // A press at 90% of the index height lands on its last letter, C. The letter is shown in
        // scrollText and the list selects position 2.
        phonebook.sideIndex.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        idle();
        assertEquals("C", phonebook.scrollText.getText().toString());
        ListView list = phonebook.findViewById(R.id.contact_list);
        assertEquals(2, list.getSelectedItemPosition());

        // "ad" keeps only "Carl Adams", where it appears only as "Ad". The filter therefore
        // ignores case and matches inside the name.
        phonebook.searchText.setText("ad");
        await(() -> phonebook.adapter.getCount() == 1);
        assertEquals("Carl Adams", name(phonebook, 0));
    }

    @Test
    public void rowCallSendsStartcallAndResult500() throws Exception {
        contacts("Alice", "222");
        List<Intent> sent = dialerIntents();
        ContactViewActivity phonebook = Robolectric.buildActivity(ContactViewActivity.class).setup().get();
        await(() -> phonebook.adapter.getCount() == 1);
        phonebook.adapter.getView(0, null, null).performClick();
        // A row click opens OptionsActivity for a result. Its call option broadcasts startcall
        // with the number, then finishes with result code 500.
        Intent options = shadowOf(phonebook).getNextStartedActivityForResult().intent;
        OptionsActivity activity = Robolectric.buildActivity(OptionsActivity.class, options).setup().get();
        activity.findViewById(R.id.option_call).performClick();
        idle();
        assertEquals("222", sent.get(0).getStringExtra("startcall"));
        assertEquals(500, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
