/*
 * Folds raw resources and strings into one checksum value. Raw resource ids are read first, in
 * order, then the bytes of each string. All of them pass through the same Checksum, so the result
 * depends on both content and order.
 */
package com.elvalio.itelmobiledialer;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

public final class ResourceChecksum {
    public static long computeChecksum(int[] inputStreams, String[] strings, Context context) {
        Checksum checksum = new StreamChecksum();
        byte[] buf = new byte[128];
        InputStream inputStream = null;
        // Index i runs over both arrays: with 2 ids and 1 string, i 0 and 1 open resources and i 2
        // reads strings[0].
        for (int i = 0; i < inputStreams.length + strings.length; i++) {
            CheckedInputStream cis = null;
            try {
                if (i < inputStreams.length)
                    inputStream = context.getResources().openRawResource(inputStreams[i]);
                else
                    inputStream = new ByteArrayInputStream(strings[i - inputStreams.length].getBytes());

                cis = new CheckedInputStream(inputStream, checksum);
                while (cis.read(buf) >= 0) {
                    // Consume the stream so every byte passes through the checksum
                }
            } catch (Exception e) {
                // Any open or read failure aborts the whole computation rather than returning a
                // partial value.
                throw new RuntimeException(e);
            } finally {
                try {
                    if (cis != null)
                        cis.close();
                } catch (IOException e) {
                }
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e) {
                }

                inputStream = null;
            }
        }

        return checksum.getValue();
    }
}
