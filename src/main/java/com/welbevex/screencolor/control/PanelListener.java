/*
 * Callbacks MainActivity implements so ColorController and the sliders can re-sync a slider, clear
 * read mode or set brightness.
 */
package com.welbevex.screencolor.control;

public interface PanelListener {

    void onSyncRequested(int viewId);
    void onReadModeChanged(boolean isEnabled);
    void onBrightnessChanged(int level);
}
