/*
 * Runs the first top-up step and collects the reply fields: the account currency and one country
 * option per COUNTRY_OPTION field. Countries are appended in reply order. When the reply is
 * complete, the country spinner is refilled from that list.
 */
package com.elvalio.itelmobiledialer.dialer;

/**
 * Step of dialog 0: the account's currency and the countries.
 */
class FetchCountriesTask extends TopupTask {
	FetchCountriesTask(TopupAcitivty activity) {
		super(activity, 0, 1);
		// Clears the list first, so running the step again does not append duplicate countries.
		activity.countries.clear();
	}

	@Override
	void onField(int tag, byte[] reply, int offset) {
		if (tag == CURRENCY) {
			activity.currency = TopupAcitivty.readString(reply, offset);
		} else if (tag == COUNTRY_OPTION) {
			TopupOption country = new TopupOption();
			// parseOption fills the id and name that the spinner and FetchOperatorsTask use.
			TopupAcitivty.parseOption(reply, offset, country);
			activity.countries.add(country);
		}
	}

	@Override
	void onReply() {
		activity.populateCountrySpinner();
	}
}
