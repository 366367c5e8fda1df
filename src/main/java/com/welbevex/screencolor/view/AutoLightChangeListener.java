package com.welbevex.screencolor.view;

import android.os.Build;
import android.provider.Settings;
import android.widget.CompoundButton;

/**
 * Sets the system brightness mode: automatic (1) when checked, manual (0) when not. Without the
 * WRITE_SETTINGS grant the user is sent to the grant screen.
 */
final class AutoLightChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    AutoLightChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (Build.VERSION.SDK_INT < 23 || Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", isChecked ? 1 : 0);
        } else {
            activity.openWriteSettings();
        }
    }
}
