package com.welbevex.screencolor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.welbevex.screencolor.settings.SettingsStore;

/**
 * The overlay that the service lays over the screen. It fills its window with one see-through
 * colour, the stored one until updateColor is called.
 */
public class OverlayView extends View {
    private int color;

    public OverlayView(Context context) {
        super(context);
        // Reading the stored colour here makes a new overlay match the sliders before any
        // "color_change".
        updateColor(SettingsStore.getInt("r", context), SettingsStore.getInt("g", context), SettingsStore.getInt("b", context), SettingsStore.getInt("op", context));
    }

    /**
     * The opacity op is the colour's alpha, 0 to 255.
     */
    public void updateColor(int r, int g, int b, int op) {
        // E.g. op 190 with 255, 126, 0 gives 0xBEFF7E00.
        this.color = Color.argb(op, r, g, b);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A low op lets the apps below show through; at 255 the colour covers them.
        canvas.drawColor(this.color);
    }
}
