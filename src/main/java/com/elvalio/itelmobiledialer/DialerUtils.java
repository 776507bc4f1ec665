/*
 * Static helpers for a dialer: small private file reads and writes, a stored checksum over the
 * app's string and image resources, call date and duration text, local IP and device ID lookup,
 * and a connectivity check. The methods stand alone, except that updateResourceChecksum takes its
 * string list from getStringResourceIds.
 */
package com.elvalio.itelmobiledialer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.anamtel.app.R;
import com.elvalio.res.strings.StringIds;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DialerUtils {
    /**
     * Does one read into content and returns the byte count, at most content.length; -1 means the
     * file failed to open or read, or was empty while content was not.
     */
    public static int readInternalFile(Context context, String file, byte[] content)
    {
        try (FileInputStream inputStream = context.openFileInput(file)) {
            return inputStream.read(content);
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Writes every StringIds string into one resources XML text in ascending id order, checksums
     * it with the package name and three drawables, and stores the result as resource_checksum in
     * the MobileDialer preferences.
     */
    public static long updateResourceChecksum(Context context) {
        long result;

        String[] resources = new String[2];
        int[] ids = getStringResourceIds();
        String lineSeparator = System.getProperty("line.separator");
        String content = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + lineSeparator + "<resources>" + lineSeparator + lineSeparator;

        for (int id : ids) {
            String value = context.getString(id);
            value = value.replace("'", "\\'");
            value = value.replace("\"", "\\\"");
            content += "    " + "<string name=\"" + context.getResources().getResourceEntryName(id) + "\">" + value + "</string>" + lineSeparator;
        }

        content += lineSeparator + "</resources>" + lineSeparator;
        resources[0] = content;
        resources[1] = context.getPackageName();

        // The previously stored value is read but not used
        context.getSharedPreferences("MobileDialer", 0).getLong("resource_checksum", 0L);

        result = ResourceChecksum.computeChecksum(new int[] { R.drawable.background, R.drawable.icon, R.drawable.splash_bg }, resources, context);
        context.getSharedPreferences("MobileDialer", 0).edit().putLong("resource_checksum", result).commit();

        return result;
    }

    /**
     * Reads each field declared on StringIds by reflection; getDeclaredFields has no fixed order,
     * so sorting keeps the checksum text the same between runs. An unreadable field leaves 0 in
     * its slot, which sorts first.
     */
    private static int[] getStringResourceIds() {
        StringIds stringIds = new StringIds();
        Field[] fields = StringIds.class.getDeclaredFields();

        int[] ids = new int[fields.length];

        for (int i = 0; i < fields.length; i++) {
            try {
                ids[i] = fields[i].getInt(stringIds);
            } catch (Exception ex) {
            }
        }

        Arrays.sort(ids);

        return ids;
    }

    /**
     * MODE_PRIVATE replaces any earlier content; returns count on success and -1 if opening or
     * writing throws.
     */
    public static int writeInternalFile(Context context, String file, byte[] content, int offset, int count)
    {
        try (FileOutputStream outputStream = context.openFileOutput(file, Context.MODE_PRIVATE)) {
            outputStream.write(content, offset, count);

            return count;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Slot 0 is padding since Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7; Calendar.MONTH
     * starts at 0, matching monthNames.
     */
    private static String[] dayNames = new String[] { "Zero", "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };
    private static String[] monthNames = new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    /**
     * Gives Today or Yesterday for the current or previous local day, otherwise for example Wed,
     * 5-Mar- plus the year when DAY_OF_WEEK is 4 and MONTH is 2.
     */
    public static CharSequence formatDate(long date) {
        Calendar now = new GregorianCalendar();
        Calendar time = new GregorianCalendar();
        time.setTimeInMillis(date);

        int year = time.get(Calendar.YEAR);
        int month = time.get(Calendar.MONTH);
        int day = time.get(Calendar.DATE);

        if (year == now.get(Calendar.YEAR) &&
                month == now.get(Calendar.MONTH) &&
                day == now.get(Calendar.DATE)) {
            return "Today";
        }

        // Calendar.add handles month and year rollover, so the first day of a month still finds
        // its predecessor.
        now.add(Calendar.DATE, -1);
        if (year == now.get(Calendar.YEAR) &&
                month == now.get(Calendar.MONTH) &&
                day == now.get(Calendar.DATE)) {
            return "Yesterday";
        }

        int dayOfWeek = time.get(Calendar.DAY_OF_WEEK);
        return dayNames[dayOfWeek] + ", " + day + '-' + monthNames[month] + '-' + year;
    }

    private static String cachedLocalIp = null;

    /**
     * Connects to google.com port 80 only to see which local address the system uses for outbound
     * traffic; on any failure the loopback address is returned.
     */
    public static String getLocalIpAddress() {
        if (cachedLocalIp == null) {
            String localIp = "127.0.0.1";
            try (Socket socket = new Socket("google.com", 80)) {
                localIp = socket.getLocalAddress().getHostAddress();
            } catch(Exception ex) {
            }

            return localIp;
        } else {
            return cachedLocalIp;
        }
    }

    /**
     * Most significant byte first; & 0xFF drops the sign bits that >> copies in, so 0xC0A80001
     * gives 192.168.0.1.
     */
    public static String intToIpString(int ip) {
        return new StringBuilder(15).append((ip >> 24) & 0xFF).append('.').append((ip >> 16) & 0xFF).append('.').append((ip >> 8) & 0xFF).append('.').append(ip & 0xFF).toString();
    }

    private static String deviceId = "";
    /**
     * An empty deviceId means not fetched yet; a fetched ID is kept for later calls, and a null
     * context returns the cached value.
     */
    public static String getDeviceId(Context context) {
        if ((deviceId.length() == 0) && (context != null)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Blocks, polling every 500 ms, until the telephony service reports an ID; an
            // interrupt re-sets the thread's flag and leaves the ID empty so a later call retries.
            while ((deviceId = telephonyManager.getDeviceId()) == null) {
                try {
                    Thread.sleep(500);
                } catch(InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    deviceId = "";
                    break;
                }
            }
        }

        return deviceId;
    }

    public static int randomInt() {
        return (int)(Math.random() * Integer.MAX_VALUE);
    }

    /**
     * Milliseconds to H:MM:SS, or MM:SS under an hour, truncating leftover milliseconds; 3725000
     * gives 1:02:05 and 45000 gives 00:45.
     */
    public static CharSequence formatDuration(long duration) {
        long seconds = duration / 1000;
        StringBuilder builder = new StringBuilder("");

        if (seconds >= 3600) {
            builder.append((seconds / 3600)).append(":");
            seconds %= 3600;
        }

        if (seconds >= 60) {
            long minutes = seconds / 60;
            if (minutes < 10) {
                builder.append('0');
            }
            builder.append(minutes).append(":");
            seconds %= 60;
        } else {
            builder.append("00:");
        }

        if (seconds < 10)
            builder.append('0');

        builder.append(seconds);

        return builder;
    }

    /**
     * True as soon as Wi-Fi, then mobile, then the active network reports connected; false if none
     * does.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }

        return false;
    }

    public static final boolean isGtI9003Device = Build.MODEL.toLowerCase().contains("gt-i9003");
}
