/*
 * Stand-in for the colour picker library's listener for each colour picked on the wheel.
 */
package com.flask.colorpicker;

public interface g {
    void a(int color);
}
