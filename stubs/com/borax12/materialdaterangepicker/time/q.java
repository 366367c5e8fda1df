/*
 * Stand-in for the range time picker library's listener, under the name that the code calls.
 */
package com.borax12.materialdaterangepicker.time;

public interface q {
    void a(int hourOfDayStart, int minuteStart, int hourOfDayEnd, int minuteEnd);
}
