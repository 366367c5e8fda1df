/*
 * Callbacks that receive a chosen color as an int, on confirm and on preview.
 */
package com.welbevex.screencolor.control;

public interface ColorCallback {

    void onColorConfirmed(int color);
    void onColorPreviewed(int color);
}
