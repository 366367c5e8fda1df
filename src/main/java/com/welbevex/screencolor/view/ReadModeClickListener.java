package com.welbevex.screencolor.view;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Applies the read-mode colours when a click turns the switch on.
 */
final class ReadModeClickListener implements View.OnClickListener {
    private final MainActivity activity;

    ReadModeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // performClick toggles before this runs, so isChecked is the new state. Turning the switch
        // off keeps the current colour.
        if (((CompoundButton) view).isChecked()) {
            activity.applyReadMode();
        }
    }
}
