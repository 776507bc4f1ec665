package com.elvalio.itelmobiledialer.storage;

/**
 * Record for storing a SMS message in database.
 */
public final class SmsLogRecord {
    /* Members */
    public String number;
    public String content;
    public long time;
}
