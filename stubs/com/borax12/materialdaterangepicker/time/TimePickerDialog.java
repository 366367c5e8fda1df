/*
 * Stand-in for the range time picker library's TimePickerDialog, which no registry here serves: a
 * framework dialog with Android's own time pickers for the start and the stop time.
 */
package com.borax12.materialdaterangepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

public class TimePickerDialog extends DialogFragment {
    /**
     * The title.
     */
    public String a;
    /**
     * The accent colour, given to the pickers' labels.
     */
    public int b;
    private q listener;
    private int[] times;

    public static TimePickerDialog a(q listener, int startHour, int startMinute, int endHour, int endMinute) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.listener = listener;
        dialog.times = new int[]{startHour, startMinute, endHour, endMinute};
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout pickers = new LinearLayout(getActivity());
        pickers.setOrientation(LinearLayout.VERTICAL);
        final TimePicker start = addPicker(pickers, "start", times[0], times[1]);
        final TimePicker stop = addPicker(pickers, "stop", times[2], times[3]);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(pickers);
        return new AlertDialog.Builder(getActivity()).setTitle(a).setView(scroll)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(start.getHour(), start.getMinute(), stop.getHour(), stop.getMinute());
                    }
                }).create();
    }

    /**
     * Adds a label and a 24-hour picker; the picker carries the label's word as its tag.
     */
    private TimePicker addPicker(LinearLayout pickers, String label, int hour, int minute) {
        TextView text = new TextView(getActivity());
        text.setText(label);
        text.setTextColor(b);
        pickers.addView(text);
        TimePicker picker = new TimePicker(getActivity());
        picker.setIs24HourView(true);
        picker.setHour(hour);
        picker.setMinute(minute);
        picker.setTag(label);
        pickers.addView(picker);
        return picker;
    }
}
