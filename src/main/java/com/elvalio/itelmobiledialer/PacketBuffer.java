/*
 * Holds one fixed-length byte array plus bookkeeping the caller manages: read and write offsets
 * and an end marker, all starting at 0, and a priority starting at -1.
 */
package com.elvalio.itelmobiledialer;

public final class PacketBuffer {
    private byte[] data;

    private int size;
    /**
     * Only the recorded size changes; data keeps the length given to the constructor.
     */
    public final void setSize(int size) {
        this.size = size;
    }

    private int readOffset;
    public final int getReadOffset() {
        return readOffset;
    }
    public final void setReadOffset(int readOffset) {
        this.readOffset = readOffset;
    }

    private int writeOffset;
    public final int getWriteOffset() {
        return writeOffset;
    }
    public final void setWriteOffset(int writeOffset) {
        this.writeOffset = writeOffset;
    }

    private int end;
    public final int getEnd() {
        return end;
    }
    public final void setEnd(int end) {
        this.end = end;
    }

    private int priority;
    public final int getPriority() {
        return this.priority;
    }
    public final void setPriority(int prio) {
        this.priority = prio;
    }

    public PacketBuffer(int size) {
        priority = -1;
        end = readOffset = writeOffset = 0;
        data = new byte[this.size = size];
    }

    public final byte[] getData() {
        return data;
    }
}
