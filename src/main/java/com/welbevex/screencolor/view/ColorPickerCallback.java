package com.welbevex.screencolor.view;

import android.graphics.Color;

import com.welbevex.screencolor.control.ColorCallback;

/**
 * Applies each colour from the picker as a preset is applied: stored, redrawn and shown on the
 * sliders.
 */
final class ColorPickerCallback implements ColorCallback {
    private final MainActivity activity;

    ColorPickerCallback(MainActivity activity) {
        this.activity = activity;
    }

    private void apply(int color) {
        // The picked colour's alpha is dropped, so opacity keeps its stored value.
        activity.colorController.setRgb(Color.red(color), Color.green(color), Color.blue(color));
    }

    @Override
    public void onColorConfirmed(int color) {
        apply(color);
    }

    @Override
    public void onColorPreviewed(int color) {
        // Previews apply too, so touching the wheel stores and sends the colour before any
        // confirm.
        apply(color);
    }
}
