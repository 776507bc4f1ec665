package com.elvalio.itelmobiledialer.storage;

/**
 * Record for storing a message in database.
 */
public final class MessageRecord {
    /* Members */
    public String number;
    public String content;
    public short messageType = 2;
    public long sentTime;
    public long time;
}
