/*
 * Overrides no callbacks and ignores the activity passed, so every callback returns the default
 * false.
 */
package com.elvalio.itelmobiledialer.phonebook;

import android.view.GestureDetector;

/**
 * A plain gesture listener.
 */
class SecondGestureListener extends GestureDetector.SimpleOnGestureListener {
	SecondGestureListener(ContactViewActivity activity) {
	}
}
