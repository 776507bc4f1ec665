package com.elvalio.itelmobiledialer.dialer;

/**
 * Cancelling the top-up request goes back to page 2.
 */
class TopupRequestCancelListener extends TopupCountryCancelListener {
	TopupRequestCancelListener(TopupAcitivty activity) {
		super(activity);
	}
}
