package com.elvalio.itelmobiledialer.phonebook;

import android.view.ViewTreeObserver;

/**
 * Draws the side index once the layout has a height, while the list needs it.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
	private final ContactViewActivity activity;

	PreDrawListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (ContactViewActivity.listNeedsUpdate && activity.sectionIndex != null && activity.sideIndex.getHeight() > 0) {
			activity.sideIndex.drawSideIndex(activity.sectionIndex);
			ContactViewActivity.listNeedsUpdate = false;
		}
		return true;
	}
}
