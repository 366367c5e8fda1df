/*
 * Preference key names and dialog title strings kept as static fields; the four start and stop
 * hour and minute keys hold the schedule, and keyAuto decides whether changes to it are saved.
 */
package com.welbevex.screencolor.settings;

public final class SettingsKeys {

    public static String keyDim = "key_dim";
    public static String keyNotification = "key_noti";
    public static String keyAuto = "key_auto";

    public static String keyStartHour = "key_start_hour";
    public static String keyStartMin = "key_start_min";
    public static String keyStopHour = "key_stop_hour";
    public static String keyStopMin = "key_stop_min";
    public static String keyDimValue = "key_dim_value";

    public static String titleSelectTime = "Select Time";
    public static String titleSelectStopTime = "Select stop time";
}
