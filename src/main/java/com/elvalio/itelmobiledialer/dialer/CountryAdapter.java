/*
 * Adapts a raw list of TopupOption items to a spinner with the platform's simple item and dropdown
 * layouts. The spinner shows each item's toString, which for TopupOption is its name. The activity
 * constructor binds the countries list; operator and service adapters pass their own lists.
 */
package com.elvalio.itelmobiledialer.dialer;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The top-up countries in their spinner.
 */
class CountryAdapter extends ArrayAdapter {
	/**
	 * The superclass is used as a raw type, so the list argument is unchecked.
	 */
	@SuppressWarnings("unchecked")
	CountryAdapter(Context context, List options) {
		super(context, android.R.layout.simple_spinner_item, options);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	CountryAdapter(TopupAcitivty activity) {
		this(activity, activity.countries);
	}
}
