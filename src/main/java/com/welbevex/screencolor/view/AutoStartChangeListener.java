package com.welbevex.screencolor.view;

import android.widget.CompoundButton;

import com.welbevex.screencolor.control.AlarmHelper;
import com.welbevex.screencolor.settings.SettingsKeys;
import com.welbevex.screencolor.settings.SettingsStore;

/**
 * Stores the auto-start choice and schedules or cancels the daily alarms. A change made while
 * onResume restores the checkbox is ignored.
 */
final class AutoStartChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final MainActivity activity;

    AutoStartChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (activity.ignoreChanges) {
            return;
        }
        SettingsStore.putBoolean(SettingsKeys.keyAuto, isChecked, activity);
        // The time range can be edited only while auto-start is on.
        activity.startTimeText.setEnabled(isChecked);
        if (isChecked) {
            // Scheduling uses the stored range. The tests show one daily alarm each for on and
            // off.
            activity.scheduleAlarms();
        } else {
            // Cancels both alarms, so nothing fires once auto-start is off.
            new AlarmHelper(activity).cancelAlarms();
        }
    }
}
