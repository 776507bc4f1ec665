/*
 * Records the operator the user picks and refills the service spinner with that operator's
 * services. The position indexes activity.operators.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen operator; a new operator brings its own services.
 */
class OperatorSelectListener implements AdapterView.OnItemSelectedListener {
	private final TopupAcitivty activity;

	OperatorSelectListener(TopupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedOperator = position;
		activity.operatorName = ((TopupOption) activity.operators.get(position)).name;
		// Refills the services after selectedOperator is set, so the spinner is populated from the
		// new operator's list.
		activity.populateServiceSpinner();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// The service spinner and serviceName keep what they last held.
		activity.selectedOperator = -1;
	}
}
