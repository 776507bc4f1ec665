/*
 * Records the country the user picks in the top-up wizard. The position indexes
 * activity.countries, the same list the country adapter shows. FetchOperatorsTask later reads
 * selectedCountry to send that country's id.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the chosen country.
 */
class CountrySelectListener implements AdapterView.OnItemSelectedListener {
	private final TopupAcitivty activity;

	CountrySelectListener(TopupAcitivty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Assumes the spinner and activity.countries share indexes.
		activity.selectedCountry = position;
		activity.countryName = ((TopupOption) activity.countries.get(position)).name;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// -1 means no country; countryName keeps its last value.
		activity.selectedCountry = -1;
	}
}
