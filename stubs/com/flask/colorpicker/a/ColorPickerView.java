/*
 * Part of the colour picker stand-in: a wheel of colour dots, density rings from white at the
 * centre to full colour at the edge, with the hue going round. A touch picks the nearest dot and
 * tells each listener in a.
 */
package com.flask.colorpicker.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.flask.colorpicker.g;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public final List<g> a = new ArrayList<g>();
    int color;
    int density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    ColorPickerView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(size, size);
    }

    /**
     * The distance from one ring to the next.
     */
    private float step() {
        return getWidth() / 2f / density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = step();
        paint.setStyle(Paint.Style.FILL);
        for (int ring = 0; ring < density; ring++) {
            int count = Math.max(1, 6 * ring);
            for (int i = 0; i < count; i++) {
                float hue = 360f * i / count;
                float saturation = ring / (density - 1f);
                paint.setColor(Color.HSVToColor(new float[]{hue, saturation, 1f}));
                drawDot(canvas, hue, saturation, step * 0.45f);
            }
        }
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(step * 0.15f);
        paint.setColor(Color.DKGRAY);
        drawDot(canvas, hsv[0], hsv[1], step * 0.5f);
    }

    private void drawDot(Canvas canvas, float hue, float saturation, float radius) {
        float distance = saturation * (density - 1) * step();
        double angle = Math.toRadians(hue);
        canvas.drawCircle(getWidth() / 2f + (float) (distance * Math.cos(angle)), getHeight() / 2f + (float) (distance * Math.sin(angle)), radius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - getWidth() / 2f;
        float dy = event.getY() - getHeight() / 2f;
        int ring = Math.min(density - 1, Math.round((float) Math.hypot(dx, dy) / step()));
        int count = Math.max(1, 6 * ring);
        double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360) % 360;
        float hue = 360f * (Math.round(angle * count / 360) % count) / count;
        color = Color.HSVToColor(new float[]{hue, ring / (density - 1f), 1f});
        for (g listener : a) {
            listener.a(color);
        }
        invalidate();
        return true;
    }
}
