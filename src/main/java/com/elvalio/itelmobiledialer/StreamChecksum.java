/*
 * Wraps a CRC32 behind the Checksum interface and forwards each update, read and reset to it
 * unchanged, so the value is the plain CRC-32 of the bytes fed in.
 */
package com.elvalio.itelmobiledialer;

import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * The checksum of the app's resources, as ResourceChecksum feeds it.
 */
public final class StreamChecksum implements Checksum {
    private final CRC32 crc = new CRC32();

    @Override
    public void update(int b) {
        crc.update(b);
    }

    @Override
    public void update(byte[] b, int off, int len) {
        crc.update(b, off, len);
    }

    @Override
    public long getValue() {
        return crc.getValue();
    }

    @Override
    public void reset() {
        crc.reset();
    }
}
