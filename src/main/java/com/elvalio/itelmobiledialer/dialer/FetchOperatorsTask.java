/*
 * Requests the operators and services for the chosen country and rebuilds both lists from the
 * reply. Each service is attached to the operator read most recently, so the reply order decides
 * ownership. When the reply is complete, the operator and service spinners are refilled.
 */
package com.elvalio.itelmobiledialer.dialer;

/**
 * Step of dialog 1: the operators of the chosen country, each followed by its services.
 */
class FetchOperatorsTask extends TopupTask {
	FetchOperatorsTask(TopupAcitivty activity) {
		super(activity, 1, 2);
		// selectedCountry must be a valid index into countries here; the request carries that
		// country's id as text.
		field(COUNTRY, String.valueOf(((TopupOption) activity.countries.get(activity.selectedCountry)).id));
		activity.operators.clear();
		activity.servicesByOperator.clear();
		// Resets both selections, since indexes into the old lists would not match the new ones.
		activity.selectedOperator = -1;
		activity.selectedService = -1;
	}

	@Override
	void onField(int tag, byte[] reply, int offset) {
		TopupOption option = new TopupOption();
		TopupAcitivty.parseOption(reply, offset, option);
		if (tag == OPERATOR_OPTION) {
			activity.operators.add(option);
		} else if (tag == SERVICE_OPTION) {
			// Example: a reply of operator A, service 1, service 2, operator B, service 3 gives A
			// two services and B one. A service before any operator would ask for index -1.
			activity.getServicesForOperator(activity.operators.size() - 1).add(option);
		}
	}

	@Override
	void onReply() {
		activity.populateOperatorSpinner();
		activity.populateServiceSpinner();
	}
}
