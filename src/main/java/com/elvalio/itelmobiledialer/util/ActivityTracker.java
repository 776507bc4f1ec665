package com.elvalio.itelmobiledialer.util;

/**
 * Counts the app's screens that are visible now.
 */
public final class ActivityTracker {
    private static int visibleActivities = 0;

    public static synchronized void activityResumed() {
        visibleActivities++;
    }

    public static synchronized void activityPaused() {
        visibleActivities--;
    }
}
