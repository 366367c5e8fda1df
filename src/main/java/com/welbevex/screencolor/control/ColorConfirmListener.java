/*
 * Passes each int given to its a method straight to the callback's onColorConfirmed; MainActivity
 * hands it to the dialog builder with the "ok" label.
 */
package com.welbevex.screencolor.control;

public final class ColorConfirmListener implements com.flask.colorpicker.a.a {
    final ColorModel model;
    final ColorCallback callback;

    public ColorConfirmListener(ColorModel colorModel, ColorCallback colorCallback) {
        model = colorModel;
        callback = colorCallback;
    }

    @Override
    public final void a(int selectedColor) {
        callback.onColorConfirmed(selectedColor);
    }
}
