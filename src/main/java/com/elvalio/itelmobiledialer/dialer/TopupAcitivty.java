/*
 * Three-page mobile top-up wizard: page 1 takes the country, mobile number and amount, page 2 the
 * operator and service, and page 3 shows a summary to confirm. Each Next step saves the chosen
 * names to the "MobileDialer" preferences, swaps the layout, shows a progress dialog and starts a
 * background task given this activity. The latest task is kept in loadTask. The static helpers
 * read and write big-endian 16-bit fields, length-prefixed strings and id/name options in byte
 * buffers.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.anamtel.app.R;
import com.elvalio.itelmobiledialer.DialerUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopupAcitivty extends Activity {
	AsyncTask loadTask;
	List countries = new ArrayList();
	List operators = new ArrayList();
	/**
	 * Maps an operator position (a boxed Integer) to its service list; entries are created by
	 * getServicesForOperator.
	 */
	Map servicesByOperator = new HashMap();
	List services = new ArrayList();
	String responseText;
	String currency = "";
	/**
	 * -1 means nothing is selected; onNext1 and onNext2 do not advance while their selection is
	 * -1.
	 */
	int selectedCountry = -1;
	String countryName = "";
	int selectedOperator = -1;
	String operatorName = "";
	int selectedService = -1;
	String serviceName = "";
	String mobileNumber = "";
	String amount = "";

	Socket socket;

	OutputStream output;
	InputStream input;
	String topupHost;
	private InputMethodManager inputMethodManager;
	String responseTime = "";
	/**
	 * The page on screen, 1 to 3, or -1 before onCreate builds page 1; onKeyDown uses it to decide
	 * what Back does.
	 */
	private int currentPage = -1;
	private CountrySelectListener countrySelectListener = new CountrySelectListener(this);
	private OperatorSelectListener operatorSelectListener = new OperatorSelectListener(this);
	private ServiceSelectListener serviceSelectListener = new ServiceSelectListener(this);
	private SharedPreferences preferences;
	String username;
	String password;
	int topupPort;
	String errorMessage = "";
	String statusText = "";
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back from page 2 rebuilds page 1 and Back from page 3 rebuilds page 2; on page 1 it
			// finishes. The names are offset by one: onBack2 builds page 1 and onBack3 builds page
			// 2.
			switch (currentPage) {
				case 2:
					onBack2(null);
					break;
				case 3:
					onBack3(null);
					break;
				default:
					finish();
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Creates and stores an empty list on first access, so items added by a caller are seen by
	 * later reads of the same position; position -1 gets its own list as well.
	 */
	final List getServicesForOperator(int position) {
		List servicesForOperator = (List) servicesByOperator.get(position);
		if (servicesForOperator == null) {
			servicesForOperator = new ArrayList();
			servicesByOperator.put(position, servicesForOperator);
		}
		return servicesForOperator;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = getApplicationContext().getSharedPreferences("MobileDialer", MODE_PRIVATE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		// Missing extras default to 0 for both host and port.
		topupHost = DialerUtils.intToIpString(intent.getIntExtra("topupIP", 0));
		topupPort = intent.getIntExtra("topupPort", 0);
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		// Page 1 is built before the country list arrives, so its spinner starts from whatever the
		// countries list holds at that moment.
		onBack2(null);
		showDialog(0);
		loadTask = new FetchCountriesTask(this).execute();
	}
	
	public void onBack2(View v) {
		setContentView(R.layout.topup1);
		currentPage = 1;
		EditText mobileView = (EditText) findViewById(R.id.mobile);
		mobileView.setText(mobileNumber);
		EditText amountView = (EditText) findViewById(R.id.amount);
		amountView.setText(amount);
		amountView.setOnEditorActionListener(new AmountEditorListener(this));
		populateCountrySpinner();
	}
	
	/**
	 * Selects the first country whose name matches the saved "country" preference, ignoring case;
	 * with no match the spinner keeps its default selection.
	 */
	final void populateCountrySpinner() {
		Spinner countrySpinner = (Spinner) findViewById(R.id.countries);
		countrySpinner.setAdapter(new CountryAdapter(this));
		countrySpinner.setOnItemSelectedListener(countrySelectListener);
		String countryText = preferences.getString("country", "");
		int countryCount = countries.size();
		for (int c = 0; c < countryCount; c++) {
			if (((TopupOption) countries.get(c)).name.equalsIgnoreCase(countryText)) {
				countrySpinner.setSelection(c);
				break;
			}
		}
	}
	
	public void onBack3(View v) {
		setContentView(R.layout.topup2);
		currentPage = 2;
		TextView mobileView = (TextView) findViewById(R.id.mobile);
		mobileView.setText(mobileNumber);
		TextView amountView = (TextView) findViewById(R.id.amount);
		amountView.setText(amount + " " + currency);
		TextView countryView = (TextView) findViewById(R.id.country);
		countryView.setText(countryName);
		populateOperatorSpinner();
		populateServiceSpinner();
	}
	
	final void populateOperatorSpinner() {
		Spinner operatorSpinner = (Spinner) findViewById(R.id.operators);
		operatorSpinner.setAdapter(new OperatorAdapter(this));
		operatorSpinner.setOnItemSelectedListener(operatorSelectListener);
		String operatorText = preferences.getString("operator", "");
		int operatorCount = operators.size();
		for (int o = 0; o < operatorCount; o++) {
			if (((TopupOption) operators.get(o)).name.equalsIgnoreCase(operatorText)) {
				operatorSpinner.setSelection(o);
				break;
			}
		}
	}
	
	final void populateServiceSpinner() {
		// Points services at the selected operator's own list, so the service spinner follows
		// selectedOperator.
		services = getServicesForOperator(selectedOperator);
		Spinner serviceSpinner = (Spinner) findViewById(R.id.service_type);
		serviceSpinner.setAdapter(new ServiceAdapter(this));
		serviceSpinner.setOnItemSelectedListener(serviceSelectListener);
		String serviceText = preferences.getString("topup_type", "");
		int serviceCount = services.size();
		for (int s = 0; s < serviceCount; s++) {
			if (((TopupOption) services.get(s)).name.equalsIgnoreCase(serviceText)) {
				serviceSpinner.setSelection(s);
				break;
			}
		}
	}
	
	public void onCancel(View v) {
		finish();
	}
	
	public void onNext1(View v) {
		if (selectedCountry != -1) {
			// Hides the keyboard using the amount field's window before the layout is replaced.
			inputMethodManager.hideSoftInputFromWindow(findViewById(R.id.amount).getWindowToken(), 0);
			if (selectedCountry != -1) {
				preferences.edit().putString("country", countryName).commit();
			}
			// The mobile number and amount must be read before setContentView, because afterwards
			// the same ids refer to page 2's TextViews.
			mobileNumber = ((EditText) findViewById(R.id.mobile)).getText().toString();
			amount = ((EditText) findViewById(R.id.amount)).getText().toString();
			// Unlike onBack3, this builds page 2 without filling the operator and service
			// spinners.
			setContentView(R.layout.topup2);
			currentPage = 2;
			TextView mobileView = (TextView) findViewById(R.id.mobile);
			mobileView.setText(mobileNumber);
			TextView amountView = (TextView) findViewById(R.id.amount);
			amountView.setText(amount + " " + currency);
			TextView countryView = (TextView) findViewById(R.id.country);
			countryView.setText(countryName);
			showDialog(1);
			loadTask = new FetchOperatorsTask(this).execute();
		}
	}
	
	public void onNext2(View v) {
		if (selectedOperator != -1) {
			if (selectedOperator != -1) {
				preferences.edit().putString("operator", operatorName).commit();
			}
			if (selectedService != -1) {
				preferences.edit().putString("topup_type", serviceName).commit();
			}
			setContentView(R.layout.topup3);
			currentPage = 3;
			TextView mobileView = (TextView) findViewById(R.id.mobile);
			mobileView.setText(mobileNumber);
			TextView amountView = (TextView) findViewById(R.id.amount);
			amountView.setText(amount + " " + currency);
			TextView countryView = (TextView) findViewById(R.id.country);
			countryView.setText(countryName);
			TextView operatorView = (TextView) findViewById(R.id.operator);
			operatorView.setText(operatorName);
			TextView serviceView = (TextView) findViewById(R.id.service_type);
			serviceView.setText(serviceName);
			// Dialog 2 is the validation progress dialog, shown while TopupRequestTask runs.
			showDialog(2);
			loadTask = new TopupRequestTask(this).execute();
		}
	}
	
	public void onConfirm(View v) {
		showDialog(4);
		// Dialog 4 is the progress dialog shown while the confirmation task runs.
		loadTask = new TopupConfirmTask(this).execute();
	}
	
	// Reads an unsigned big-endian 16-bit value
	static int readShort(byte[] buffer, int offset) {
		// The mask drops the sign extension of a negative byte: bytes 0x01, 0x2C give 256 + 44 =
		// 300, and 0xFF, 0xFF give 65535 rather than -1.
		int msb = (buffer[offset] << 8) & 0xFF00;
		int lsb = buffer[offset + 1] & 0xFF;
		int result = msb | lsb;
		return result;
	}
	
	// Writes the low 16 bits of value in big-endian order
	static void writeShort(byte[] buffer, int offset, int value) {
		// Higher bits are dropped: 300 writes 0x01, 0x2C, and 70000 (0x11170) writes 0x11, 0x70.
		buffer[offset] = (byte) (value >> 8);
		buffer[offset + 1] = (byte) value;
	}
	
	// Reads a string whose length is stored two bytes after offset
	static String readString(byte[] buffer, int offset) {
		// Returns "" when fewer than four bytes remain from offset. The text starts at offset + 4,
		// and its length is capped at the bytes left: a 10-byte buffer with offset 0 and a stored
		// length of 20 yields 6 bytes. Decoding uses the platform default charset.
		if (offset < 0 || offset + 4 > buffer.length) {
			return "";
		}
		int length = Math.min(readShort(buffer, offset + 2), buffer.length - offset - 4);
		return new String(buffer, offset + 4, length);
	}
	
	// Fills option with the id and name of the entry at offset and returns the entry's size
	static int parseOption(byte[] buffer, int offset, TopupOption option) {
		// If the 6-byte header does not fit, the name is cleared and the bytes left are returned,
		// at least 1, so a caller adding the result to offset always moves forward.
		if (offset < 0 || offset + 6 > buffer.length) {
			option.name = "";
			return Math.max(buffer.length - offset, 1);
		}
		// The stored length covers the 2-byte id plus the name: a length of 7 gives a 5-byte name
		// and an entry size of 11, counting the 4 bytes before the id.
		int length = readShort(buffer, offset + 2);
		option.id = readShort(buffer, offset + 4);
		// Clamped between 0 and the bytes left, so a short buffer or a stored length below 2
		// cannot make String read out of range.
		int nameLength = Math.max(0, Math.min(length - 2, buffer.length - offset - 6));
		option.name = new String(buffer, offset + 6, nameLength);
		return length + 4;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0, 1, 2 and 4 are the cancellable progress dialogs for the country fetch, operator
		// fetch, validation and top-up request, each with its own cancel listener; id 3 reports
		// errorMessage.
		switch (id) {
			case 0:
				return ProgressDialog.show(this, null, getString(R.string.fetching_country_list), true, true,
						new TopupCountryCancelListener(this));
			case 1:
				return ProgressDialog.show(this, null, getString(R.string.fetching_operator_list), true, true,
						new TopupOperatorCancelListener(this));
			case 2:
				return ProgressDialog.show(this, null, getString(R.string.validating_request), true, true,
						new TopupValidateCancelListener(this));
			case 3:
				// Because Activity caches each dialog it creates, the message is taken from
				// errorMessage when dialog 3 is first built.
				return new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(R.string.request_invalid).setMessage(
						errorMessage).setPositiveButton(R.string.ok, new TopupInvalidOkListener(this))
				.setCancelable(true).setOnCancelListener(new TopupInvalidCancelListener(this)).create();
			case 4:
				return ProgressDialog.show(this, null, getString(R.string.requesting_topup), true, true,
						new TopupRequestCancelListener(this));
		}
		return null;
	}
}
