/*
 * Drives the main screen: seek bars, presets, a color-picker dialog and read mode write the r, g,
 * b and op preferences, then send color_change so SCService repaints its overlay from them. The
 * on/off button starts or stops the service, and the brightness slider writes the system
 * brightness setting. A start and stop time kept in preferences become two daily repeating alarms
 * that send on_color_mode and close_color_mode. onResume reloads the controls from SettingsStore,
 * so the preferences file, not the widgets, holds the state.
 */
package com.welbevex.screencolor.view;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.borax12.materialdaterangepicker.time.TimePickerDialog;
import com.borax12.materialdaterangepicker.time.q;
import com.welbevex.screencolor.R;
import com.welbevex.screencolor.allservice.SCService;
import com.welbevex.screencolor.control.AlarmHelper;
import com.welbevex.screencolor.control.ColorConfirmListener;
import com.welbevex.screencolor.control.ColorController;
import com.welbevex.screencolor.control.ColorModel;
import com.welbevex.screencolor.control.ColorPreviewListener;
import com.welbevex.screencolor.control.PanelListener;
import com.welbevex.screencolor.settings.NotificationHelper;
import com.welbevex.screencolor.settings.SettingsKeys;
import com.welbevex.screencolor.settings.SettingsStore;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.adw.library.widgets.discreteseekbar.g;

/**
 * The activity is its own click, seek-bar and time-range listener, and also the PanelListener
 * given to ColorController, so calls through colorController.listener land back in the methods
 * below.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, q, PanelListener, g {
    TextView startTimeText;
    private AppCompatCheckBox autoLightCheck;
    private AppCompatCheckBox autoStartCheck;
    private SwitchCompat readModeSwitch;
    private TimePickerDialog timePickerDialog;
    ColorController colorController;
    private final int overlayRequestCode = 100;
    Activity activity;
    private DiscreteSeekBar redSeekBar;
    private DiscreteSeekBar greenSeekBar;
    private DiscreteSeekBar blueSeekBar;
    private DiscreteSeekBar opacitySeekBar;
    private DiscreteSeekBar brightnessSeekBar;

    private Button onOffButton;
    /**
     * True only while onResume copies the saved auto-start flag into its checkbox.
     */
    boolean ignoreChanges;
    /**
     * The loop in onCreate walks six entries, so this array must hold six ids; each view is routed
     * to onClick.
     */
    private int[] presetIds = new int[]{R.id.night,R.id.candle,R.id.draw,R.id.incandescentlamp,R.id.flourescentlamp,R.id.sunlight};
    private ImageView[] presetViews = new ImageView[6];

    private void setButtonState(String text, int color, int background) {
        this.onOffButton.setText(text);
        this.onOffButton.setTextColor(color);
        this.onOffButton.setBackground(getResources().getDrawable(background));
    }
    /**
     * Before API 23 the overlay permission is granted at install, so this returns true without
     * asking the system.
     */
    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) {
            return true;
        }
        return false;
    }

    /**
     * Reached from onClick only when canDrawOverlays is false, which can only happen on API 23 and
     * later; the page opened is scoped to this package.
     */
    final void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), this.overlayRequestCode);
        }
    }

    private final int writeRequestCode = 101;

    /**
     * Opens the write-settings page for this package, which must grant access before brightness
     * can be written on API 23 and later.
     */
    final void openWriteSettings() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        startActivity(intent);
    }

    /**
     * Moves one slider to the value stored under its key; any other id, such as the brightness
     * slider's, is ignored.
     */
    private void syncSeekBar(int viewId) {
        switch (viewId) {
            case R.id.pr_r:
                redSeekBar.setProgress(SettingsStore.getInt("r", this));
                break;
            case R.id.pr_g:
                greenSeekBar.setProgress(SettingsStore.getInt("g", this));
                break;
            case R.id.pr_b:
                blueSeekBar.setProgress(SettingsStore.getInt("b", this));
                break;
            case R.id.pr_opacity:
                opacitySeekBar.setProgress(SettingsStore.getInt("op", this));
                break;
        }
    }

    /**
     * Read mode writes a fixed orange tint, r 255, g 126, b 0 (the candle preset's color) at op
     * 190, then asks the service to repaint. Passing true to onReadModeChanged leaves the switch
     * as it is, since that method acts only on false.
     */
    final void applyReadMode() {
        SettingsStore.putInt("r", 255, colorController.context);
        SettingsStore.putInt("g", 126, colorController.context);
        SettingsStore.putInt("b", 0, colorController.context);
        SettingsStore.putInt("op", 190, colorController.context);
        colorController.sendColorChange();
        colorController.listener.onReadModeChanged(true);
    }

    final void scheduleAlarms() {
        AlarmHelper alarmHelper = new AlarmHelper(this);
        // Both earlier alarms are cleared before the new times are set.
        alarmHelper.cancelAlarms();
        // Unset times fall back to a 22:00 start and a 06:00 stop, the same defaults
        // updateTimeText and the time dialog use.
        int startHour = SettingsStore.getIntOrDefault(SettingsKeys.keyStartHour, 22, this);
        int startMin = SettingsStore.getIntOrDefault(SettingsKeys.keyStartMin, 0, this);
        Log.d("ScreenColor", "startAlarm:" + startHour + ":" + startMin);
        AlarmManager alarmMgr = (AlarmManager) alarmHelper.context.getSystemService(ALARM_SERVICE);
        // One day, 86,400,000 ms, between repeats.
        long repeatTime = TimeUnit.MILLISECONDS.convert(1, TimeUnit.DAYS);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // The time is set on today's date, so the first trigger is today at the chosen hour and
        // minute, or tomorrow when that time has already passed.
        calendar.set(Calendar.HOUR_OF_DAY, startHour);
        calendar.set(Calendar.MINUTE, startMin);
        // Only hour and minute are replaced, so seconds and milliseconds stay those of now; e.g.
        // at 23:30 with a 22:00 start, today's 22:00 has passed and the first trigger becomes
        // 22:00 tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        // RTC_WAKEUP fires on wall-clock time and wakes the device; the PendingIntent starts
        // SCService with on_color_mode.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), repeatTime, alarmHelper.createPendingIntent(alarmHelper.onRequestCode, "on_color_mode"));
        Log.d("ScreenColor", "startAlarm Done");

        int stopHour = SettingsStore.getIntOrDefault(SettingsKeys.keyStopHour, 6, this);
        int stopMin = SettingsStore.getIntOrDefault(SettingsKeys.keyStopMin, 0, this);
        Log.d("ScreenColor", "stopAlarm:" + stopHour + ":" + stopMin);
        Calendar stopCalendar = Calendar.getInstance();
        stopCalendar.setTimeInMillis(System.currentTimeMillis());
        stopCalendar.set(Calendar.HOUR_OF_DAY, stopHour);
        stopCalendar.set(Calendar.MINUTE, stopMin);
        // The stop time rolls forward on its own, so it can fire before the next start: at 23:30
        // with 22:00-06:00, stop comes at 06:00 and start at 22:00 on that same next day.
        if (stopCalendar.getTimeInMillis() < System.currentTimeMillis()) {
            stopCalendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, stopCalendar.getTimeInMillis(), repeatTime, alarmHelper.createPendingIntent(alarmHelper.offRequestCode, "close_color_mode"));
        Log.d("ScreenColor", "stopAlarm Done");

    }

    /**
     * Builds the label as HH:MM-HH:MM, padding single digits with a zero; e.g. hour 6 and minute 5
     * become "06:05", and the defaults show "22:00-06:00".
     */
    private void updateTimeText() {
        int startHour = SettingsStore.getIntOrDefault(SettingsKeys.keyStartHour, 22, this);
        int startMin = SettingsStore.getIntOrDefault(SettingsKeys.keyStartMin, 0, this);
        int stopHour = SettingsStore.getIntOrDefault(SettingsKeys.keyStopHour, 6, this);
        int stopMin = SettingsStore.getIntOrDefault(SettingsKeys.keyStopMin, 0, this);
        startTimeText.setText((startHour < 10 ? "0" + startHour : String.valueOf(startHour)) + ":" + (startMin < 10 ? "0" + startMin : String.valueOf(startMin)) + "-" + (stopHour < 10 ? "0" + stopHour : String.valueOf(stopHour)) + ":" + (stopMin < 10 ? "0" + stopMin : String.valueOf(stopMin)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        // The activity is both the context for preferences and intents and the PanelListener that
        // receives sync, read-mode and brightness calls.
        this.colorController = new ColorController(this, this);
        this.startTimeText = (TextView) findViewById(R.id.start_time);
        this.readModeSwitch = (SwitchCompat) findViewById(R.id.swReadMode);
        this.readModeSwitch.setOnCheckedChangeListener(new ReadModeChangeListener(this));
        this.autoStartCheck = (AppCompatCheckBox) findViewById(R.id.auto_start);
        this.autoLightCheck = (AppCompatCheckBox) findViewById(R.id.auto_light);
        this.autoLightCheck.setOnCheckedChangeListener(new AutoLightChangeListener(this));
        this.autoStartCheck.setOnCheckedChangeListener(new AutoStartChangeListener(this));
        this.readModeSwitch = (SwitchCompat) findViewById(R.id.swReadMode);
        this.readModeSwitch.setOnClickListener(new ReadModeClickListener(this));
        this.redSeekBar = (DiscreteSeekBar) findViewById(R.id.pr_r);
        this.redSeekBar.setOnProgressChangeListener(this);
        this.greenSeekBar = (DiscreteSeekBar) findViewById(R.id.pr_g);
        this.greenSeekBar.setOnProgressChangeListener(this);
        this.blueSeekBar = (DiscreteSeekBar) findViewById(R.id.pr_b);
        this.opacitySeekBar = (DiscreteSeekBar) findViewById(R.id.pr_opacity);
        this.opacitySeekBar.setOnProgressChangeListener(this);
        this.brightnessSeekBar = (DiscreteSeekBar) findViewById(R.id.pr_screen_bright);
        this.brightnessSeekBar.setOnProgressChangeListener(this);
        this.blueSeekBar.setOnProgressChangeListener(this);
        this.onOffButton = (Button) findViewById(R.id.bt_on_off);
        this.onOffButton.setOnClickListener(this);

        // Each preset view gets the same click listener; onClick tells them apart by id.
        for (int i = 0; i < 6; i++) {
            findViewById(presetIds[i]).setOnClickListener(this);
        }

        // An unset "first" flag reads as false, so only the first launch writes read-mode colors,
        // resets the service status to off and sets the flag. The color_change that applyReadMode
        // sends finds no overlay yet, so nothing is repainted.
        if (!SettingsStore.getBoolean("first", this)) {
            applyReadMode();
            SettingsStore.putBoolean("sc_service_status", false, this);
            SettingsStore.putBoolean("first", true, this);
        }
    }

    /**
     * The dialog opens on the stored range, or on 22:00-06:00 when nothing is stored; a
     * RuntimeException while building or showing it is printed and the screen stays as it was.
     */
    public void onSelectStartTime(View v) {
        String title = SettingsKeys.titleSelectTime;
        try {
            this.timePickerDialog = TimePickerDialog.a(this, SettingsStore.getIntOrDefault(SettingsKeys.keyStartHour, 22, this), SettingsStore.getIntOrDefault(SettingsKeys.keyStartMin, 0, this), SettingsStore.getIntOrDefault(SettingsKeys.keyStopHour, 6, this), SettingsStore.getIntOrDefault(SettingsKeys.keyStopMin, 0, this));
            this.timePickerDialog.a = title;
            this.timePickerDialog.b = getResources().getColor(R.color.colorPrimary);
            this.timePickerDialog.show(getFragmentManager(), title);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the four values, reschedules both alarms and refreshes the label, but only when
     * keyAuto is stored as true; otherwise the values are discarded.
     */
    @Override public void a(int hourOfDayStart, int minuteStart, int hourOfDayEnd, int minuteEnd) {
        if (SettingsStore.getBoolean(SettingsKeys.keyAuto, this)) {
            SettingsStore.storeInt(SettingsKeys.keyStartHour, hourOfDayStart, this);
            SettingsStore.storeInt(SettingsKeys.keyStartMin, minuteStart, this);
            SettingsStore.storeInt(SettingsKeys.keyStopHour, hourOfDayEnd, this);
            SettingsStore.storeInt(SettingsKeys.keyStopMin, minuteEnd, this);
            scheduleAlarms();
            updateTimeText();
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The sliders are set from preferences on each resume, so values written while the screen
        // was away show up here.
        syncSeekBar(R.id.pr_r);
        syncSeekBar(R.id.pr_g);
        syncSeekBar(R.id.pr_b);
        syncSeekBar(R.id.pr_opacity);

        try {
            // Copies the system auto-brightness mode into preferences before the checkbox reads it.
            SettingsStore.putBoolean("auto_light", Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, this.activity);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        this.autoLightCheck.setChecked(SettingsStore.getBoolean("auto_light", this.activity));
        this.ignoreChanges = true;
        this.autoStartCheck.setChecked(SettingsStore.getBoolean(SettingsKeys.keyAuto, this));
        this.startTimeText.setEnabled(SettingsStore.getBoolean(SettingsKeys.keyAuto, this));
        this.ignoreChanges = false;
        this.readModeSwitch.setChecked(SettingsStore.getBoolean("read_mode", this.activity));

        // A stored read_mode flag makes each resume rewrite the read-mode colors and send
        // color_change again.
        if (SettingsStore.getBoolean("read_mode", this.activity)) {
            applyReadMode();
        }

        // The label follows the flag SCService writes when it adds or removes its overlay, not a
        // query of the running service.
        if (!SettingsStore.getBoolean("sc_service_status", this)) {
            setButtonState("OFF", getResources().getColor(R.color.black_overlay), R.drawable.round_shape_off);
        } else {
            setButtonState("ON", getResources().getColor(R.color.white), R.drawable.round_shape_on);
        }

        updateTimeText();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override public void b() {
        Log.v("ScreenColor", "onStartTrackingTouch: ");
    }

    @Override public void a() {
        Log.v("ScreenColor", "onStartTrackingTouch: ");
    }

    @Override
    public void a(DiscreteSeekBar seekBar, int value) {
        Log.v("ScreenColor", "onprogressChanged: " + value);
        // Each color slider stores its value, turns the read-mode switch off and re-reads the
        // stored value into the slider; one repaint is sent after the switch.
        switch (seekBar.getId()) {
            case R.id.pr_r:
                SettingsStore.putInt("r", value, colorController.context);
                colorController.listener.onReadModeChanged(false);
                colorController.listener.onSyncRequested(R.id.pr_r);
                break;
            case R.id.pr_g:
                SettingsStore.putInt("g", value, colorController.context);
                colorController.listener.onReadModeChanged(false);
                colorController.listener.onSyncRequested(R.id.pr_g);
                break;
            case R.id.pr_b:
                SettingsStore.putInt("b", value, colorController.context);
                colorController.listener.onReadModeChanged(false);
                colorController.listener.onSyncRequested(R.id.pr_b);
                break;
            case R.id.pr_opacity:
                // Alpha value derived from the opacity slider
                SharedPreferences.Editor edit = colorController.context.getSharedPreferences("dt_my_setting_pre", Context.MODE_PRIVATE).edit();
                // Stores a float "a" as 0.9 minus value/120; e.g. 60 gives 0.5 and stores 0.4, and
                // 108 stores about 0.
                float alpha = (float) (value / 120.0d);
                edit.putFloat("a", (float) (0.9 - alpha));
                edit.apply();
                SettingsStore.putInt("op", value, colorController.context);
                colorController.listener.onReadModeChanged(false);
                colorController.listener.onSyncRequested(R.id.pr_opacity);
                break;
            case R.id.pr_screen_bright:
                int brightness;
                // A slider at 0 is written as brightness 1, so the system brightness set here is
                // never 0; any other value passes through unchanged.
                if (value == 0) {
                    brightness = 1;
                } else {
                    brightness = value;
                }
                colorController.listener.onBrightnessChanged(brightness);
                break;
        }
        // Sent after every slider, brightness included; the service does nothing with it while it
        // has no overlay.
        colorController.sendColorChange();
    }

    @Override
    public void onReadModeChanged(boolean isEnabled) {
        if (!isEnabled && this.readModeSwitch.isChecked()) {
            this.readModeSwitch.setChecked(false);
        }
    }

    public void onMoreApp(View view) {
        NotificationHelper.openUrl(this, "https://store.example/apps/dev?id=1000000000000000000");
    }

    public void onRate(View v) {NotificationHelper.openUrl(this, "https://store.example/apps/details?id=screencolor");}

    @Override
    public void onSyncRequested(int viewId) {
        syncSeekBar(viewId);
    }

    @Override
    public void onBrightnessChanged(int level) {
        Log.d("ScreenColor", "Brightness " + level);
        // Writing system brightness needs the WRITE_SETTINGS grant, given at install before API 23.
        // Without it the user is sent to the grant screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(this)) {
            // The level goes straight to SCREEN_BRIGHTNESS; the slider code keeps it at 1 or more.
            Settings.System.putInt(getApplicationContext().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, level);
        } else {
            openWriteSettings();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_on_off:
                // The choice comes from the stored status flag; without the overlay permission on
                // API 23 and later, the settings page opens and the service is not started.
                if (!SettingsStore.getBoolean("sc_service_status", this)) {
                    if (canDrawOverlays(this)) {
                        Intent intent = new Intent(this, SCService.class);

                        intent.setAction("on_color_mode");
                        startService(intent);
                        // The button shows ON right away, before the service has written its own
                        // status.
                        setButtonState("ON", getResources().getColor(R.color.white), R.drawable.round_shape_on);
                    } else {
                        requestOverlayPermission();
                    }
                } else {
                    Intent intent = new Intent(this, SCService.class);

                    intent.setAction("close_color_mode");
                    // stopService does not pass the action to onStartCommand; the service's
                    // onDestroy removes the overlay and writes the status back to false.
                    stopService(intent);
                    setButtonState("OFF", getResources().getColor(R.color.black_overlay), R.drawable.round_shape_off);
                }
                break;
            case R.id.night:
                // Presets keep red at 255 and vary green and blue; each writes all three, sends
                // color_change and re-syncs the three sliders through ColorController, leaving
                // opacity unchanged.
                colorController.setRgb(255, 184, 123);
                break;
            case R.id.candle:
                colorController.setRgb(255, 126, 0);
                break;
            case R.id.draw:
                colorController.setRgb(255, 137, 14);
                break;
            case R.id.incandescentlamp:
                colorController.setRgb(255, 167, 87);
                break;
            case R.id.flourescentlamp:
                colorController.setRgb(255, 190, 135);
                break;
            case R.id.sunlight:
                colorController.setRgb(255, 218, 187);
                break;
        }
    }

    public void onColorPicker(View view) {
        ColorModel colorModel = ColorModel.getInstance();
        ColorPickerCallback callback = new ColorPickerCallback(this);
        // The dialog opens on the stored color, e.g. Color.rgb(255, 126, 0) after read mode.
        com.flask.colorpicker.a.b editor = new com.flask.colorpicker.a.b(this, R.style.dialog).a(getResources().getString(R.string.dialog_color_picker)).a(Color.rgb(SettingsStore.getInt("r", this), SettingsStore.getInt("g", this), SettingsStore.getInt("b", this))).b(com.flask.colorpicker.f.a).c(10);
        ColorPreviewListener previewListener = new ColorPreviewListener(colorModel, callback);
        // Both listeners share one ColorPickerCallback, so previews and the final pick reach the
        // same object.
        editor.b.a.add(previewListener);
        AlertDialog dialog = editor.a("ok", new ColorConfirmListener(colorModel, callback)).a();

        // The window background is set transparent before the dialog is shown.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }
}
