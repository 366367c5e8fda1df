/*
 * Stand-in for the colour picker library's dialog builder, which no registry here serves: an
 * AlertDialog that shows a ColorPickerView and hands the picked colour to its button's listener.
 */
package com.flask.colorpicker.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.flask.colorpicker.f;

public class b {
    private final AlertDialog.Builder builder;
    /**
     * The wheel that the dialog shows.
     */
    public final ColorPickerView b;

    public b(Context context, int theme) {
        this.builder = new AlertDialog.Builder(context, theme);
        this.b = new ColorPickerView(context);
        this.builder.setView(this.b);
    }

    public b a(String title) {
        this.builder.setTitle(title);
        return this;
    }

    public b a(int initialColor) {
        this.b.color = initialColor;
        return this;
    }

    /**
     * The stand-in draws the one wheel type f.a.
     */
    public b b(f wheelType) {
        // Ignores the wheel type, which the library uses to choose the wheel's renderer.
        return this;
    }

    public b c(int density) {
        this.b.density = density;
        return this;
    }

    public b a(String buttonText, final a listener) {
        this.builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.a(b.color);
            }
        });
        return this;
    }

    public AlertDialog a() {
        return this.builder.create();
    }
}
