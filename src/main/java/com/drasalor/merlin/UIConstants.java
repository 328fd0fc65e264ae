/*
 * Looks up Activity.overridePendingTransition(int, int) once by reflection at class load, leaving
 * the field null if absent.
 */
package com.drasalor.merlin;

import android.app.Activity;

import java.lang.reflect.Method;

public class UIConstants {
	public static Method mOverridePendingTransition;

	static {
        try {
            mOverridePendingTransition = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
        } catch (NoSuchMethodException nsme) {
            // Ignore
        }
	}
}
