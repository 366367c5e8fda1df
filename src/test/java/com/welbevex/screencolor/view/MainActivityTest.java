/*
 * Tests of MainActivity's controls against what they store. Each test launches the activity and
 * acts on sliders, switches, presets, dialogs or store links. It then checks SettingsStore values,
 * slider positions, system settings, started activities and service intents, and the daily alarms
 * in the shadow AlarmManager. Settings persist across launches within a test, so a second launch
 * shows what a restart restores.
 */
package com.welbevex.screencolor.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welbevex.screencolor.AppTest;
import com.welbevex.screencolor.R;
import com.welbevex.screencolor.settings.SettingsKeys;
import com.welbevex.screencolor.settings.SettingsStore;

import java.util.Calendar;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    private DiscreteSeekBar seekBar(int id) {
        return (DiscreteSeekBar) activity.findViewById(id);
    }

    private void assertColor(int r, int g, int b, int op) {
        assertEquals(r, SettingsStore.getInt("r", app));
        assertEquals(g, SettingsStore.getInt("g", app));
        assertEquals(b, SettingsStore.getInt("b", app));
        assertEquals(op, SettingsStore.getInt("op", app));
    }

    private void assertSliders(int r, int g, int b) {
        assertEquals(r, seekBar(R.id.pr_r).getProgress());
        assertEquals(g, seekBar(R.id.pr_g).getProgress());
        assertEquals(b, seekBar(R.id.pr_b).getProgress());
    }

    private boolean colorChangeSent() {
        Intent intent;
        // The loop consumes the started-service queue up to and including the first color_change
        // intent, so intents before it are dropped and a later call sees only newer ones.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if ("color_change".equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each scheduled alarm as its action and its first time, e.g. "on_color_mode 22:00".
     */
    private String alarms() {
        StringBuilder text = new StringBuilder();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Calendar time = Calendar.getInstance();
            time.setTimeInMillis(alarm.getTriggerAtMs());
            // 86400000 ms is 24 hours, so each alarm must repeat daily.
            assertEquals(86400000L, alarm.getIntervalMs());
            // The first time is the next one to come, within a day.
            long now = System.currentTimeMillis();
            // The window allows one minute before now for a time just reached; e.g. at 23:00 a
            // 22:00 start must be set for 22:00 tomorrow, not today.
            assertTrue(alarm.getTriggerAtMs() > now - 60000 && alarm.getTriggerAtMs() <= now + 86400000L);
            // Only hour and minute in the default time zone are printed, so the string does not
            // depend on the date the test runs.
            text.append(String.format("%s %02d:%02d;", shadowOf(alarm.operation).getSavedIntent().getAction(), time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE)));
        }
        return text.toString();
    }

    @Test
    public void launchShowsStoredColorStatusAndTimeRange() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The manifest's launcher entry must be MainActivity, which AppTest.launch builds from
        // this same intent.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        launch();
        // On a fresh store the colour defaults to 255,126,0 at opacity 190, and the time range to
        // 22:00-06:00.
        assertColor(255, 126, 0, 190);
        assertSliders(255, 126, 0);
        assertEquals(190, seekBar(R.id.pr_opacity).getProgress());
        assertEquals("OFF", ((TextView) activity.findViewById(R.id.bt_on_off)).getText().toString());
        assertEquals("22:00-06:00", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());

        // Setting the flag before a second launch shows that the button text comes from
        // "sc_service_status", with no service running.
        SettingsStore.putBoolean("sc_service_status", true, app);
        launch();
        assertEquals("ON", ((TextView) activity.findViewById(R.id.bt_on_off)).getText().toString());
    }

    @Test
    public void moreAppsAndRateOpenTheStore() {
        launch();
        click("More apps");
        // getNextStartedActivity consumes this intent, so the next call sees only the one Rate
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://store.example/apps/dev?id=1000000000000000000", intent.getDataString());
        click("Rate");
        assertEquals("https://store.example/apps/details?id=screencolor", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void colorSlidersStoreTurnReadModeOffAndRedraw() {
        launch();
        // Read mode is turned on first so that the slider can be seen to turn it off.
        click(R.id.swReadMode);
        // setProgress from code still runs the slider's listener, which stores g as 50, clears
        // read mode in the switch and the store, and starts a color_change intent.
        seekBar(R.id.pr_g).setProgress(50);
        assertColor(255, 50, 0, 190);
        assertFalse(((SwitchCompat) activity.findViewById(R.id.swReadMode)).isChecked());
        assertFalse(SettingsStore.getBoolean("read_mode", app));
        assertTrue(colorChangeSent());

        seekBar(R.id.pr_opacity).setProgress(60);
        assertEquals(60, SettingsStore.getInt("op", app));
        assertEquals(0.4f, app.getSharedPreferences("dt_my_setting_pre", 0).getFloat("a", 0), 0.001f);
    }

    @Test
    public void brightnessSliderWritesSystemBrightness() {
        launch();
        // Progress 100 is written unchanged, while progress 0 must be stored as 1, not as 0.
        seekBar(R.id.pr_screen_bright).setProgress(100);
        assertEquals(100, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
        seekBar(R.id.pr_screen_bright).setProgress(0);
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness", -1));
    }

    @Test
    public void presetStoresItsColorAndMovesSliders() {
        launch();
        // The sunlight preset stores 255,218,187 and leaves opacity at 190.
        click(R.id.sunlight);
        assertColor(255, 218, 187, 190);
        assertSliders(255, 218, 187);
    }

    @Test
    public void readModeAppliesItsColorAndIsReappliedOnResume() {
        launch();
        // The preset first moves the colour away from the default, so the 255,126,0 seen next must
        // have been applied by the read-mode click.
        click(R.id.sunlight);
        click(R.id.swReadMode);
        assertColor(255, 126, 0, 190);
        assertTrue(SettingsStore.getBoolean("read_mode", app));

        // A later start with read mode stored applies its colour over the stored one.
        SettingsStore.putInt("op", 20, app);
        launch();
        // Opacity 190 replaces the 20 stored before this launch, so read mode sets opacity as well
        // as colour.
        assertColor(255, 126, 0, 190);
        assertTrue(((SwitchCompat) activity.findViewById(R.id.swReadMode)).isChecked());
    }

    @Test
    public void autoBrightnessSetsAndFollowsTheSystemMode() {
        launch();
        CheckBox autoLight = (CheckBox) activity.findViewById(R.id.auto_light);
        // The test expects the write to go through rather than open the grant screen: mode 1 is
        // automatic and mode 0 is manual.
        autoLight.performClick();
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));
        autoLight.performClick();
        assertEquals(0, Settings.System.getInt(app.getContentResolver(), "screen_brightness_mode", -1));

        Settings.System.putInt(app.getContentResolver(), "screen_brightness_mode", 1);
        // Pausing and resuming makes onResume read the system mode back into the checkbox, here a
        // mode set outside the app.
        controller.pause().resume();
        assertTrue(autoLight.isChecked());
    }

    @Test
    public void autoStartSchedulesAndCancelsTheDailyAlarms() {
        launch();
        // Checking stores the choice, enables the time text and schedules both alarms for the
        // default range; the next click cancels them again.
        click(R.id.auto_start);
        assertTrue(SettingsStore.getBoolean(SettingsKeys.keyAuto, app));
        assertTrue(activity.findViewById(R.id.start_time).isEnabled());
        assertEquals("close_color_mode 06:00;on_color_mode 22:00;", alarms());
        click(R.id.auto_start);
        assertFalse(activity.findViewById(R.id.start_time).isEnabled());
        assertEquals("", alarms());

        // A start time already past today first fires tomorrow.
        SettingsStore.putInt(SettingsKeys.keyStartHour, 0, app);
        click(R.id.auto_start);
        assertEquals("close_color_mode 06:00;on_color_mode 00:00;", alarms());
        // Unchecking clears the alarms again before the next step.
        click(R.id.auto_start);

        // Restoring the stored choice on resume schedules nothing.
        SettingsStore.putBoolean(SettingsKeys.keyAuto, true, app);
        launch();
        assertTrue(((CheckBox) activity.findViewById(R.id.auto_start)).isChecked());
        assertEquals("", alarms());
    }

    /**
     * Opens the range picker from the time text, sets 21:30 to 07:15 and presses OK.
     */
    private void pickRange(String shownStart) {
        click(R.id.start_time);
        // The range picker is a DialogFragment tagged with SettingsKeys.titleSelectTime, and its
        // two pickers carry the tags start and stop.
        DialogFragment picker = (DialogFragment) activity.getFragmentManager().findFragmentByTag(SettingsKeys.titleSelectTime);
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        TimePicker start = (TimePicker) dialog.getWindow().getDecorView().findViewWithTag("start");
        TimePicker stop = (TimePicker) dialog.getWindow().getDecorView().findViewWithTag("stop");
        // The minute is joined without padding, so 22:00 reads "22:0"; the shown start tells which
        // stored range the picker opened on.
        assertEquals(shownStart, start.getHour() + ":" + start.getMinute());
        start.setHour(21);
        start.setMinute(30);
        stop.setHour(7);
        stop.setMinute(15);
        // OK hands both times to the activity's listener; runServices then delivers any service
        // intents that result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
    }

    @Test
    public void timeRangeIsStoredAndScheduledOnlyWithAutoStart() {
        launch();
        // Without auto-start the picked range is not applied: the text stays 22:00-06:00, no
        // alarms are set, and the next open still starts at 22:0.
        pickRange("22:0");
        assertEquals("22:00-06:00", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals("", alarms());

        click(R.id.auto_start);
        pickRange("22:0");
        // With auto-start on, the range is shown, scheduled and stored with stop minute 15, and
        // the picker then reopens on 21:30.
        assertEquals("21:30-07:15", ((TextView) activity.findViewById(R.id.start_time)).getText().toString());
        assertEquals("close_color_mode 07:15;on_color_mode 21:30;", alarms());
        assertEquals(15, SettingsStore.getIntOrDefault(SettingsKeys.keyStopMin, 0, app));
        pickRange("21:30");
    }

    @Test
    public void colorPickerOpensOnStoredColorAndAppliesPreviewAndConfirmed() {
        launch();
        click("Color picker");
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming at once gives back the colour that the picker opened on.
        click(R.id.sunlight);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runServices();
        assertColor(255, 126, 0, 190);
        assertSliders(255, 126, 0);

        click("Color picker");
        dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = ((ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        // Laying the wheel out at 200x200 gives it a size, so a touch at its centre (100,100)
        // falls on the innermost ring, whose saturation is 0 and so is white.
        wheel.layout(0, 0, 200, 200);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The touch alone, without pressing OK, must store white, send color_change and move the
        // sliders, since a previewed colour is applied like a confirmed one.
        assertColor(255, 255, 255, 190);
        assertTrue(colorChangeSent());
        assertSliders(255, 255, 255);
    }
}
