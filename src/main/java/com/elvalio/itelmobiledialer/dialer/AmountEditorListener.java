/*
 * Handles the amount field's keyboard action. Only the Done action advances the wizard through
 * onNext1 and consumes the event; any other action returns false and gets the editor's default
 * handling.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The amount field's done action goes to the next page.
 */
class AmountEditorListener implements TextView.OnEditorActionListener {
	private final TopupAcitivty activity;

	AmountEditorListener(TopupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId != EditorInfo.IME_ACTION_DONE)
			return false;
		activity.onNext1(view);
		return true;
	}
}
