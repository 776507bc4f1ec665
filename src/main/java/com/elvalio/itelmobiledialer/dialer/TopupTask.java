/*
 * A subclass builds its request in its constructor through field, before the task runs.
 * doInBackground sends the header and buffered fields, then reads exactly one reply. onPostExecute
 * dismisses the step's dialog and scans the reply twice: first for an error field, then handing
 * each field to onField before onReply. The socket and streams are kept on the activity, so stop
 * can close them while a step is blocked.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.os.AsyncTask;

import com.anamtel.app.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * One step of the top-up wizard: opens a socket to the top-up server, writes one request, reads one reply and
 * closes, while its progress dialog shows. A message is [kind:2][length:2] then fields, a field is
 * [tag:2][length:2][value]. An error field in the reply goes to dialog 3; the other fields go to onField.
 */
abstract class TopupTask extends AsyncTask<Void, Void, byte[]> {
	/**
	 * Tags of request fields; reply tags start at 10.
	 */
	static final int USERNAME = 1, PASSWORD = 2, COUNTRY = 3, OPERATOR = 4, SERVICE = 5, MOBILE = 6, AMOUNT = 7;
	static final int ERROR = 10, CURRENCY = 11, COUNTRY_OPTION = 12, OPERATOR_OPTION = 13, SERVICE_OPTION = 14,
			RESPONSE_TEXT = 15, TOPUP_ID = 16, STATUS = 17, STATUS_TEXT = 18, TIME = 19;

	final TopupAcitivty activity;
	/**
	 * Id of the progress dialog removed when the step ends.
	 */
	private final int dialog;
	/**
	 * Message kind written into the request header.
	 */
	private final int kind;
	/**
	 * Request body, filled before the task runs; its size becomes the header's length.
	 */
	private final ByteArrayOutputStream fields = new ByteArrayOutputStream();

	TopupTask(TopupAcitivty activity, int dialog, int kind) {
		this.activity = activity;
		this.dialog = dialog;
		this.kind = kind;
		field(USERNAME, activity.username);
		field(PASSWORD, activity.password);
	}

	final void field(int tag, String value) {
		// String.valueOf turns a null value into the text "null" rather than failing. getBytes
		// uses the platform default charset, so the length counts bytes, not chars.
		byte[] bytes = String.valueOf(value).getBytes();
		byte[] header = new byte[4];
		TopupAcitivty.writeShort(header, 0, tag);
		TopupAcitivty.writeShort(header, 2, bytes.length);
		fields.write(header, 0, 4);
		fields.write(bytes, 0, bytes.length);
	}

	// The fields of a request about the chosen top-up
	final void requestFields() {
		field(COUNTRY, String.valueOf(((TopupOption) activity.countries.get(activity.selectedCountry)).id));
		field(OPERATOR, String.valueOf(((TopupOption) activity.operators.get(activity.selectedOperator)).id));
		// -1 means no service was chosen, so the SERVICE field is left out.
		if (activity.selectedService != -1)
			field(SERVICE, String.valueOf(((TopupOption) activity.services.get(activity.selectedService)).id));
		// Any selected index above must be valid for its list, or get throws.
		field(MOBILE, activity.mobileNumber);
		field(AMOUNT, activity.amount);
	}

	@Override
	protected byte[] doInBackground(Void... params) {
		try {
			// Each step opens a new connection. Keeping it on the activity lets stop close it,
			// which makes a blocked read throw.
			activity.socket = new Socket(activity.topupHost, activity.topupPort);
			activity.output = activity.socket.getOutputStream();
			activity.input = activity.socket.getInputStream();
			byte[] header = new byte[4];
			TopupAcitivty.writeShort(header, 0, kind);
			// The body length is the bytes buffered so far. For example, username "ab" and
			// password "cd" give 4+2+4+2 = 12.
			TopupAcitivty.writeShort(header, 2, fields.size());
			activity.output.write(header);
			fields.writeTo(activity.output);
			DataInputStream input = new DataInputStream(activity.input);
			// The 4-byte header array is reused for the reply header; only its length half is
			// read, and the kind is not checked.
			input.readFully(header);
			// The reply length comes from header bytes 2–3, so a length of 0 gives an empty array
			// and onReply with no fields.
			byte[] reply = new byte[TopupAcitivty.readShort(header, 2)];
			input.readFully(reply);
			return reply;
		} catch (IOException e) {
			// Any I/O failure, including EOF before the full reply, becomes null, which
			// onPostExecute reports as server unreachable.
			return null;
		} finally {
			// Runs on success and on failure, so the connection ends with the step.
			closeSocket(activity);
		}
	}

	@Override
	protected void onPostExecute(byte[] reply) {
		activity.removeDialog(dialog);
		if (reply == null) {
			showError(activity.getString(R.string.server_unreachable));
			return;
		}
		// Each pass skips the 4-byte field header plus the value length. For example, a field of
		// length 3 at offset 0 moves to offset 7. The loop stops once fewer than 4 bytes remain.
		for (int offset = 0; offset + 4 <= reply.length; offset += 4 + TopupAcitivty.readShort(reply, offset + 2)) {
			// Errors are searched before any field is delivered, so a reply with an error leaves
			// the subclass untouched and onReply is not called.
			if (TopupAcitivty.readShort(reply, offset) == ERROR) {
				showError(TopupAcitivty.readString(reply, offset));
				return;
			}
		}
		for (int offset = 0; offset + 4 <= reply.length; offset += 4 + TopupAcitivty.readShort(reply, offset + 2)) {
			onField(TopupAcitivty.readShort(reply, offset), reply, offset);
		}
		onReply();
	}

	private void showError(String message) {
		activity.errorMessage = message;
		// Removing before showing makes the dialog be rebuilt, so it shows the new errorMessage
		// rather than a cached one.
		activity.removeDialog(3);
		activity.showDialog(3);
	}

	abstract void onField(int tag, byte[] reply, int offset);

	abstract void onReply();

	// Stops the running step, if any, and closes its socket
	static void stop(TopupAcitivty activity) {
		// cancel(false) does not interrupt the thread, so closing the socket is what ends a
		// blocked read. A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its
		// reply is dropped.
		if (activity.loadTask != null)
			activity.loadTask.cancel(false);
		closeSocket(activity);
	}

	/**
	 * A failure to close is ignored, and the socket field stays set.
	 */
	private static void closeSocket(TopupAcitivty activity) {
		try {
			if (activity.socket != null)
				activity.socket.close();
		} catch (IOException e) {
		}
	}
}
