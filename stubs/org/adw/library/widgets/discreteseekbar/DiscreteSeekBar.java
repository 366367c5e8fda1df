/*
 * Stand-in for the DiscreteSeekBar library, which no registry here serves. Android's own SeekBar
 * does the work under the names that MainActivity calls; the range comes from the layout.
 */
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener hears of every progress change, one made by setProgress included, and of the
     * start (a) and end (b) of each drag.
     */
    public void setOnProgressChangeListener(final g listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drops fromUser, which the library passes on to its own listener.
                listener.a(DiscreteSeekBar.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.a();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.b();
            }
        });
    }
}
