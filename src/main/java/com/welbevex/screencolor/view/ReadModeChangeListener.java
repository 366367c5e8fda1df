/*
 * Writes the switch's new state to the "read_mode" setting on every checked change, including one
 * made from code, because unlike the auto-start listener it does not check ignoreChanges.
 */
package com.welbevex.screencolor.view;

import android.widget.CompoundButton;

import com.welbevex.screencolor.settings.SettingsStore;

/**
 * Stores the read-mode switch state as "read_mode", which onResume reads back.
 */
final class ReadModeChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    ReadModeChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SettingsStore.putBoolean("read_mode", isChecked, activity);
    }
}
