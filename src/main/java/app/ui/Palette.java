/*
 * Holds the app's fixed colors as ARGB ints, parsed from hex strings once when the class loads,
 * for use as shared static constants.
 */
package app.ui;

import android.graphics.Color;

public abstract class Palette {
    public static final int bgDeep;
    public static final int accent;
    public static final int accentLight;
    public static final int surface;
    public static final int textPrimary;
    public static final int textSecondary;
    public static final int error;
    public static final int success;
    public static final int accentMuted = Color.parseColor("#332a5c");
    public static final int bg = Color.parseColor("#12121e");
    /**
     * The eight-digit form puts alpha first, so this white is mostly transparent.
     */
    public static final int overlay = Color.parseColor("#1FFFFFFF");

    static {
        bgDeep = Color.parseColor("#0a0a12");
        surface = Color.parseColor("#1b1b2c");
        textPrimary = Color.parseColor("#f4f4f8");
        textSecondary = Color.parseColor("#a7a7ba");
        accent = Color.parseColor("#8b5cf6");
        accentLight = Color.parseColor("#a78bfa");
        success = Color.parseColor("#34d399");
        error = Color.parseColor("#f87171");
    }
}
