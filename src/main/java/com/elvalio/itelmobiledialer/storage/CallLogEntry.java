/*
 * Plain mutable record of one call log row; the constructor zeroes type and duration and marks the
 * row unread.
 */
package com.elvalio.itelmobiledialer.storage;

public final class CallLogEntry {
    public CallLogEntry() {
        type = 0;
        duration = 0;
        read = false;
    }

    public String number;
    public String name;
    public short type;
    public long time;
    public long duration;
    public boolean read;
}
