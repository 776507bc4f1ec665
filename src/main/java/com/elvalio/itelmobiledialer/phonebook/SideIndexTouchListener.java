/*
 * Hands every touch on the side index to the activity's gesture detector and returns true.
 * Consuming ACTION_DOWN this way keeps the rest of the gesture coming to this view.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the side index's touches to its gesture detector.
 */
class SideIndexTouchListener implements View.OnTouchListener {
	private final ContactViewActivity activity;

	SideIndexTouchListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		activity.gestureDetector.onTouchEvent(event);
		return true;
	}
}
