package com.welbevex.screencolor.control;

/**
 * The one model that the colour picker's listeners share.
 */
public final class ColorModel {
    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ColorModel instance = new ColorModel();

    public static ColorModel getInstance() {
        return instance;
    }
}
