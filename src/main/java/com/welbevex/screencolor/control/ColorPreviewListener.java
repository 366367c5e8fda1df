/*
 * Passes each int given to its a method on to the callback's onColorPreviewed; MainActivity adds
 * it to the picker builder's listener list.
 */
package com.welbevex.screencolor.control;

public final class ColorPreviewListener implements com.flask.colorpicker.g {
    final ColorModel model;
    final ColorCallback callback;

    public ColorPreviewListener(ColorModel colorModel, ColorCallback colorCallback) {
        model = colorModel;
        callback = colorCallback;
    }

    @Override
    public final void a(int color) {
        callback.onColorPreviewed(color);
    }
}
