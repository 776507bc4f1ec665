package com.elvalio.itelmobiledialer.dialer;

/**
 * Cancelling the server's error goes back to the page before.
 */
class TopupInvalidCancelListener extends TopupCountryCancelListener {
	TopupInvalidCancelListener(TopupAcitivty activity) {
		super(activity);
	}
}
