/*
 * End-to-end tests of the overlay service, driven through the activity. Each test grants or
 * withholds the overlay permission through ShadowSettings. It then clicks the on/off button, fires
 * an alarm or sends the notification's intent, and lets AppTest.runServices deliver the resulting
 * service intents. Finally it checks the overlay window, the stored "sc_service_status" flag, the
 * toast and the button text.
 */
package com.welbevex.screencolor.allservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welbevex.screencolor.AppTest;
import com.welbevex.screencolor.R;
import com.welbevex.screencolor.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics makes Bitmap and Canvas really draw, which assertDraws needs to read pixels
 * back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SCServiceTest extends AppTest {

    /**
     * Whether the view draws this colour, as a pixel holds it.
     */
    private static void assertDraws(int color, View view) {
        // Painting the expected colour the same way puts both sides through the same ARGB_8888
        // storage, so rounding of a translucent colour such as alpha 190 cannot make the compare
        // fail.
        Bitmap expected = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        new Canvas(expected).drawColor(color);
        Bitmap drawn = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        // drawColor fills the whole clip, so the overlay's colour reaches the single pixel
        // whatever the view's size.
        view.draw(new Canvas(drawn));
        assertEquals(expected.getPixel(0, 0), drawn.getPixel(0, 0));
    }

    private boolean filterOn() {
        return SettingsStore.getBoolean("sc_service_status", app);
    }

    private String buttonText() {
        return ((TextView) activity.findViewById(R.id.bt_on_off)).getText().toString();
    }

    private void fireAlarm(String action) throws Exception {
        // Every scheduled alarm whose PendingIntent carries the action is sent by hand, since the
        // shadow alarm manager does not fire alarms by time; runServices then delivers the service
        // starts or stops they cause.
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                alarm.operation.send();
            }
        }
        runServices();
    }

    @Test
    public void buttonTurnsTheFilterOnInTheStoredColor() {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        click(R.id.bt_on_off);
        // Alpha 190 with 255,126,0 is the stored default colour, the same one MainActivityTest
        // reads back after a fresh launch.
        assertDraws(Color.argb(190, 255, 126, 0), overlay());
        // The service must run in the foreground under notification id 10; the off test later
        // looks that notification up by the same id.
        assertEquals(10, shadowOf(service.get()).getLastForegroundNotificationId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("default_chanel"));
        assertTrue(filterOn());
        assertEquals("Color filter on", ShadowToast.getTextOfLatestToast());
        assertEquals("ON", buttonText());
    }

    @Test
    public void buttonAsksForOverlayPermissionWithoutIt() {
        launch();
        click(R.id.bt_on_off);
        // Without setCanDrawOverlays(true) the click sends the user to the overlay permission
        // screen and neither adds an overlay nor stores the filter as on.
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(overlay());
        assertFalse(filterOn());
    }

    @Test
    public void buttonAndNotificationTurnTheFilterOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        click(R.id.bt_on_off);
        click(R.id.bt_on_off);
        assertNull(overlay());
        assertFalse(filterOn());
        assertEquals("OFF", buttonText());

        click(R.id.bt_on_off);
        assertNotNull(overlay());
        // The notification's content intent is the second way to stop the filter; sending it and
        // running services must remove the overlay just as the button does.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10).contentIntent.send();
        runServices();
        assertNull(overlay());
        assertFalse(filterOn());
        assertEquals("Color filter off", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void colorChangeRedrawsTheOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        click(R.id.bt_on_off);
        // The night preset's colour 255,184,123 must reach the running overlay, with alpha 190
        // kept from the stored opacity.
        click(R.id.night);
        assertDraws(Color.argb(190, 255, 184, 123), overlay());
    }

    @Test
    public void scheduledAlarmsTurnTheFilterOnAndOff() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        launch();
        // Checking auto_start schedules both alarms, which fireAlarm then triggers by their
        // actions.
        click(R.id.auto_start);
        fireAlarm("on_color_mode");
        assertNotNull(overlay());
        assertTrue(filterOn());
        fireAlarm("close_color_mode");
        assertNull(overlay());
        assertFalse(filterOn());
    }
}
