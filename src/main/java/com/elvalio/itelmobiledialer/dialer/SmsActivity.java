/*
 * SMS compose form with three recipient fields and a message body, prefilled from the "to1" and
 * "compose" extras. Each contact button launches ContactPicker with its own view id as the request
 * code. The result either fills that button's field directly or, when the contact has several
 * numbers, opens a chooser dialog with the same id. Send writes all four fields back into the
 * launching intent and returns it with RESULT_OK, so the caller does the actual sending.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.ContactPicker;
import com.elvalio.itelmobiledialer.util.ActivityTracker;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class SmsActivity extends Activity {
	
	private EditText to1Field;
	private EditText to2Field;
	private EditText to3Field;
	private EditText composeField;

	/**
	 * Holds the picker's result: element 0 is the contact's name and later elements are numbers,
	 * until onActivityResult removes the name to build the chooser.
	 */
	List phoneList = new LinkedList();
	private String contactName;
	
	/**
	 * viewId is the contact button id that came back as the request code; any other id is ignored.
	 */
	public final void setContactNumber(String numberText, int viewId) {
		switch (viewId) {
			case R.id.contact1:
			to1Field.setText(numberText);
			break;
			case R.id.contact2:
			to2Field.setText(numberText);
			break;
			case R.id.contact3:
			to3Field.setText(numberText);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			phoneList = ContactPicker.getInstance().getContactPhones(this, data.getData());
			int phoneListSize = phoneList.size();
			// Fewer than 2 entries means a name with no number. With exactly 2, the single number
			// is used with every non-digit stripped, so "+1 (555) 010-0199" becomes "15550100199".
			if (phoneListSize < 2) {
				Toast.makeText(this, R.string.no_number_found, Toast.LENGTH_LONG).show();
			}
			else if (phoneListSize == 2) {
				setContactNumber(((String) phoneList.get(1)).replaceAll("\\D", ""), requestCode);
			}
			else {
				// The name becomes the dialog title and the remaining numbers become its items;
				// removeDialog makes onCreateDialog rebuild from this new list instead of reusing
				// a cached dialog.
				contactName = (String) phoneList.remove(0);
				removeDialog(requestCode);
				showDialog(requestCode);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setTitle(contactName).setIcon(R.drawable.icon)
				.setItems((CharSequence[]) phoneList.toArray(new String[0]), new SmsContactChoiceListener(this, id))
				.create();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("name", contactName);
		// The list and name are saved so the chooser dialog can be rebuilt after the activity is
		// recreated.
		outState.putSerializable("phoneList", (Serializable) phoneList);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		to1Field = (EditText) findViewById(R.id.to1);
		to2Field = (EditText) findViewById(R.id.to2);
		to3Field = (EditText) findViewById(R.id.to3);
		composeField = (EditText) findViewById(R.id.compose);
		Intent dataIntent = getIntent();
		String to1 = dataIntent.getStringExtra("to1");
		to1Field.setText(to1);
		String compose = dataIntent.getStringExtra("compose");
		composeField.setText(compose);
		if (savedInstanceState != null) {
			phoneList = (List) savedInstanceState.getSerializable("phoneList");
			contactName = savedInstanceState.getString("name");
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.activityPaused();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.activityResumed();
	}
	
	public void onCancel(View view) {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Reuses the launching intent, so its other extras go back to the caller along with the edited
	 * fields.
	 */
	public void onSend(View view) {
		Intent mainIntent = getIntent();
		mainIntent.putExtra("to1", to1Field.getText().toString());
		mainIntent.putExtra("to2", to2Field.getText().toString());
		mainIntent.putExtra("to3", to3Field.getText().toString());
		mainIntent.putExtra("compose", composeField.getText().toString());
		setResult(Activity.RESULT_OK, mainIntent);
		finish();
	}
	
	public void onContact(View view) {
		ContactPicker.getInstance().pickContact(this, view.getId());
	}
}
