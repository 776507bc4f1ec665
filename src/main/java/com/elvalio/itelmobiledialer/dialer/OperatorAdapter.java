package com.elvalio.itelmobiledialer.dialer;

/**
 * The chosen country's operators in their spinner.
 */
class OperatorAdapter extends CountryAdapter {
	/**
	 * Uses the same spinner layouts as the countries, over activity.operators.
	 */
	OperatorAdapter(TopupAcitivty activity) {
		super(activity, activity.operators);
	}
}
