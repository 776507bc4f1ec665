package com.elvalio.itelmobiledialer.dialer;

/**
 * Cancelling the operator list goes back to page 1.
 */
class TopupOperatorCancelListener extends TopupCountryCancelListener {
	TopupOperatorCancelListener(TopupAcitivty activity) {
		super(activity);
	}
}
