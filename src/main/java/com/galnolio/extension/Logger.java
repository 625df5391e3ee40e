/*
 * Writes error messages to the Android log under one fixed tag.
 */
package com.galnolio.extension;

import android.util.Log;

/**
 * The SDK's error log.
 */
public class Logger {

	public static final String TAG = "Extension";

	public static void e( final String msg ){
		Log.e( TAG, msg );
	}
}
