/*
 * Stores preset RGB values and asks SCService, through a color_change intent, to repaint its
 * overlay from preferences, then has the PanelListener pull the three slider positions back from
 * storage.
 */
package com.welbevex.screencolor.control;

import android.content.Context;
import android.content.Intent;

import com.welbevex.screencolor.R;
import com.welbevex.screencolor.allservice.SCService;
import com.welbevex.screencolor.settings.SettingsStore;

public final class ColorController {
    public Context context;
    public PanelListener listener;

    public ColorController(Context context, PanelListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void sendColorChange() {
        Intent intent = new Intent(this.context, SCService.class);

        intent.setAction("color_change");
        this.context.startService(intent);
    }

    public final void setRgb(int r, int g, int b) {
        SettingsStore.putInt("r", r, this.context);
        SettingsStore.putInt("g", g, this.context);
        SettingsStore.putInt("b", b, this.context);
        // The values must be stored before this intent, because SCService reads r, g, b and op
        // from preferences, not from the intent.
        this.sendColorChange();
        this.listener.onSyncRequested(R.id.pr_r);
        this.listener.onSyncRequested(R.id.pr_g);
        this.listener.onSyncRequested(R.id.pr_b);
    }
}
