/*
 * Shows the device contacts that have a phone number, loaded through a CursorLoader, with a search
 * box that filters them and a side letter index for jumping through the list. Typing triggers
 * filterContacts, which restarts loader 0. onCreateLoader builds the query, and onLoadFinished
 * feeds the cursor to the adapter and to CustomLinearLayout, which builds and draws the sections.
 * jumpToSection turns a touch position on that index into a list row. The back key and some
 * activity results are passed to the parent RootActivity.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.dialer.RootActivity;

import java.util.ArrayList;

public class ContactViewActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks {

    private ListView contactList = null;
    /**
     * These touch coordinates are static, so every instance shares them; jumpToSection reads
     * touchY as the vertical offset within the side index.
     */
    static float touchY;
    static float startX;
    static float startY;
    public static boolean listNeedsUpdate = true;
    TextView scrollText = null;
    CustomLinearLayout sideIndex = null;
    private RelativeLayout mainWindow = null;
    static float touchX;
    private ViewTreeObserver viewTreeObserver = null;
    GestureDetector gestureDetector;
    EditText searchText = null;
    private Handler handler = null;
    /**
     * Holds the entries built by CustomLinearLayout.buildSectionIndex, each an Object[] of label,
     * first row and last row.
     */
    ArrayList sectionIndex = null;
    ContactAdapter adapter;
    private String[] projection = {ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME
    };
    String filterText;

    /**
     * Assumes this activity is embedded in a RootActivity, since getParent is null for an activity
     * that is not embedded and the cast needs that type.
     */
    private void notifyRootActivity() {

        ((RootActivity) getParent()).goBack();
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        Uri contentUri;
        String selection;
        String sortOrder;
        // Constructs a new CursorLoader object with the following construction
        // parameters.

        selection = "((" + ContactsContract.Contacts.DISPLAY_NAME + " NOTNULL) AND ("
                + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1) AND ("
                + ContactsContract.Contacts.DISPLAY_NAME + " != '' ))";
        // The selection keeps only contacts with a non-null, non-empty display name and a phone
        // number, which buildSectionIndex needs when it takes each name's first character. Sorting
        // by localized display name keeps names with the same initial next to each other for the
        // index.
        sortOrder = ContactsContract.Contacts.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

        // Once the search field exists, its current text replaces filterText, so the query always
        // follows what is typed.
        if (searchText != null) {
            filterText = searchText.getText().toString();
        }

        // An empty filter queries all contacts; otherwise the text is URI-encoded and appended to
        // CONTENT_FILTER_URI, and the contacts provider does the matching.
        if (filterText == null || filterText.equals("")) {
            contentUri = ContactsContract.Contacts.CONTENT_URI;
        } else {
            Uri baseUri = ContactsContract.Contacts.CONTENT_FILTER_URI;
            Uri filterUri = Uri.withAppendedPath(baseUri, Uri.encode(filterText));
            contentUri = filterUri;
            Log.i("ContactViewFragment-onCreateLoader", filterText);

        }
        return new CursorLoader(this, contentUri, projection, selection, null,
                sortOrder);
    }

    @Override
    public final void onLoadFinished(Loader loader, Object cursor) {
        // The cursor goes to the adapter first, then it is scanned for sections, the side index is
        // redrawn and the floating section label is hidden.
        adapter.swapCursor((Cursor) cursor);
        listNeedsUpdate = true;
        sectionIndex = CustomLinearLayout.buildSectionIndex((Cursor) cursor, ContactsContract.Contacts.DISPLAY_NAME);
        sideIndex.drawSideIndex(sectionIndex);
        scrollText.setVisibility(View.GONE);
    }

    public final boolean filterContacts(String filterText) {
        // Empty text becomes null, so "" and null count as the same filter. An unchanged filter
        // returns without a restart, and the method returns true in every case.
        if (TextUtils.isEmpty(filterText)) {
            filterText = null;
        }
        if ((this.filterText == null && filterText == null) || ((this.filterText != null) && (this.filterText.equals(filterText)))) {
            return true;
        }
        this.filterText = filterText;
        // Restarting loader 0 drops the old query and calls onCreateLoader again; onResume uses
        // the same id with initLoader.
        getSupportLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public final void onLoaderReset(Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to release.
        adapter.swapCursor(null);
    }

    /**
     * The index height is split evenly over all sections, not only the drawn labels. The touched
     * slot picks a section, and the offset inside the slot picks a row between that section's
     * first and last rows. Example: a height of 520 with 26 sections gives 20px slots. touchY 130
     * hits slot 6, whose top is at 120. If that section spans rows 40 to 50, each row gets 2px, so
     * 10px down adds 5 rows and row 45 is selected.
     */
    public final void jumpToSection() {
        if (sectionIndex.size() > 0) {
            double indexBarHeight = sideIndex.getHeight();
            double itemHeight = indexBarHeight / sectionIndex.size();
            int itemPosition = (int) (touchY / (itemHeight));
            // Computed before clamping, so a touch past either end still measures its offset from
            // the top of the slot it hit.
            int prevPosition = (int) (itemPosition * itemHeight);

            if (itemPosition >= sectionIndex.size()) {
                itemPosition = sectionIndex.size() - 1;
                Log.d("itemPosition converted",
                        String.valueOf(itemPosition));
            }
            if (itemPosition < 0) {
                itemPosition = 0;
                Log.d("itemPosition converted",
                        String.valueOf(itemPosition));
            }
            Log.d("Index Item Position",
                    String.valueOf(itemPosition));

            Object[] sectionNameObject = (Object[]) sectionIndex
                    .get(itemPosition);
            String sectionName = (String) sectionNameObject[0];
            scrollText.setVisibility(View.VISIBLE);
            // The label becomes visible at once, and its text update is posted to the handler
            // created in onCreate.
            handler.post(new ScrollTextRunnable(this, sectionName));

            int startPosition = Integer.parseInt(sectionNameObject[1].toString());
            int endPosition = Integer.parseInt(sectionNameObject[2].toString());
            // max(1, …) avoids dividing by zero when a section's first and last rows are the same.
            double pixelsPerItem = itemHeight / Math.max(1, (endPosition - startPosition));
            double extraItems = (touchY - prevPosition) / pixelsPerItem;

            int listPosition = (int) (startPosition + extraItems);

            // A touch above the index can give a negative row, so the row is clamped to the first
            // one.
            if (listPosition < 0) {
                listPosition = 0;
            }
            contactList.setSelection(listPosition);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 100 is handled. Results 500, 501 and 502 go back through the parent
        // RootActivity, and any other result is ignored.
        switch (requestCode) {
            case 100: {
                if (resultCode == 500 || (resultCode == 501 )|| (resultCode == 502)) {
                    notifyRootActivity();
                }


                break;
            }
        }

    }

    private class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable text) {
            filterContacts(text.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence filterText, int start,
                                  int before, int count) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phonebook);

        // Created in onCreate, so it is bound to the main thread's looper and the runnables that
        // jumpToSection posts run on the UI thread.
        handler = new Handler();

        mainWindow = (RelativeLayout) findViewById(R.id.main_window);

        searchText = (EditText) findViewById(R.id.searchText);
        searchText.addTextChangedListener(new SearchTextWatcher());

        viewTreeObserver = mainWindow.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new PreDrawListener(this));

        contactList = (ListView) findViewById(R.id.contact_list);
        adapter = new ContactAdapter(this);
        contactList.setAdapter(adapter);

        scrollText = (TextView) findViewById(R.id.scroll_text);
        scrollText.setVisibility(View.INVISIBLE);

        sideIndex = (CustomLinearLayout) findViewById(R.id.side_index);
        gestureDetector = new GestureDetector(this, new IndexGestureListener(this));

        sideIndex.setOnTouchListener(new SideIndexTouchListener(this));

        new GestureDetector(this, new SecondGestureListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is sent to the parent RootActivity instead of finishing this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            notifyRootActivity();
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onResume() {
        Log.v("In Method"," On Resume");
        super.onResume();
        listNeedsUpdate = true;
        mainWindow.requestFocus();
        scrollText.setVisibility(View.INVISIBLE);
        // initLoader reuses loader 0 if it already exists and calls onCreateLoader only when it
        // does not.
        getSupportLoaderManager().initLoader(0, null, this);
    }

}
