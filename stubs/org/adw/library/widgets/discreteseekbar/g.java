/*
 * Stand-in for the DiscreteSeekBar library's progress listener, under the name that the code calls.
 */
package org.adw.library.widgets.discreteseekbar;

public interface g {
    void a(DiscreteSeekBar seekBar, int value);

    void a();

    void b();
}
