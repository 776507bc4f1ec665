/*
 * Robolectric tests of DialerUtils' date and duration text, IP conversion, internal file I/O,
 * network and device-id lookups, and the resource checksum. Values come from shadows set up in
 * each test.
 */
package com.elvalio.itelmobiledialer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.*;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class DialerUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void formatDateSaysTodayYesterdayOrTheDay() {
        long now = System.currentTimeMillis();
        assertEquals("Today", DialerUtils.formatDate(now));
        // Exactly 24 hours before now must count as the previous day.
        assertEquals("Yesterday", DialerUtils.formatDate(now - 24L * 3600 * 1000));
        long older = new GregorianCalendar(2020, Calendar.MARCH, 4, 12, 0).getTimeInMillis();
        // An older day gets an abbreviated weekday, then day, abbreviated month and year joined by
        // hyphens.
        assertEquals("Wed, 4-Mar-2020", DialerUtils.formatDate(older).toString());
    }

    @Test
    public void durationFromEachUnitsFirstSecondAndIpBigEndian() {
        // Durations are in milliseconds. Minutes and seconds are two digits; from one hour on,
        // hours are added unpadded: 3600000 ms gives "1:00:00".
        assertEquals("00:05", DialerUtils.formatDuration(5000).toString());
        assertEquals("01:00", DialerUtils.formatDuration(60000).toString());
        assertEquals("1:00:00", DialerUtils.formatDuration(3600000).toString());
        // Big-endian: the high byte 0xC0 is 192 and comes first, matching how
        // RootActivity.openTopup packs the address.
        assertEquals("192.168.1.254", DialerUtils.intToIpString(0xC0A801FE));
    }

    @Test
    public void internalFileIsWrittenThenRead() {
        // A file that does not exist reads as -1.
        assertEquals(-1, DialerUtils.readInternalFile(app, "missing", new byte[4]));
        // Writes 3 bytes from offset 1 of "xabc", so the file holds "abc" and the call returns the
        // count written.
        assertEquals(3, DialerUtils.writeInternalFile(app, "f", "xabc".getBytes(), 1, 3));
        byte[] content = new byte[8];
        // The buffer is larger than the file; the return value is the number of bytes read.
        assertEquals(3, DialerUtils.readInternalFile(app, "f", content));
        assertEquals("abc", new String(content, 0, 3));
    }

    @Test
    public void networkAndDeviceIdComeFromTheHost() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        // With no active, mobile or Wi-Fi network info, no network is available.
        assertFalse(DialerUtils.isNetworkAvailable(app));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A connected Wi-Fi network alone is enough.
        assertTrue(DialerUtils.isNetworkAvailable(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        assertEquals("356938035643809", DialerUtils.getDeviceId(app));
    }

    @Test
    public void resourceChecksumIsStoredInPreferences() {
        long checksum = DialerUtils.updateResourceChecksum(app);
        assertNotEquals(0, checksum);
        // The value returned is the one stored under "resource_checksum" in the "MobileDialer"
        // preferences.
        assertEquals(checksum, app.getSharedPreferences("MobileDialer", 0).getLong("resource_checksum", 0));
    }
}
