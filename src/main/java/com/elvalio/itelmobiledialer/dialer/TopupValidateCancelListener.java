package com.elvalio.itelmobiledialer.dialer;

/**
 * Cancelling the validation goes back to page 2.
 */
class TopupValidateCancelListener extends TopupCountryCancelListener {
	TopupValidateCancelListener(TopupAcitivty activity) {
		super(activity);
	}
}
