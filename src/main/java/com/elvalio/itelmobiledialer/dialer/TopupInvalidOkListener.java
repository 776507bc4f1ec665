package com.elvalio.itelmobiledialer.dialer;

/**
 * OK on the server's error goes back to the page before.
 */
class TopupInvalidOkListener extends TopupCountryCancelListener {
	TopupInvalidOkListener(TopupAcitivty activity) {
		super(activity);
	}
}
