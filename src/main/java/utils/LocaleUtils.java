package utils;

import java.util.Locale;

/**
 * The locale the app formats its own text with.
 */
public final class LocaleUtils {
    /**
     * Read once, when the class loads; a later change of the device locale is not picked up.
     */
    public static final Locale defaultLocale = Locale.getDefault();

    private LocaleUtils() {
    }
}
