/*
 * Runs a foreground service that lays a translucent full-screen overlay over other apps and drives
 * it from intent actions. "on_color_mode" posts the notification, adds the OverlayView and records
 * sc_service_status as true. "close_color_mode" stops the service, and "color_change" pushes the
 * stored r, g, b and op values into the overlay. onDestroy removes the overlay and writes the
 * status back to false, the flag MainActivity reads to label its on/off button.
 */
package com.welbevex.screencolor.allservice;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.welbevex.screencolor.R;
import com.welbevex.screencolor.settings.NotificationHelper;
import com.welbevex.screencolor.settings.SettingsStore;
import com.welbevex.screencolor.view.OverlayView;

public class SCService extends Service {
    private OverlayView overlayView;
    /**
     * Set once the overlay is added, so a repeated on_color_mode intent does not add a second
     * overlay window; it goes back to false only in onDestroy.
     */
    private boolean serviceRunning = false;
    private WindowManager windowManager;
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        this.serviceRunning = false;
        stopForeground(true);
        if (this.overlayView != null) {
            this.windowManager.removeView(this.overlayView);
            this.windowManager = null;
        }
        stopSelf();
        SettingsStore.putBoolean("sc_service_status", false, this);
        Log.d("ScreenColor", "onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when START_STICKY makes the system restart the service, and then
        // nothing is done.
        if (!(intent == null || intent.getAction() == null)) {
            Log.d("ScreenColor", "onStartCommand: " + intent.getAction());
            if (!this.serviceRunning && intent.getAction().equals("on_color_mode")) {
                this.serviceRunning = true;
                // Id 10 is the same id NotificationHelper posts under, so both refer to one
                // notification slot.
                startForeground(10, NotificationHelper.createNotification(getApplicationContext()));
                Log.d("ScreenColor", "init");
                this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                // FLAG_NOT_TOUCHABLE and FLAG_NOT_FOCUSABLE let touches and key input reach the
                // apps beneath, TRANSLUCENT allows alpha, and API 26 and later need
                // TYPE_APPLICATION_OVERLAY.
                WindowManager.LayoutParams params = new WindowManager.LayoutParams(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, PixelFormat.TRANSLUCENT);

                this.overlayView = new OverlayView(this);
                this.windowManager.addView(this.overlayView, params);

                Toast.makeText(this, getResources().getText(R.string.turn_on_color_filter), Toast.LENGTH_SHORT).show();

                SettingsStore.putBoolean("sc_service_status", true, this);
            } else if (intent.getAction().equals("close_color_mode")) {
                // stopSelf leads to onDestroy, which removes the overlay and sets
                // sc_service_status to false.
                stopSelf();
                Toast.makeText(this, getResources().getText(R.string.turn_off_color_filter), Toast.LENGTH_SHORT).show();
            } else if (intent.getAction().equals("color_change") && this.overlayView != null) {
                this.overlayView.updateColor(SettingsStore.getInt("r", this), SettingsStore.getInt("g", this), SettingsStore.getInt("b", this), SettingsStore.getInt("op", this));
            }
        }
        return START_STICKY;
    }
}
