/*
 * Shows the details of one call-log entry, which arrives as a "number" string extra and a "date"
 * long extra. Each onResume looks the number up with ContactLookup. A known contact gets its name,
 * time and number shown; an unknown number gets a panel with the bare number and buttons to create
 * or extend a contact. The call and SMS buttons send a local broadcast carrying the number and
 * then close this screen.
 */
package com.elvalio.itelmobiledialer.calllog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.phonebook.ContactLookup;

public class LogDetailActivity extends Activity {

    LinearLayout existingContactLayout;
    LinearLayout newContactLayout;

    TextView nameText;
    TextView timeText;
    TextView numberText;

    TextView newNameText;
    TextView newTimeText;

    Button createNewButton;
    Button addToExistingButton;

    private Long callDate;
    String phoneNumber;

    /**
     * Sends the local dialer broadcast with a single extra whose key is container and whose value
     * is action, e.g. key "startcall" with value "5550100"; LocalBroadcastManager delivers it only
     * within this app's process.
     */
    private void sendDialerAction(String container, String action) {
        Intent brdCastIntent = new Intent("com.elvalio.itelmobiledialer.dialerguiintent");
        brdCastIntent.putExtra(container, action);
        LocalBroadcastManager.getInstance(this).sendBroadcast(brdCastIntent);
    }

    /**
     * Ids other than c_call and c_sms are ignored and the screen stays open; finish() runs after
     * the broadcast has been sent.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.c_call:
                sendDialerAction("startcall",phoneNumber);
                this.finish();
                break;
            case R.id.c_sms:
                sendDialerAction("startsms",phoneNumber);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_log_details_layout);

        phoneNumber = getIntent().getStringExtra("number");
        // Defaults to 0 when the extra is missing, so the formatted time would then be the epoch
        // start.
        callDate = getIntent().getLongExtra("date", 0);

        existingContactLayout = (LinearLayout) findViewById(R.id.existing_contact);
        newContactLayout = (LinearLayout) findViewById(R.id.new_contact);

        nameText = (TextView) findViewById(R.id.c_name);
        timeText = (TextView) findViewById(R.id.c_time);
        numberText = (TextView) findViewById(R.id.c_number);

        newNameText = (TextView) findViewById(R.id.c_name_new);
        newTimeText = (TextView) findViewById(R.id.c_time_new);

        createNewButton = (Button) findViewById(R.id.c_create_new);
        addToExistingButton = (Button) findViewById(R.id.c_add_to_existing);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Looked up on every resume rather than once in onCreate, so a contact saved elsewhere
        // shows up when the user comes back here.
        String contactName = ContactLookup.getContactName(this, phoneNumber);

        // A null or empty name means no contact matched, so only the new-contact panel is shown
        // and its two buttons get listeners; the existing-contact branch sets no listeners.
        if (contactName == null || contactName.equals("")) {
            existingContactLayout.setVisibility(View.GONE);
            newContactLayout.setVisibility(View.VISIBLE);

            newNameText.setText(phoneNumber);
            newTimeText.setText(DateFormat.format("dd MMM yyyy, hh:mm:ss", callDate));
            createNewButton.setOnClickListener(new CreateNewContactListener(this));
            addToExistingButton.setOnClickListener(new AddToExistingListener(this));
        } else {
            existingContactLayout.setVisibility(View.VISIBLE);
            newContactLayout.setVisibility(View.GONE);

            nameText.setText(contactName);
            timeText.setText(DateFormat.format("dd MMM yyyy, hh:mm:ss", callDate));
            numberText.setText("Number: " + phoneNumber);
        }

    }

}
