/*
 * Reads and writes simple values in one private SharedPreferences file, opened afresh on each
 * call. Writes use apply(), so readers in the same process see them at once while the disk write
 * happens later. Missing booleans read as false and missing ints as 0.
 */
package com.welbevex.screencolor.settings;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingsStore {

    public static void putInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putBoolean(String key, Boolean value, Context mContext) {
        SharedPreferences.Editor edit = mContext.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key, Context mContext) {
        return mContext.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static int getInt(String key, Context mContext) {
        return mContext.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).getInt(key, 0);
    }

    /**
     * Same write as putInt.
     */
    public static void storeInt(String key, int value, Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * -1 marks a missing value, so a stored -1 also yields the default; e.g. a stored 22 returns
     * 22, and an unset key with default 6 returns 6.
     */
    public static int getIntOrDefault(String key, int defaultValue, Context context) {
        SharedPreferences preferences = context.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE);
        if (preferences.getInt(key, -1) != -1) {
            return preferences.getInt(key, -1);
        }
        return defaultValue;
    }

}
