/*
 * Only the keyboard's Send action calls MessageActivity.sendMessage and consumes the event. Other
 * actions return false, so the editor handles them as usual.
 */
package com.elvalio.itelmobiledialer.ims;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's send action sends the typed message.
 */
class MessageEditorActionListener implements TextView.OnEditorActionListener {
	private final MessageActivity activity;

	MessageEditorActionListener(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_SEND)
			return false;
		MessageActivity.sendMessage(activity);
		return true;
	}
}
