/*
 * Mutable record holding one top-up, with amount kept as text.
 */
package com.elvalio.itelmobiledialer.storage;

public final class TopUpRecord {
    /* Members */
    public int topUpId;
    public String number;
    public String amount;
    public long time;
    public int status;
}
