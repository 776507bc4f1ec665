/*
 * Copies touch positions on the side index into ContactViewActivity's static fields and calls
 * jumpToSection after each one. onDown sets both the start point and the current point; onScroll
 * updates only the current one.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A touch or a slide on the side index jumps to the section under the finger.
 */
class IndexGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final ContactViewActivity activity;

	IndexGestureListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDown(MotionEvent event) {
		// Start and current point are both set to the down position, so a touch without movement
		// jumps by that point.
		ContactViewActivity.startX = ContactViewActivity.touchX = event.getX();
		ContactViewActivity.startY = ContactViewActivity.touchY = event.getY();
		activity.jumpToSection();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent start, MotionEvent event, float distanceX, float distanceY) {
		ContactViewActivity.touchX = event.getX();
		ContactViewActivity.touchY = event.getY();
		activity.jumpToSection();
		return true;
	}
}
