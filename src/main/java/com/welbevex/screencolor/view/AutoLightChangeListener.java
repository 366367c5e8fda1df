package com.welbevex.screencolor.view;

import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

/**
 * Sets the system brightness mode: automatic when checked, manual when not. Without the
 * WRITE_SETTINGS grant the user is sent to the grant screen.
 */
final class AutoLightChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    AutoLightChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // canWrite exists only from API 23. Earlier releases grant WRITE_SETTINGS at install, so
        // the write goes ahead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, isChecked ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC : Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        } else {
            // The checkbox stays as clicked even though nothing was written. onResume reads the
            // system mode back.
            activity.openWriteSettings();
        }
    }
}
