package com.elvalio.itelmobiledialer.dialer;

/**
 * A country, operator or service of the top-up server, as parseOption reads it.
 */
final class TopupOption {
	int id;
	String name = "";

	@Override
	public String toString() {
		return name;
	}
}
