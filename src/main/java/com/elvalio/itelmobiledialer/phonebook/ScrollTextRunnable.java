/*
 * When run, sets the section name captured at construction on the activity's scrollText view.
 */
package com.elvalio.itelmobiledialer.phonebook;

/**
 * Shows the letter of the section jumped to.
 */
class ScrollTextRunnable implements Runnable {
	private final ContactViewActivity activity;
	private final String sectionName;

	ScrollTextRunnable(ContactViewActivity activity, String sectionName) {
		this.activity = activity;
		this.sectionName = sectionName;
	}

	@Override
	public void run() {
		activity.scrollText.setText(sectionName);
	}
}
