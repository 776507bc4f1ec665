package com.elvalio.itelmobiledialer.dialer;

/**
 * The chosen operator's services in their spinner.
 */
class ServiceAdapter extends CountryAdapter {
	/**
	 * Uses the same spinner layouts as the countries, over activity.services.
	 */
	ServiceAdapter(TopupAcitivty activity) {
		super(activity, activity.services);
	}
}
