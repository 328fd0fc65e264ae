package com.drasalor.merlin;

/**
 * PREFERENCE_INFO and PREFERENCE_SOUND match the "info" and "sound" extra names the menu passes to
 * games.
 */
public class PreferenceConstants {
    /**
     * The name of the preferences.
     */
    public static final String PREFERENCE_NAME = "ProdigyFreePrefs";

    /**
     * Preference key for debugging.
     */
    public static final String PREFERENCE_ENABLE_DEBUG = "enableDebug";
    
    /**
     * Preference key for info dialogs.
     */
    public static final String PREFERENCE_INFO = "info";
    
    /**
     * Preference key for sound.
     */
    public static final String PREFERENCE_SOUND = "sound";
}
