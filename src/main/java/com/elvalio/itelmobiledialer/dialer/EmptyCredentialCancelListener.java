package com.elvalio.itelmobiledialer.dialer;

/**
 * Cancelling the credential prompt closes it.
 */
class EmptyCredentialCancelListener extends EmptyCredentialNoListener {
	EmptyCredentialCancelListener(MoreActivity activity) {
		super(activity);
	}
}
