/*
 * On each tab change, records the new tab id on the messenger. It then moves the focused
 * background from the previous indicator's first child to the new one's.
 */
package com.elvalio.itelmobiledialer.ims;

import android.widget.LinearLayout;
import android.widget.TabHost;

import com.anamtel.app.R;

/**
 * Keeps the messenger's current tab and gives its indicator, alone, the focused background.
 */
class TabChangedListener implements TabHost.OnTabChangeListener {
	private final MessengerActivity activity;

	TabChangedListener(MessengerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.currentTab = tabId;
		// currentTabView must already hold the previous indicator; resource 0 clears its
		// background.
		activity.currentTabView.getChildAt(0).setBackgroundResource(0);
		activity.currentTabView = (LinearLayout) activity.tabHost.getCurrentTabView();
		activity.currentTabView.getChildAt(0).setBackgroundResource(R.drawable.ims_tab_focused);
	}
}
