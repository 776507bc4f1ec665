/*
 * Records the service the user picks; the position indexes activity.services, the list the service
 * adapter shows.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen service.
 */
class ServiceSelectListener implements AdapterView.OnItemSelectedListener {
	private final TopupAcitivty activity;

	ServiceSelectListener(TopupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedService = position;
		// Assumes the spinner and activity.services share indexes.
		activity.serviceName = ((TopupOption) activity.services.get(position)).name;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// serviceName keeps its last value.
		activity.selectedService = -1;
	}
}
