/*
 * Stand-in for the colour picker library's listener for the colour confirmed in the dialog.
 */
package com.flask.colorpicker.a;

public interface a {
    void a(int selectedColor);
}
